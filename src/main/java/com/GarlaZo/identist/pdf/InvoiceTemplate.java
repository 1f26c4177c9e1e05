/*
 * Binds the invoice page template to an InvoiceDocument, whose context the inherited render uses
 * to open the asset.
 */
package com.GarlaZo.identist.pdf;

/** The invoice page (assets html/invoice.html). */
public final class InvoiceTemplate extends HtmlDocument {
    public final InvoiceDocument invoice;

    public InvoiceTemplate(InvoiceDocument invoice) {
        super(invoice.context);
        this.invoice = invoice;
    }

    @Override
    public String getTemplate() {
        return "html/invoice.html";
    }
}
