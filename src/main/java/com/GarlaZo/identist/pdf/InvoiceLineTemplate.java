/*
 * Binds one invoice line and its invoice to the row template; the row shares the invoice's
 * context, so render opens the same app assets as the page.
 */
package com.GarlaZo.identist.pdf;

/** One row of the invoice table (assets html/invoice_item.html). */
public final class InvoiceLineTemplate extends HtmlDocument {
    public final InvoiceDocument invoice;
    public final PdfLineItem line;

    public InvoiceLineTemplate(InvoiceDocument invoice, PdfLineItem line) {
        super(invoice.context);
        this.invoice = invoice;
        this.line = line;
    }

    @Override
    public String getTemplate() {
        return "html/invoice_item.html";
    }
}
