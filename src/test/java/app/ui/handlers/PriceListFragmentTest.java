/*
 * Robolectric tests of the main screen's price list tab, found under fragment tag "f3", whose
 * inner pager holds the procedure types on page 0 and the treatment types on page 1. The first
 * test seeds one of each, checks the treatments list, and saves a new type through the treatment
 * type screen opened by the add button. It then confirms the stored node and the list both grow,
 * and checks that the PDF menu item builds HTML holding the procedure type's name. The other tests
 * check the image picker's icons have a visible tint, and that Select mode's delete icon removes
 * an unused procedure type from the database.
 */
package app.ui.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.MainNavigationActivity;
import com.GarlaZo.identist.ui.PdfPriceListActivity;
import com.GarlaZo.identist.ui.TreatmentTypeActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import app.callbacks2.DatabaseRefs;
import app.sync.dto.ImageSync;
import app.sync.dto.ProductRecord;

/**
 * The price list tab (page 3 of the main screen): the treatments page lists the stored treatment
 * types; the add button opens the treatment type screen, whose save lands under treatment_types and
 * shows in the list; the PDF item builds the price list of the procedure types. Select shows the
 * procedure types' delete icons, and an unused type is deleted. The treatment type's image picker
 * shows its icons in a colour that can be seen.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceListFragmentTest {
    @Test
    public void listsAndAddsTreatmentTypesAndBuildsThePriceList() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.pricelist@clinic.test", "secret77");
        ImageSync type = new ImageSync();
        type.uuid = "tt-1";
        type.name = "Filling";
        // The treatment type is written as its wire map under treatment_types/<uuid>, the node the
        // treatments page lists.
        DatabaseRefs.getChildReference("treatment_types").child(type.uuid).updateChildren(type.toWire().toMap());
        ProductRecord product = new ProductRecord();
        product.id = "pt-1";
        product.name = "Scaling";
        product.price = 42.5;
        // The procedure type goes to a separate node, procedure_types, which the PDF price list is
        // built from.
        DatabaseRefs.getChildReference("procedure_types").child(product.id).updateChildren(product.toWire().toMap());

        MainNavigationActivity main = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        main.binding.bottomNavigationView.setSelectedItemId(R.id.navigation_price_list);
        ShadowLooper.idleMainLooper();
        PriceListFragment tab = (PriceListFragment) main.getSupportFragmentManager().findFragmentByTag("f3");
        // This button switches the inner pager to page 1, the treatment types.
        tab.binding.treatmentTypeButton.performClick();
        ShadowLooper.idleMainLooper();
        TreatmentTypeListFragment treatments = (TreatmentTypeListFragment) tab.pagerAdapter.findFragment(tab.getChildFragmentManager(), 1);
        assertEquals(1, treatments.adapter.getItemCount());

        // With the treatments page showing, the main screen's add button opens the treatment type
        // screen.
        main.binding.fab.performClick();
        ShadowLooper.idleMainLooper();
        Intent add = shadowOf(main).getNextStartedActivity();
        TreatmentTypeActivity editor = Robolectric.buildActivity(TreatmentTypeActivity.class, add).setup().get();
        ShadowLooper.idleMainLooper();
        editor.binding.nameInput.setText("Crown");
        // A RoboMenuItem with the save id triggers the save handler without a real inflated menu.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        ShadowLooper.idleMainLooper();
        assertTrue(editor.isFinishing());
        // The node now holds the seeded type and the new one, keyed by id with each value a field
        // map.
        Map<String, Map> types = (Map) DatabaseRefs.getChildReference("treatment_types").get().getResult().getValue();
        assertEquals(2, types.size());
        assertTrue(types.values().stream().anyMatch(saved -> "Crown".equals(saved.get("name"))));
        // The already-open list picks up the new type without the tab being rebuilt.
        assertEquals(2, treatments.adapter.getItemCount());

        main.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.action_price_list_pdf, 0);
        ShadowLooper.idleMainLooper();
        Intent pdf = shadowOf(main).getNextStartedActivity();
        assertEquals(PdfPriceListActivity.class.getName(), pdf.getComponent().getClassName());
        PdfPriceListActivity report = Robolectric.buildActivity(PdfPriceListActivity.class, pdf).setup().get();
        // The shadow WebView keeps the last loadDataWithBaseURL call, whose data is the generated
        // HTML.
        String html = shadowOf(report.webView).getLastLoadDataWithBaseURL().data;
        // "Scaling" comes from procedure_types, so the PDF is built from the procedure types and
        // not the treatment types.
        assertTrue(html.contains("Scaling"));
    }

    @Test
    public void treatmentTypeImagePickerShowsItsIcons() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.pricelist.icons@clinic.test", "secret77");
        MainNavigationActivity main = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        main.binding.bottomNavigationView.setSelectedItemId(R.id.navigation_price_list);
        ShadowLooper.idleMainLooper();
        ((PriceListFragment) main.getSupportFragmentManager().findFragmentByTag("f3")).binding.treatmentTypeButton.performClick();
        main.binding.fab.performClick();
        ShadowLooper.idleMainLooper();
        TreatmentTypeActivity editor = Robolectric.buildActivity(TreatmentTypeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        editor.binding.imageSelector.performClick();
        ShadowLooper.idleMainLooper();
        // The picker dialog's custom view frame holds the GridView as its first child.
        GridView grid = (GridView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        // The picker offers 31 icons.
        assertEquals(31, grid.getAdapter().getCount());
        for (int row = 0; row < grid.getAdapter().getCount(); row++) {
            // Each cell is built fresh with a null convertView so no view is recycled between
            // rows.
            ImageView icon = grid.getAdapter().getView(row, null, grid).findViewById(R.id.imageView);
            // The tint is resolved for the icon's current drawable state, with 0 (fully
            // transparent) as the fallback; a tint list has to be set on the icon.
            int tint = icon.getImageTintList().getColorForState(icon.getDrawableState(), 0);
            // A non-zero alpha means the icon is drawn in a visible colour; the row number names
            // the failing icon.
            assertTrue("row " + row, Color.alpha(tint) > 0);
        }
    }

    @Test
    public void selectThenDeleteRemovesAnUnusedProcedureType() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.pricelist.delete@clinic.test", "secret77");
        ProductRecord product = new ProductRecord();
        product.id = "pt-1";
        product.name = "Scaling";
        DatabaseRefs.getChildReference("procedure_types").child(product.id).updateChildren(product.toWire().toMap());
        MainNavigationActivity main = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        main.binding.bottomNavigationView.setSelectedItemId(R.id.navigation_price_list);
        ShadowLooper.idleMainLooper();
        PriceListFragment tab = (PriceListFragment) main.getSupportFragmentManager().findFragmentByTag("f3");
        // Page 0 of the inner pager is the procedure types page, whose list has the id rv.
        RecyclerView list = tab.pagerAdapter.findFragment(tab.getChildFragmentManager(), 0).requireView().findViewById(R.id.rv);

        main.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.action_select, 0);
        ShadowLooper.idleMainLooper();
        // Laying the list out creates its row views so the first row's delete icon can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // No confirmation dialog is clicked here, so the delete is expected to run right away for
        // a type nothing uses.
        list.getChildAt(0).findViewById(R.id.image_view_delete).performClick();
        ShadowLooper.idleMainLooper();
        // A null value means the whole procedure_types node is gone, its only entry having been
        // removed.
        assertNull(DatabaseRefs.getChildReference("procedure_types").get().getResult().getValue());
    }
}
