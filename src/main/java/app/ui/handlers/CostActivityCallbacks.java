/*
 * Serves the cost edit screen as several callbacks, with action choosing the role: a loaded
 * record, the type picker's result, the stream of expense types, or building the record to save.
 * Loading runs as a chain. An expense record (action 2) is stored and its type is loaded with
 * action 3. A type record is stored and all expense types are queried with action 4, whose stream
 * fills the form. The type list, selected type, uuids and formReady flag live on the activity and
 * are shared between these steps, and createRecord copies the form back into the cost record.
 */
package app.ui.handlers;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.CostActivity;
import com.GarlaZo.identist.ui.ImageLabelView;
import com.google.android.material.slider.Slider;

import java.util.Comparator;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import app.calendar.ui.DayActionListener;
import app.callbacks.FilterPredicate;
import app.callbacks.ValidityPredicate;
import app.callbacks2.FormBinder;
import app.callbacks2.RecordCallback;
import app.callbacks2.RecordCreator;
import app.callbacks2.StreamCallback;
import app.format.Formatters;
import app.sync.dto.ExpenseRecord;
import app.sync.dto.ServiceRecord;
import app.sync.dto.SyncEntity;
import app.sync.dto.UserRecord;
import app.util.ContextUtils;

public final class CostActivityCallbacks implements ActivityResultCallback, RecordCreator, FormBinder, RecordCallback, StreamCallback {
    public final int action;
    public final CostActivity activity;


    @Override
    public final void onRecordLoaded(SyncEntity result) {
        bind(result);
    }

    @Override
    public final void bind(SyncEntity result) {
        // Example: action 2 receives the expense, sets cost and loads its type by typeUuid with a
        // new callback of action 3. That callback lands in default, sets expenseType and queries
        // all types with action 4.
        switch (action) {
            case 2:
                activity.cost = (ExpenseRecord) result;

                com.bumptech.glide.FirebaseUtils.loadRecord(new ObjectFactory(19), activity.typeUuid, activity.expenseTypesRef,
                        new CostActivityCallbacks(activity, 3));
                break;
            default:
                activity.expenseType = (ServiceRecord) result;
                com.bumptech.glide.FirebaseUtils.queryOnce(new ObjectFactory(21), activity.expenseTypesRef,
                        new CostActivityCallbacks(activity, 4));
        }
    }

    @Override
    public final void onActivityResult(Object selection) {
        String uuid = (String) selection;
        // A null selection leaves the current type and uuid unchanged.
        if (uuid != null) {
            activity.typeUuid = uuid;
            activity.expenseType = activity.selectExpenseType(uuid);
        } else {
            int unused = CostActivity.DEFAULT_VALUE;
        }
    }

    @Override
    public final void onStream(Stream types) {
        int unused = CostActivity.DEFAULT_VALUE;
        CostActivity activity = this.activity;

        // The types are filtered and sorted, then kept as the activity's list, which later steps
        // index into.
        activity.expenseTypes = (List) types.filter(new ValidityPredicate(22))
                .sorted(Comparator.comparing(new PropertyExtractor(1))).collect(Collectors.toList());
        // Without any expense types the form cannot be filled, so a short toast is shown and the
        // activity closes.
        if (activity.expenseTypes.isEmpty()) {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.app_need_expense_type), 0).show();
            activity.finish();
        } else {

            String fallbackName = null;
            // For an existing cost, the first type that passes the activity's filter replaces the
            // selected type. With no match, the type stored by bind stays.
            if (activity.cost != null) {
                Stream stream = activity.expenseTypes.stream();
                Optional specificType = stream
                        .filter(new FilterPredicate(activity, 2))
                        .findFirst();
                ServiceRecord matchingType = (ServiceRecord) specificType.orElse(null);
                if (matchingType != null) {
                    activity.expenseType = matchingType;
                    activity.typeUuid = matchingType.id;
                }
            }
            // Falls back to the first sorted type, e.g. a new cost with no preselected type gets
            // element 0 and its id.
            if (activity.expenseType == null) {
                activity.expenseType = (ServiceRecord) activity.expenseTypes.get(0);
                activity.typeUuid = activity.expenseType.id;
            }
            CalculatorDialogHelper calculator = new CalculatorDialogHelper();
            activity.binding.calculatorButton.setOnClickListener(new DayActionListener(1, activity, calculator));
            ((ImageLabelView) activity.binding.typeLabel).setOnClickListener(new ClickDispatcher(activity, 4));
            ((Slider) activity.binding.amountSlider).addOnChangeListener(new SliderLabelListener(activity, 0));
            com.bumptech.glide.DateTimeFields.pickDateOnTap(activity.getSupportFragmentManager(), (ImageLabelView) activity.binding.dateLabel, null);
            com.bumptech.glide.DateTimeFields.pickTimeOnTap(activity.getSupportFragmentManager(), (ImageLabelView) activity.binding.timeLabel, null);

            ExpenseRecord current = activity.cost;
            TextView view;
            String doctorName;
            // An existing cost with a uuid fills the fields from the record. Otherwise a new cost
            // starts with amount 1, the current date and time, and the logged-in user's name as
            // doctor, or null when there is no user.
            if (current != null && activity.costUuid != null) {
                activity.selectExpenseType(current.expenseTypeUuid);

                ((EditText) activity.binding.sumInput).setText(Formatters.formatAmount(activity.cost.sum));
                activity.setAmount(activity.cost.amount);
                com.bumptech.glide.DateTimeFields.showDateTime((ImageLabelView) activity.binding.dateLabel,
                        (ImageLabelView) activity.binding.timeLabel, activity.cost.expenseDateTime);
                activity.binding.noteInput.setText(activity.cost.note);
                view = activity.binding.doctorLabel;
                doctorName = ContextUtils.getDoctorName(activity, activity.cost.doctorUuid);
            } else {
                activity.selectExpenseType(activity.typeUuid);
                activity.setAmount(1);
                ImageLabelView dateView = (ImageLabelView) activity.binding.dateLabel;
                ImageLabelView timeView = (ImageLabelView) activity.binding.timeLabel;
                Date date = new Date();
                dateView.setBottomText(Formatters.formatDate(date));
                timeView.setBottomText(DateFormat.getTimeInstance(3).format(date));
                view = activity.binding.doctorLabel;
                UserRecord user = ContextUtils.getCurrentUser(activity);
                doctorName = user != null ? user.name : fallbackName;
            }
            view.setText(doctorName);
            activity.binding.amountText.setText(activity
                    .formatAmount(((Slider) activity.binding.amountSlider).getValue()));
            // formReady turns true only after every field and listener above is in place.
            activity.formReady = true;
        }
    }

    public CostActivityCallbacks(CostActivity costActivity, int case_) {
        action = case_;
        activity = costActivity;
    }

    @Override
    public final SyncEntity createRecord(String uuid) {
        CostActivity activity = this.activity;
        // Unless the current cost already matches costUuid, a new record is made with the given
        // uuid and, when logged in, the current user as doctor. A matching cost is updated in
        // place.
        if (!com.bumptech.glide.FirebaseUtils.matchesUuid(activity.cost, activity.costUuid)) {
            activity.cost = new ExpenseRecord();
            (activity.cost).id = uuid;

            activity.costUuid = uuid;
            if (ContextUtils.isLoggedIn(activity)) {
                (activity.cost).doctorUuid = ContextUtils.getCurrentUserUuid(activity);
            }
        }

        ExpenseRecord costItem = activity.cost;
        costItem.expenseDateTime = com.bumptech.glide.DateTimeFields.shownDateTime((ImageLabelView) activity.binding.dateLabel,
                (ImageLabelView) activity.binding.timeLabel);
        // Null text is parsed as an empty string.
        costItem.sum = Formatters.parseNumber(((EditText) activity.binding.sumInput).getText() != null
                ? ((EditText) activity.binding.sumInput).getText().toString()
                : "");
        // The slider value is truncated to an int, e.g. 2.7 becomes 2.
        costItem.amount = (int) ((Slider) activity.binding.amountSlider).getValue();
        costItem.note = activity.binding.noteInput.getText() != null ? activity.binding.noteInput.getText().toString() : "";
        // Needs expenseType to be set, which onStream ensures before the form is ready. The record
        // keeps the type's name as well as its uuid.
        costItem.expenseTypeName = activity.expenseType.name;
        costItem.expenseTypeUuid = activity.typeUuid;
        return costItem;
    }
}
