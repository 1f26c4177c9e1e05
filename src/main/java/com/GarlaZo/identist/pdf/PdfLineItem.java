package com.GarlaZo.identist.pdf;

/** One invoice line: the treatment type's icon, the procedure, its price, amount and total. */
public final class PdfLineItem {
    public final int imageRes;
    public final String info;
    public final double price;
    public final int amount;
    public final double total;

    public PdfLineItem(int imageRes, String info, double price, int amount, double total) {
        this.imageRes = imageRes;
        this.info = info;
        this.price = price;
        this.amount = amount;
        this.total = total;
    }
}
