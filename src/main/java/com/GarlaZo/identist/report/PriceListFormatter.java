/*
 * Builds the whole page as one HTML string in memory: an inline style block, an optional clinic
 * header, a heading from the references string, then a bordered two-column table with one row per
 * product.
 */
package com.GarlaZo.identist.report;

import android.content.Context;
import android.text.TextUtils;

import com.GarlaZo.identist.R;

import java.util.List;

import app.format.Formatters;
import app.sync.dto.ClinicSettingsRecord;
import app.sync.dto.ProductRecord;

/**
 * The HTML of the price list PDF: the clinic's name, address and phone over a table of the
 * procedure types with their prices.
 */
public class PriceListFormatter {
    private final Context context;

    public PriceListFormatter(Context context) {
        this.context = context;
    }

    public String createHtml(List<ProductRecord> items, ClinicSettingsRecord clinic) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><style>"
                + "body { font-family: sans-serif; font-size: 12px; } table { border-collapse: collapse; }"
                + " td, th { padding: 2px 4px; }</style></head><body>");
        // Without clinic settings the header is left out; a null name, address or phone becomes
        // empty text through escape.
        if (clinic != null) {
            html.append("<h2>").append(escape(clinic.name)).append("</h2><p>")
                    .append(escape(clinic.address)).append("<br>").append(escape(clinic.phone)).append("</p>");
        }
        html.append("<h3>").append(escape(context.getString(R.string.references))).append("</h3>")
                .append("<table width=\"100%\" border=\"1\">");
        // An empty list gives a table with no rows; a null list throws NullPointerException here.
        for (ProductRecord item : items) {
            html.append("<tr><td>").append(escape(item.name)).append("</td><td align=\"right\">")
                    .append(escape(Formatters.formatAmount(item.price))).append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    /**
     * Every inserted value passes through here, so a name holding < or & shows as text instead of
     * changing the markup; null becomes the empty string.
     */
    private static String escape(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }
}
