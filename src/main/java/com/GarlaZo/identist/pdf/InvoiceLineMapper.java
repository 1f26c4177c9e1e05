package com.GarlaZo.identist.pdf;

import java.util.function.Function;

/** An invoiced procedure as its line, through the invoice's lookups. */
public final class InvoiceLineMapper implements Function {
    public final InvoiceTemplate template;
    public final int kind;

    public InvoiceLineMapper(InvoiceTemplate template, int kind) {
        this.template = template;
        this.kind = kind;
    }

    @Override
    public Object apply(Object item) {
        return template.invoice.lookups.toPdfItem(item);
    }
}
