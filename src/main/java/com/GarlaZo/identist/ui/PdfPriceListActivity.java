package com.GarlaZo.identist.ui;

import android.app.Activity;
import android.content.Intent;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.model.ElementType;
import com.GarlaZo.identist.model.Visit;
import com.GarlaZo.identist.report.PriceListFormatter;

import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.List;

public class PdfPriceListActivity extends APdfReportActivity {
    private Visit latestClinicInfo;
    private List<ElementType> priceItems;

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, PdfPriceListActivity.class);
    }

    @Override
    protected String getReportTitle() {
        return getString(R.string.references);
    }

    @Override
    protected String buildHtml() {
        PriceListFormatter formatter = new PriceListFormatter(getApplicationContext());
        return formatter.createHtml(priceItems, latestClinicInfo);
    }

    /**
     * The ascending sort makes findFirst return the Visit with the earliest date_start. Every
     * ElementType goes into the list.
     */
    @Override
    protected void setupContent() {
        RealmQuery<Visit> clinicQuery = getRealm().where(Visit.class);
        clinicQuery.sort("date_start", Sort.ASCENDING);
        latestClinicInfo = clinicQuery.findFirst();
        priceItems = getRealm().where(ElementType.class).findAll();
    }

}
