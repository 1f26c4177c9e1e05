package com.GarlaZo.identist.pdf;

// One line of an invoice: icon, text, unit price, amount and the line total.
public final class InvoiceLine {
    public final int imageRes;
    public final String info;
    public final double price;
    public final double amount;
    public final double total;

    public InvoiceLine(int imageRes, String info, double price, double amount) {
        this.imageRes = imageRes;
        this.info = info;
        this.price = price;
        this.amount = amount;
        this.total = price * amount;
    }
}
