/*
 * Covers the expense form from both sides: one test saves an expense against a stored expense
 * type, finds it in the appointments page's expense tab and edits it, and the other opens the form
 * with no types at all. Each save goes through the options menu, and each read of the expenses
 * node uses a one-off listener that only fires once the main looper idles. The texts helper
 * flattens a view tree into its visible strings so the list can be searched for the type's name.
 */
package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

import app.callbacks2.DatabaseRefs;
import app.callbacks2.DateUtils;
import app.format.Formatters;
import app.sync.dto.ServiceRecord;
import app.ui.handlers.AppointmentListFragment;
import app.ui.handlers.CostListFragment;

/**
 * A new expense saved with its type lands under expenses, and the appointments page's expense tab
 * lists it; without any expense type the form tells so and closes, saving nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CostActivityTest {
    @Test
    public void savesAnExpenseWithItsTypeAndListsIt() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.cost@clinic.test", "secret77");
        ServiceRecord type = new ServiceRecord();
        type.id = "t1";
        type.name = "Gloves";
        // The factory ignores the uuid it is given and returns the prepared record with id t1, so
        // the type is stored under t1.
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("expense_types"), "t1", uuid -> type);

        // A null second argument opens the form for a new expense rather than an existing one.
        CostActivity activity = Robolectric.buildActivity(CostActivity.class,
                CostActivity.createIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        // Idling lets the stored types load; the label then shows the only type's name.
        ShadowLooper.idleMainLooper();
        assertEquals("Gloves", activity.binding.typeLabel.getBottomText());
        activity.binding.sumInput.setText("40");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertTrue(activity.isFinishing());

        Map[] saved = new Map[1];
        DatabaseRefs.getChildReference("expenses").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { saved[0] = (Map) snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        ShadowLooper.idleMainLooper();
        // Exactly one child under expenses, keyed by a generated id, so the test takes the only
        // value.
        assertEquals(1, saved[0].size());
        Map cost = (Map) saved[0].values().iterator().next();
        assertEquals("t1", cost.get("expense_type_uuid"));
        assertEquals("Gloves", cost.get("expense_type_name"));
        assertEquals(40.0, ((Number) cost.get("sum")).doubleValue(), 0.001);

        // The main activity hosts the appointments page whose expense tab should list the new
        // expense.
        MainNavigationActivity main = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        main.binding.bottomNavigationView.setSelectedItemId(R.id.navigation_appointments);
        ShadowLooper.idleMainLooper();
        // The page is looked up by the tag f1 in the main activity's fragment manager.
        AppointmentListFragment page = (AppointmentListFragment) main.getSupportFragmentManager().findFragmentByTag("f1");
        // The expense button switches the page to its expense tab, a child fragment tagged f2.
        page.binding.expenseButton.performClick();
        ShadowLooper.idleMainLooper();
        Fragment tab = page.getChildFragmentManager().findFragmentByTag("f2");
        RecyclerView list = ((CostListFragment) tab).binding.recyclerView;
        // A RecyclerView only creates its child rows after measure and layout; without these calls
        // getChildAt would find no rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount()); // the day's header and the expense
        // The name is searched in all the texts of the laid-out rows rather than in one particular
        // view.
        assertTrue(texts(list).contains("Gloves"));

        // A paid account's tap on the row opens the expense for editing; the change keeps its type.
        DatabaseRefs.getSubscriptionsReference().child(DatabaseRefs.getUserId()).child("date_subscription_string")
                .setValue(DateUtils.formatDate(LocalDate.now()));
        // Idling lets the subscription write land before the row is tapped.
        ShadowLooper.idleMainLooper();
        // Child 1 is the expense row, below the day's header at child 0.
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The tap starts the edit form without asking for a result, so the intent comes from the
        // plain started-activity queue.
        CostActivity edit = Robolectric.buildActivity(CostActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // The field is parsed back with the app's own parser, which works whatever format the form
        // displays the number in.
        assertEquals(40.0, Formatters.parseNumber(edit.binding.sumInput.getText().toString()), 0.001);
        edit.binding.sumInput.setText("55");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        DatabaseRefs.getChildReference("expenses").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { saved[0] = (Map) snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        ShadowLooper.idleMainLooper();
        // Still one child means the edit overwrote the same record instead of adding a second one.
        assertEquals(1, saved[0].size());
        cost = (Map) saved[0].values().iterator().next();
        assertEquals(55.0, ((Number) cost.get("sum")).doubleValue(), 0.001);
        // The type id must be kept even though only the sum was edited.
        assertEquals("t1", cost.get("expense_type_uuid"));
    }

    @Test
    public void withoutExpenseTypesTheFormCloses() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.notypes@clinic.test", "secret77");
        CostActivity activity = Robolectric.buildActivity(CostActivity.class,
                CostActivity.createIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        ShadowLooper.idleMainLooper();
        // With no expense types stored, the form finishes as soon as its load completes.
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.app_need_expense_type), ShadowToast.getTextOfLatestToast());
        // Saving after the form has closed must still write nothing.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        ShadowLooper.idleMainLooper();
        assertFalse(hasExpenses());
    }

    /**
     * Returns true if the expenses node exists; it also returns false if the listener never fired.
     */
    private static boolean hasExpenses() {
        boolean[] any = new boolean[1];
        DatabaseRefs.getChildReference("expenses").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { any[0] = snapshot.exists(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        ShadowLooper.idleMainLooper();
        return any[0];
    }

    /**
     * Walks the view tree depth first and joins every TextView's text with a trailing newline;
     * views that are neither text views nor groups add nothing.
     */
    private static String texts(android.view.View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) all.append(texts(group.getChildAt(i)));
        }
        return all.toString();
    }
}
