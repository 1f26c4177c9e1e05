// View binding of fragment_price_list.xml: procedure/treatment/expense type toggle and pager.
package app.databinding;

import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * Holds the views as given, without lookups or getRoot; the caller keeps the checked button and
 * the pager's page in step.
 */
public final class FragmentPriceListBinding {
    public final LinearLayout root;
    public final MaterialButton expenseTypeButton;
    public final MaterialButtonToggleGroup toggleGroup;
    public final MaterialButton serviceTypeButton;
    public final MaterialButton treatmentTypeButton;
    public final ViewPager2 viewPager;

    /**
     * Three parameters are MaterialButton, so only position tells them apart: the expense type
     * button comes second, the service type fourth and the treatment type fifth.
     */
    public FragmentPriceListBinding(LinearLayout root, MaterialButton expenseTypeButton,
            MaterialButtonToggleGroup toggleGroup, MaterialButton serviceTypeButton,
            MaterialButton treatmentTypeButton, ViewPager2 viewPager) {
        this.root = root;
        this.expenseTypeButton = expenseTypeButton;
        this.toggleGroup = toggleGroup;
        this.serviceTypeButton = serviceTypeButton;
        this.treatmentTypeButton = treatmentTypeButton;
        this.viewPager = viewPager;
    }
}
