package com.GarlaZo.identist.pdf;

import android.content.Context;

import java.util.List;

import app.sync.dto.ClinicSettingsRecord;

/** What an invoice is made of: the clinic, the patient's name, the invoiced procedures and how each becomes a line. */
public final class InvoiceDocument {
    public final Context context;
    public final ClinicSettingsRecord settings;
    public final String clientName;
    public final List items;
    public final PdfItemMapper lookups;

    public InvoiceDocument(Context context, ClinicSettingsRecord settings, String clientName, List items, PdfItemMapper lookups) {
        this.context = context;
        this.settings = settings;
        this.clientName = clientName;
        this.items = items;
        this.lookups = lookups;
    }
}
