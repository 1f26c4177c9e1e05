/*
 * Renders one payment as a single text row: its date, the amount formatted with the currency, and
 * the note.
 */
package com.GarlaZo.identist.pdf;

import java.time.LocalDate;
import java.util.Locale;

import app.sync.dto.PaymentSync;

import app.format.Formatters;

public final class PaymentItemDocument extends HtmlDocument {
    public PaymentItemDocument(android.content.Context context, PaymentSync paymentSync, String currency) {
        super(context);
        // A null payment sets no text, leaving the template's placeholder unfilled.
        if(paymentSync != null){
            // A null paymentDateTime shows today's date. A blank note becomes an empty string, so
            // for example 2 entries with amounts 50 and no note still produce the date and amount
            // followed by a trailing space.
            setText("#ITEM_NAME#"
                    , String.format(Locale.getDefault(), "%s %s %s",
                            Formatters.formatDate(paymentSync.paymentDateTime == null ?
                                    LocalDate.now()
                                    : paymentSync.paymentDateTime.toLocalDate())
                            , Formatters.formatAmount(paymentSync.sum, currency)
                            , paymentSync.note != null && !paymentSync.note.trim().isEmpty()
                                    ? paymentSync.note : ""));
        }
    }

    @Override
    public final String getTemplate() {
        return "html/single_item_payments.html";
    }
}
