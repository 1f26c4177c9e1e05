/*
 * Shows a PDF report whose HTML is handed over through the static pendingHtml field, while a file
 * name passed as an intent extra serves as the report title.
 */
package com.GarlaZo.identist.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PdfAnyListActivity extends APdfReportActivity {
    private String fileName;
    /**
     * The report HTML travels through this static field, not the intent. setupContent takes it once and
     * clears it.
     */
    public static String pendingHtml;

    private String reportTitle;

    /**
     * The argument named title becomes the report body through pendingHtml; only the file name
     * goes into the intent.
     */
    public static Intent createIntent(Activity activity, String title, String fileName) {
        Intent intent = new Intent(activity, PdfAnyListActivity.class);
        intent.putExtra("EXTRA_FILE_NAME", fileName);
        pendingHtml = title;
        return intent;
    }

    /**
     * Falls back to the literal text "fileName" when the extra is null or blank.
     */
    @Override
    protected String getReportTitle() {
        String name = fileName;
        if (name != null && !name.trim().isEmpty()) {
            return fileName;
        }
        return "fileName";
    }

    @Override
    protected String buildHtml() {
        return reportTitle;
    }

    @Override
    protected void setupContent() {
        Intent callerIntent = getIntent();
        Bundle packetFromCaller = callerIntent.getExtras();
        fileName = packetFromCaller.getString("EXTRA_FILE_NAME");
        reportTitle = pendingHtml;
        pendingHtml = null;
    }

}
