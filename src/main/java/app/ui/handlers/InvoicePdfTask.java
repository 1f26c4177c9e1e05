/*
 * Builds an HTML invoice for a client fragment's items and hands it to the PDF viewer activity. A
 * generate task only defers: it gives the fragment a create task with the same owner and items, to
 * run once procedures are loaded. The create task indexes treatment types, procedure types and
 * invoiced records into maps, gathers every line item, fills the invoice template's placeholders
 * and one line template per item, and sums the total. It stores the HTML in PdfAnyListActivity's
 * static pendingHtml before starting that activity with the file name extra.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;

import app.callbacks.ActivityCallbacks;
import app.callbacks.SettingsLoader;
import app.callbacks2.DoubleMapper;
import app.format.Formatters;
import app.sync.dto.ClinicSettingsRecord;
import app.sync.dto.PatientSync;
import com.GarlaZo.identist.R;
import com.GarlaZo.identist.pdf.InvoiceDocument;
import com.GarlaZo.identist.pdf.HtmlDocument;
import com.GarlaZo.identist.pdf.PdfLineItem;
import com.GarlaZo.identist.pdf.InvoiceLineMapper;
import com.GarlaZo.identist.pdf.InvoiceLineTemplate;
import com.GarlaZo.identist.pdf.InvoiceTemplate;
import com.GarlaZo.identist.ui.PdfAnyListActivity;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Invoice PDF tasks of {@link ClientFragment}.
 *
 * <ul>
 *   <li>{@link #KIND_GENERATE} — waits until the procedures are loaded, then runs {@link #KIND_CREATE_PDF}.</li>
 *   <li>{@link #KIND_CREATE_PDF} — builds the invoice HTML and opens it in {@link PdfAnyListActivity}.</li>
 * </ul>
 */
public final class InvoicePdfTask implements Runnable {

    public static final int KIND_GENERATE = 0;
    public static final int KIND_CREATE_PDF = 1;

    public final ClientFragment owner;
    /**
     * Raw list read in two passes: once into a keyed map of invoiced records, once into one
     * flattened list of all line items.
     */
    public final List items;
    public final int kind;

    public InvoicePdfTask(ClientFragment owner, List items, int kind) {
        this.owner = owner;
        this.items = items;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case KIND_GENERATE:
                // A new task is built instead of running the create branch now, so that branch
                // runs whenever runWhenProceduresLoaded calls it.
                owner.runWhenProceduresLoaded(new InvoicePdfTask(owner, items, KIND_CREATE_PDF));
                break;
            default:
                ClientFragment outer_this = owner;

                // Lookup maps of treatments, procedures and invoiced items
                Stream treatments = outer_this.treatmentTypes.stream();
                Stream procedures = outer_this.procedureTypes.stream();
                // Collectors.toMap throws IllegalStateException on a duplicate key, so two valid
                // entries with the same extracted key end the run; the filter keeps invalid
                // entries out before collecting.
                Map treatmentsMap = (Map) treatments.filter(new app.callbacks.ValidityPredicate(19))
                        .collect(Collectors.toMap(new FieldExtractor(21), Function.identity()));
                Map proceduresMap = (Map) procedures.filter(new app.callbacks.ValidityPredicate(20))
                        .collect(Collectors.toMap(new FieldExtractor(22), Function.identity()));
                Map itemsToInvoice = (Map) items.stream()
                                .map(new FieldExtractor(23)).filter(new app.callbacks.ValidityPredicate(21))
                        .collect(Collectors.toMap(new FieldExtractor(24), Function.identity()));
                // flatMap requires the second extractor to return a Stream; all line items of all
                // entries land in one list in encounter order.
                List allItems = (List) items.stream()
                        .map(new FieldExtractor(25))
                        .flatMap(new FieldExtractor(26))
                        .collect(Collectors.toList());

                Context context = outer_this.requireContext();
                // requireContext throws IllegalStateException when the fragment is not attached,
                // so both calls need an attached fragment.
                ClinicSettingsRecord clinicSettings = SettingsLoader.loadClinicSettings(outer_this.requireContext());
                PatientSync client = outer_this.client;
                // A missing client gives an empty recipient line instead of failing.
                String clientName = client != null ? client.name : "";
                ActivityCallbacks lookups = new ActivityCallbacks(4, itemsToInvoice, treatmentsMap, proceduresMap);
                InvoiceDocument invoice = new InvoiceDocument(context, clinicSettings, clientName, allItems, lookups);
                androidx.fragment.app.FragmentActivity hostActivity = outer_this.getActivity();
                InvoiceTemplate template = new InvoiceTemplate(invoice);

                // The invoice number is the current time in milliseconds
                long currentTimeMillis = System.currentTimeMillis();
                // The "#0" pattern prints the whole millisecond count with no grouping or
                // decimals, e.g. 123456789 stays 123456789; two invoices made in the same
                // millisecond share a number.
                String invoiceNumber = new DecimalFormat("#0").format(currentTimeMillis);
                String invoiceDate = Formatters.formatDate(new Date());
                byte[] logo = clinicSettings.logo;
                template.setImage("#LOGO_IMAGE#",
                        logo == null || logo.length <= 1 ? template.readDrawable(R.drawable.logo) : logo);
                template.setText("#INVOICE#", template.getString(R.string.invoice));
                template.setText("#INVOICE_NUMBER#", invoiceNumber);
                template.setText("#INVOICE_DATE#", invoiceDate);
                template.setText("#SENDER_INFO#",
                        clinicSettings.name + "<br>" + clinicSettings.address + "<br>" + clinicSettings.mail + "<br>" + clinicSettings.phone);
                template.setText("#RECIPIENT_INFO#", clientName);
                template.setText("#TREATMENT#", template.getString(R.string.app_treatment));
                template.setText("#PRICE#", template.getString(R.string.app_cost));
                template.setText("#AMOUNT#", template.getString(R.string.app_amount));
                // The colon is stripped from the header label here, while the total line below
                // keeps the label as it is.
                template.setText("#TOTAL#", template.getString(R.string.app_total).replace(":", ""));

                List lines = (List) ((List) invoice.items).stream()
                        .map(new InvoiceLineMapper(template, 0)).collect(Collectors.toList());
                ArrayList renderedLines = new ArrayList<>();
                for (PdfLineItem line : (List<PdfLineItem>) lines) {
                    InvoiceLineTemplate lineTemplate = new InvoiceLineTemplate(invoice, line);
                    PdfLineItem current = lineTemplate.line;
                    lineTemplate.setImage("#ITEM_IMAGE#", lineTemplate.readDrawable(current.imageRes));
                    lineTemplate.setText("#ITEM_INFO#", current.info);
                    lineTemplate.setText("#ITEM_PRICE#", Formatters.formatAmount(current.price, ""));
                    // A fractional amount is rounded to a whole number, since DecimalFormat rounds
                    // half-even by default, e.g. 2.5 prints as 2.
                    lineTemplate.setText("#ITEM_AMOUNT#", new DecimalFormat("#0").format(current.amount));
                    lineTemplate.setText("#ITEM_TOTAL#", Formatters.formatAmount(current.total));
                    renderedLines.add(lineTemplate.render());
                }
                // The grand total is the sum of one double per mapped line taken by DoubleMapper;
                // lines giving 10.0 and 15.5 make 25.5 before formatting.
                String totalLine = template.getString(R.string.app_total) + " "
                        + Formatters.formatAmount(lines.stream().mapToDouble(new DoubleMapper(2)).sum());
                // Rendered lines are inserted at the items placeholder in the same order as the
                // line items.
                template.setItems("#ITEMS#", renderedLines);
                template.setText("#TOTAL_AMOUNT#", totalLine);
                String html = template.render();
                String fileName = outer_this.getString(R.string.invoice);

                Intent intent = new Intent(hostActivity, PdfAnyListActivity.class);
                intent.putExtra("EXTRA_FILE_NAME", fileName);
                // The HTML travels through a static field, not the intent, so it must be set
                // before startActivity, and a later invoice overwrites it.
                PdfAnyListActivity.pendingHtml = html;
                outer_this.startActivity(intent);
                break;
        }
    }

}
