/*
 * Shows the individual records behind one finance total in a plain list. onCreate reads the mode,
 * the two end days and an optional doctor from the intent. It builds an adapter over the shared
 * rows list and asks the database once for the node that matches the mode. onDataChange turns each
 * child into a record and lets toRow drop other doctors and undated records. It keeps what passes
 * the start check and ChartDateFilter, sorts newest first and tells the adapter.
 */
package com.GarlaZo.identist.ui;

// The rows behind one statistics total: treatments (1), payments (2) or expenses (3) of a date
// range and doctor, newest first; a row opens its patient or its expense.

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;


import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import app.callbacks2.DatabaseRefs;
import app.dispatch.ScreenHost;
import app.format.Formatters;
import app.sync.dto.ExpenseRecord;
import app.sync.dto.PaymentByDateSync;
import app.sync.dto.SyncEntity;
import app.sync.dto.TreatmentSummarySync;
import app.ui.handlers.ChartDateFilter;
import app.ui.handlers.ChartFinanceClickListener;
import app.ui.handlers.ObjectFactory;
import app.ui.handlers.RecordRow;

/**
 * The activity is its own ValueEventListener, so the one database answer arrives in onDataChange
 * or onCancelled.
 */
public class ChartFinanceDetailsActivity extends ScreenHost implements ValueEventListener {
    public static final int DEFAULT_ID = 0;

    /**
     * Mode 1, 2 or 3 picks the node, the factory code, the title and the click target; in each
     * ternary below, any value other than 1 or 2 takes the expense branch.
     */
    public int mode;
    public LocalDateTime periodStart, periodEnd;
    public String doctorUuid;
    public ListView listView;
    /**
     * Backing list of the adapter: onDataChange refills it in place, so the adapter must keep this
     * same instance.
     */
    public final List<RecordRow> rows = new ArrayList<>();

    /**
     * Dates travel as ISO text from LocalDate.toString and are read back with LocalDate.parse in
     * onCreate; a null doctorUuid means every doctor, as toRow shows.
     */
    public static Intent createIntent(Context context, int mode, LocalDate from, LocalDate to, String doctorUuid) {
        Intent intent = new Intent(context, ChartFinanceDetailsActivity.class);
        intent.putExtra("PROPERTY_MODE", mode);
        intent.putExtra("PROPERTY_DATE_FROM", from.toString());
        intent.putExtra("PROPERTY_DATE_TO", to.toString());
        intent.putExtra("PROPERTY_DOCTOR_UUID", doctorUuid);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        // A missing mode extra falls back to treatments.
        mode = intent.getIntExtra("PROPERTY_MODE", 1);
        // The whole of both end days belongs to the period.
        periodStart = LocalDate.parse(intent.getStringExtra("PROPERTY_DATE_FROM")).atStartOfDay();
        periodEnd = LocalDate.parse(intent.getStringExtra("PROPERTY_DATE_TO")).atTime(LocalTime.MAX);
        doctorUuid = intent.getStringExtra("PROPERTY_DOCTOR_UUID");
        setTitle(mode == 1 ? R.string.app_treatments : mode == 2 ? R.string.app_payments : R.string.app_expenses);
        // super.getView fills text1 from the row's toString; the next lines overwrite both text
        // lines with the row's own title and subtitle.
        listView.setAdapter(new ArrayAdapter<RecordRow>(this, android.R.layout.simple_list_item_2, android.R.id.text1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                RecordRow row = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(row.title);
                ((TextView) view.findViewById(android.R.id.text2)).setText(row.subtitle);
                // Treatment and payment rows open the patient, expense rows the expense.
                view.setOnClickListener(new ChartFinanceClickListener(ChartFinanceDetailsActivity.this, row, mode == 3 ? 2 : mode - 1));
                return view;
            }
        });
        // A single-value read: the list shows the data as it was when the screen opened and does
        // not follow later changes.
        DatabaseRefs.getChildReference(mode == 1 ? "stat_treatments" : mode == 2 ? "stat_payments" : "expenses")
                .addListenerForSingleValueEvent(this);
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // Cleared first, so a repeated delivery replaces the rows instead of appending duplicates.
        rows.clear();
        for (DataSnapshot child : snapshot.getChildren()) {
            // The factory code follows the mode in the same order as the node name in onCreate.
            SyncEntity record = FirebaseUtils.snapshotToRecord(new ObjectFactory(mode == 1 ? 26 : mode == 2 ? 27 : 28), child);
            RecordRow row = toRow(record);
            // toRow returns null for another doctor or a missing date, and that check runs first,
            // so isBefore never sees a null timestamp; only the start of the period is compared
            // here, and the rest goes to ChartDateFilter.
            if (row != null && !row.timestamp.isBefore(periodStart)
                    && new ChartDateFilter(this, mode == 1 ? 2 : mode == 2 ? 0 : 1).test(record)) {
                rows.add(row);
            }
        }
        // Reversing the ascending order puts the newest timestamp first.
        rows.sort(Comparator.comparing((RecordRow row) -> row.timestamp).reversed());
        ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * A refused or cancelled read leaves the list as it was, which is empty on a first load.
     */
    @Override
    public void onCancelled(DatabaseError error) {
    }

    /** A row of the selected doctor's record, or null for another doctor or a record without a date. */
    public RecordRow toRow(SyncEntity record) {
        RecordRow row = new RecordRow();
        // The source record rides along on the row that is later given to the click listener.
        row.procedure = record;
        String doctor;
        if (record instanceof TreatmentSummarySync) {
            TreatmentSummarySync treatment = (TreatmentSummarySync) record;
            doctor = treatment.doctorUuid;
            row.timestamp = treatment.treatmentDate;
            row.title = treatment.profileName;
            row.subtitle = Formatters.formatDate(treatment.treatmentDate) + "  " + Formatters.formatAmount(treatment.sum);
            // For treatments and payments, notes holds the patient uuid; for expenses it holds the
            // free note.
            row.notes = treatment.profileUuid;
        } else if (record instanceof PaymentByDateSync) {
            PaymentByDateSync payment = (PaymentByDateSync) record;
            doctor = payment.doctorUuid;
            row.timestamp = payment.paymentDate;
            row.title = payment.profileName;
            row.subtitle = Formatters.formatDate(payment.paymentDate) + "  " + Formatters.formatAmount(payment.sum);
            row.notes = payment.profileUuid;
        } else {
            // Anything that is neither a treatment nor a payment is taken as an expense, which is
            // what the factory yields in mode 3; a sum of 40 with amount 3 shows 120, and amount 0
            // shows 40.
            ExpenseRecord expense = (ExpenseRecord) record;
            doctor = expense.doctorUuid;
            row.timestamp = expense.expenseDateTime;
            row.title = expense.expenseTypeName;
            // A positive amount multiplies the sum, as in the chart.
            row.subtitle = Formatters.formatDate(expense.expenseDateTime) + "  "
                    + Formatters.formatAmount(expense.sum * (expense.amount > 0 ? expense.amount : 1));
            row.notes = expense.note;
        }
        // With no doctor chosen, every dated record passes; with one chosen, Objects.equals also
        // drops records whose doctor is null.
        if (row.timestamp == null || (doctorUuid != null && !Objects.equals(doctorUuid, doctor))) return null;
        return row;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up just finishes this screen.
        finish();
        return true;
    }
}
