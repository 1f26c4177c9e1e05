/*
 * Links a CalendarTabFragment to its user data and events. A Firebase snapshot becomes an
 * id-to-record map, which is stored on the fragment and its view model and saved through
 * ContextUtils. The filter button is then wired with a new instance of this callback as the
 * selection listener, so a later choice arrives in onUserSelected and is applied through the
 * fragment. Loaded event lists are handed to every child fragment and to the calendar page
 * currently shown.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.GarlaZo.identist.R;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.database.DataSnapshot;

import app.callbacks.TaskDispatcher;
import app.callbacks2.ListCallback;
import app.callbacks2.MergeOperator;
import app.util.UserSelectionListener;
import ui.calendar.CalendarFragment;
import app.data.SnapshotCallback;
import app.sync.dto.UserRecord;
import app.util.ContextUtils;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Обратный вызов для {@link CalendarTabFragment}.
 * <p>
 * Из снимка Firebase строит отображение {@code id → UserRecord}, сохраняет его во фрагменте
 * и привязывает к кнопке фильтра; обрабатывает выбор пользователя;
 * передаёт загруженные события дочерним фрагментам и текущей странице.
 */
public record ListSnapshotCallback(CalendarTabFragment actor) implements SnapshotCallback, UserSelectionListener, ListCallback {
    @Override
    public void onSnapshot(DataSnapshot dataSnapshot) {
        // Each child is built by ObjectFactory(1) and keyed by its UserRecord id through
        // FieldExtractor(6), with the object itself as the value. MergeOperator(4) settles
        // duplicate ids, which toMap would otherwise reject with IllegalStateException.
        Map map = actor.frameMap = (Map) com.bumptech.glide.FirebaseUtils.streamOf(new ObjectFactory(1), dataSnapshot.getChildren())
                .collect(Collectors.toMap(new FieldExtractor(6), Function.identity(), new MergeOperator(4)));
        // The fragment field and the view model entries hold the same map instance.
        actor.stateViewModel.entries = map;
        ContextUtils.storeUsers(actor.requireContext(), actor.frameMap);
        ContextUtils.setupMasterSelection(actor.requireActivity(), actor.binding.filterButton, actor.stateViewModel.entries,
                new ListSnapshotCallback(actor));
    }

    @Override
    public void onUserSelected(boolean done, UserRecord actor2) {
        String selectedUser;
        String selectedId;
        // A null record means the "all" choice: the label comes from R.string.app_all and the id
        // stays null.
        if (actor2 != null) {
            selectedUser = actor2.name;
            selectedId = actor2.id;
        } else {
            selectedUser = actor.getString(R.string.app_all);
            selectedId = null;
        }

        actor.applySelection(selectedUser, selectedId);
    }

    @Override
    public void onList(List events) {
        app.databinding.FragmentCalendarTabBinding binding = actor.binding;
        // When the binding is null nothing is updated and these events are dropped.
        if (binding != null) {
            binding.progress.setVisibility(View.GONE);
            // Every child fragment is visited with TaskDispatcher(events, 2), whatever its type.
            actor.getChildFragmentManager().getFragments().forEach(new TaskDispatcher(events, 2));
            // в текущем фрагменте отображаем события
            TabPagerAdapter adapter = actor.pager;
            // The page at the adapter's selectedIndex gets showEvents only if it is a ui.calendar
            // CalendarFragment; a page of any other type is skipped.
            Fragment last = adapter.findFragment(actor.getChildFragmentManager(), adapter.selectedIndex);
            if (last instanceof CalendarFragment) {
                ((CalendarFragment) last).showEvents(events);
            }
        }

    }
}
