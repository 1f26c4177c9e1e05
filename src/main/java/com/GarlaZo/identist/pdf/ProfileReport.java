package com.GarlaZo.identist.pdf;

import android.content.Context;
import android.widget.GridView;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.PdfAnyListActivity;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import app.callbacks.SettingsLoader;
import app.callbacks2.ListCallback;
import app.listing.BaseItem;
import app.sync.dto.ClinicSettingsRecord;
import app.sync.dto.ProfileRecordSync;
import app.sync.dto.SyncEntity;
import app.ui.handlers.ClientFragment;
import app.ui.handlers.TeethHistoryHolder;

/**
 * The patient's health record PDF (the patient card's menu): once the examinations are read, the
 * card, the dental chart, the plans, treatments and payments shown on the card go into
 * html/invoice_profile.html, which opens in PdfAnyListActivity.
 */
public final class ProfileReport implements ListCallback {
    public final ClientFragment fragment;
    public final List treatments;
    public final List payments;
    public final List plans;

    public ProfileReport(ClientFragment fragment, List treatments, List payments, List plans) {
        this.fragment = fragment;
        this.treatments = treatments;
        this.payments = payments;
        this.plans = plans;
    }

    @Override
    public void onList(List exams) {
        Context context = fragment.getContext();
        if (context == null || fragment.client == null) return;
        ProfileRecordSync record = new ProfileRecordSync();
        record.manipulations = byUuid(treatments);
        record.payings = byUuid(payments);
        record.manipulationPlans = byUuid(plans);
        ClinicSettingsRecord settings = SettingsLoader.loadClinicSettings(context);
        Map treatmentTypes = byUuid(fragment.treatmentTypes);
        Map procedureTypes = byUuid(fragment.procedureTypes);

        // The chart shows every tooth's last state, with no tooth selected.
        TeethHistoryHolder chart = new TeethHistoryHolder(new GridView(context), treatmentTypes, settings.chartUsed, fragment.client.hasPrimaryTeeth);
        chart.selectedIndex = -1;
        int[] teeth = chart.computeSelection(record.manipulations.values(), exams);

        String html = new InvoiceProfileDocument(context, fragment.client, record, settings, treatmentTypes, procedureTypes, teeth).render();
        String fileName = String.format("%s %s %s", context.getString(R.string.app_name), fragment.client.name, LocalDate.now());
        fragment.startActivity(PdfAnyListActivity.createIntent(fragment.requireActivity(), html, fileName));
    }

    /** The records (or the list rows showing them) by uuid. */
    private static Map byUuid(List items) {
        Map map = new HashMap();
        if (items == null) return map;
        for (Object item : items) {
            Object record = item instanceof BaseItem ? ((BaseItem) item).source : item;
            if (record instanceof SyncEntity) map.put(((SyncEntity) record).getUuid(), record);
        }
        return map;
    }
}
