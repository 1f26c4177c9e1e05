package com.GarlaZo.identist.pdf;

/** Turns one invoiced procedure into its invoice line. */
public interface PdfItemMapper {
    Object toPdfItem(Object item);
}
