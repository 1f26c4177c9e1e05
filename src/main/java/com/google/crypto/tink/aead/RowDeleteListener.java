package com.google.crypto.tink.aead;

// The app's long-press handlers that need nothing but the row (a lambda group placed in this
// package by the build): 5 deletes an expense, 7 deletes a reminder's appointment.

import android.view.View;

import app.callbacks2.DatabaseRefs;
import app.listing.ItemLongClickListener;
import app.sync.dto.AppointmentRecord;
import app.sync.dto.ExpenseRecord;
import com.bumptech.glide.FirebaseUtils;

public final class RowDeleteListener implements ItemLongClickListener {
    public final int kind;

    public RowDeleteListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onItemLongClick(View view, Object obj) {
        switch (kind) {
            case 5:
                FirebaseUtils.deleteRecord(DatabaseRefs.getChildReference("expenses"), ((ExpenseRecord) obj).id);
                return true;
            default:
                FirebaseUtils.deleteEventAndRecord(view.getContext(), ((AppointmentRecord) obj).id);
                return true;
        }
    }
}
