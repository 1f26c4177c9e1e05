/*
 * Produces the price list PDF. setupContent loads the clinic settings and turns the JSON map
 * passed in the intent into a list of its values, and buildHtml hands both to PriceListFormatter
 * under a title taken from string resources.
 */
package com.GarlaZo.identist.ui;

import android.app.Activity;
import android.content.Intent;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.report.PriceListFormatter;

import app.callbacks.SettingsLoader;
import app.sync.dto.ClinicSettingsRecord;
import app.sync.dto.ProductRecord;
import app.ui.handlers.ModelSupplier;

import java.util.ArrayList;
import java.util.List;

public class PdfPriceListActivity extends APdfReportActivity {
    private ClinicSettingsRecord latestClinicInfo;
    private List<ProductRecord> priceItems;

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, PdfPriceListActivity.class);
    }

    @Override
    protected String getReportTitle() {
        return getString(R.string.references);
    }

    /**
     * Reads the fields that setupContent fills, so it depends on that having run first.
     */
    @Override
    protected String buildHtml() {
        PriceListFormatter formatter = new PriceListFormatter(getApplicationContext());
        return formatter.createHtml(priceItems, latestClinicInfo);
    }

    /**
     * The clinic's settings head the list; the procedure types come as JSON under
     * EXTRA_MANIPULATION_TYPES.
     */
    @Override
    protected void setupContent() {
        latestClinicInfo = SettingsLoader.loadClinicSettings(this);
        // Only the map's values are kept; its keys are dropped and the list follows the map's
        // iteration order.
        priceItems = new ArrayList<>(SettingsLoader.parseJsonMap(new ModelSupplier(20), getIntent().getStringExtra("EXTRA_MANIPULATION_TYPES")).values());
    }

}
