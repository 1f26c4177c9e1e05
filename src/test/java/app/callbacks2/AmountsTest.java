/*
 * Each test hands built PdfLineItem, ProcedureSync or TreatmentBundleRecord values to one summing
 * or text helper and compares the result within 0.001.
 */
package app.callbacks2;

import static org.junit.Assert.assertEquals;

import com.GarlaZo.identist.pdf.PdfLineItem;
import com.bumptech.glide.FirebaseUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashMap;

import app.format.Formatters;
import app.sync.dto.ProcedureSync;
import app.sync.dto.TreatmentBundleRecord;

/**
 * Totals of invoices and treatments, and the amount texts they are shown and typed in.
 */
public class AmountsTest {
    /**
     * Only price and amount are set; every other field keeps its default.
     */
    private static ProcedureSync procedure(double price, int amount) {
        ProcedureSync p = new ProcedureSync();
        p.price = price;
        p.amount = amount;
        return p;
    }

    @Test
    public void invoiceTotalSumsLineTotals() {
        // DoubleMapper kind 2 reads each line's total, the last constructor argument: 500 + 30 =
        // 530.
        double total = Arrays.asList(new PdfLineItem(0, "Crown", 250, 2, 500), new PdfLineItem(0, "X-ray", 30, 1, 30))
                .stream().mapToDouble(new DoubleMapper(2)).sum();
        assertEquals(530, total, 0.001);
    }

    @Test
    public void treatmentTotalCountsAnAmountBelowTwoOnce() {
        // 50 at amount 3 gives 150; 20 at amount 0 is counted once, so the sum is 170.
        assertEquals(150 + 20, FirebaseUtils.totalAmount(Arrays.asList(procedure(50, 3), procedure(20, 0))), 0.001);
    }

    @Test
    public void bundleTotalMultipliesEveryAmount() {
        TreatmentBundleRecord bundle = new TreatmentBundleRecord();
        bundle.procedures = new LinkedHashMap<>();
        bundle.procedures.put("a", procedure(50, 3));
        bundle.procedures.put("b", procedure(20, 0));
        // Unlike totalAmount, amount 0 multiplies here: 50*3 + 20*0 = 150.
        assertEquals(150, new DoubleMapper(3).applyAsDouble(bundle), 0.001);
    }

    @Test
    public void amountTextsAreWrittenAndReadBack() {
        assertEquals("1234.50", Formatters.formatAmount(1234.5));
        assertEquals("12.00 EUR", Formatters.formatAmount(12, "EUR"));
        // Spaces are dropped and the comma is read as the decimal point; text that does not parse
        // gives 0.
        assertEquals(1234.5, Formatters.parseNumber(" 1 234,5"), 0.001);
        assertEquals(0, Formatters.parseNumber("abc"), 0.001);
    }
}
