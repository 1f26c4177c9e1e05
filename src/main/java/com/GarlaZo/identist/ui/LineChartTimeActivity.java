/*
 * Shows clinic statistics for a date range in one of three modes, chosen by selectedType: finance
 * line chart (1), visit-count line chart (2) or a debtor list (3). onCreate wires the views,
 * styles the chart, attaches date pickers to both date labels and starts a query on the "doctors"
 * reference. onResume and a result for request code 23 both call refreshStatistics, which
 * dispatches on the mode. The finance and visit loaders read the record lists, date fields and
 * viewModel selection held in fields, bucket records into entries keyed by epoch hour, store
 * running totals in the total fields and then run a callback. onDestroy detaches the three stored
 * listeners from their database references.
 */
package com.GarlaZo.identist.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.GarlaZo.identist.R;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import app.format.Formatters;

import app.dispatch.ScreenHost;

import androidx.lifecycle.ViewModelProvider;


import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import chartdata.ChartSeries;

import app.callbacks.SettingsLoader;

import app.callbacks2.DatabaseRefs;
import app.callbacks2.DoubleMapper;
import app.callbacks2.LicenseCheckListener;

import app.util.ContextUtils;

import app.sync.dto.AppointmentRecord;
import app.sync.dto.ClinicSettingsRecord;
import app.sync.dto.ExpenseRecord;
import app.sync.dto.PaymentByDateSync;
import app.sync.dto.TreatmentSummarySync;
import app.sync.dto.UserRecord;

import com.github.mikephil.charting.utils.EntryXComparator;

import app.ui.handlers.ChartItemAdapter;
import app.ui.handlers.ChartVisibilityTask;
import app.ui.handlers.ColorPalette;
import app.ui.handlers.DateAxisFormatter;
import app.ui.handlers.LineChartItemClickListener;
import app.ui.handlers.LineChartTimeFilter;
import app.ui.handlers.LineChartTimeListener;
import app.ui.handlers.LineChartUpdater;
import app.ui.handlers.ObjectFactory;
import app.ui.handlers.ProfileDebtor;
import app.ui.handlers.PropertyExtractor;
import app.ui.handlers.StateViewModel;
import app.ui.handlers.StatisticItemClickListener;

public class LineChartTimeActivity extends ScreenHost {
    public static final int DEFAULT = 0, DEFAULT_VALUE = 0;

    public ListView                  typeList;
    public Button                    filterButton;
    public ImageLabelView            dateFromLabel, dateToLabel;
    public ListView                  valuesList;
    public TextView totalText;
    public LineChart                 chart;
    public LinearLayout              datesLayout;

    public ColorPalette palette;

    public LocalDate dateFrom, dateTo;

    /**
     * Parallel tables indexed by selectedType - 1, so index 0 is finance, 1 is visit count and 2
     * is debtors. onActivityResult reads both with the same index to redraw the header.
     */
    public final int[] titleResIds = new int[]{R.string.app_finance, R.string.app_visits_num, R.string.app_debtors};
    public final int[] iconResIds = new int[]{R.drawable.coins, R.drawable.magnifying_glass, R.drawable.client_unselected};

    /**
     * One-based mode: 1 finance, 2 visits, 3 debtors. It starts at finance to match the header set
     * in onCreate, and refreshStatistics and reloadChart both branch on it.
     */
    public           int              selectedType       = 1;
    /**
     * Recomputed from zero by each load pass and read afterwards by showFinanceTotals and
     * showVisitTotals. They hold values only for the last load of their mode.
     */
    public           double           treatmentsTotal    = 0d,
            paymentsTotal      = 0d,
            expensesTotal      = 0d,
            visitsTotal        = 0d,
            visitsAverage      = 0d;
    public           boolean          filterVisible      = false;
    /**
     * Starts empty. onCreate appends a space and the clinic currency, so each formatted amount
     * ends in that suffix.
     */
    public           String           currency           = "";
    /**
     * Start as empty lists rather than null, so the stream pipelines in the load methods run
     * safely before any records are present.
     */
    public List<TreatmentSummarySync> treatments = Collections.emptyList();
    public List<PaymentByDateSync> payments = Collections.emptyList();
    public List<ExpenseRecord> expenses = Collections.emptyList();
    public List<AppointmentRecord> visits = Collections.emptyList();

    public StateViewModel viewModel;

    public LicenseCheckListener treatmentRef, paymentRef, expenseRef;

	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_line_chart_time);

        // Supplies selectedId, used to filter every chart series, and entries, whose size decides
        // whether the debtor list is limited to the current user.
        viewModel = new ViewModelProvider(this).get(StateViewModel.class);

        // toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        // currency
        ClinicSettingsRecord settings = SettingsLoader.loadClinicSettings(this);
        // The settings are read once here, so a currency change takes effect only when the screen
        // is created again.
        currency += " " + settings.currency;

        // theme
        boolean isNightMode = DatabaseRefs.isNightMode(this);
        Resources res = getResources();
        palette = new ColorPalette(res);

        // layouts
        filterButton = findViewById(R.id.button_master_filter);
        dateFromLabel = findViewById(R.id.imageLabelDateFrom);
        dateToLabel = findViewById(R.id.imageLabelDateTo);
        typeList = findViewById(R.id.lvType);
        valuesList = findViewById(R.id.lvValues);
        datesLayout = findViewById(R.id.dates_layout);
        totalText = findViewById(R.id.textViewTotal);
        // Both ends start at today, giving a one-day range. An unfiltered visit average then
        // equals the visit total.
        dateFrom = LocalDate.now();
        dateTo = LocalDate.now();
        com.bumptech.glide.DateTimeFields.showDate(dateFromLabel, dateFrom);
        com.bumptech.glide.DateTimeFields.showDate(dateToLabel, dateTo);

        // statistic type
        showTypeHeader(R.drawable.coins, getString(R.string.app_finance));
        // The type header row is clickable. Index 0 selects the listener's behaviour for this
        // list.
        typeList.setOnItemClickListener(new StatisticItemClickListener(this, 0));

        // chart
        chart = findViewById(R.id.chart1);
        chart.setNoDataText(getString(R.string.loading));
        chart.setNoDataTextColor(palette.primaryTextColor);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);
        chart.setBackgroundColor(palette.secondaryBackgroundColor);
        // With zero offsets the plot fills the whole view. That is why the x labels sit TOP_INSIDE
        // and the y labels INSIDE_CHART.
        chart.setViewPortOffsets(0f, 0f, 0f, 0f);
        chart.getLegend().setEnabled(false);

        // x
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.TOP_INSIDE);
        xAxis.setTypeface(null);
        xAxis.setTextSize(10f);
        int gridColor = palette.monochromeTextColor;
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(true);
        xAxis.setTextColor(palette.primaryTextColor);
        xAxis.setCenterAxisLabels(true);
        // X values are whole epoch hours, so a granularity of 1 stops labels from landing between
        // hours when zoomed in.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new DateAxisFormatter(this));

        // y
        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeft.setTypeface(null);
        gridColor = palette.monochromeTextColorAlt;
        axisLeft.setTextColor(gridColor);
        axisLeft.setDrawGridLines(true);
        axisLeft.setGranularityEnabled(true);
        // The y axis is pinned at zero, so small sums are drawn against a zero baseline rather
        // than an auto-scaled minimum.
        axisLeft.setAxisMinimum(0f);
        chart.getAxisRight().setEnabled(false);
        axisLeft.setTextColor(palette.primaryTextColor);

        // listeners
        com.bumptech.glide.DateTimeFields.pickDateOnTap(getSupportFragmentManager(), dateFromLabel, new LineChartTimeListener(this, 0));
        com.bumptech.glide.DateTimeFields.pickDateOnTap(getSupportFragmentManager(), dateToLabel, new LineChartTimeListener(this, 1));
        com.bumptech.glide.FirebaseUtils.observeQuery(new ObjectFactory(25), DatabaseRefs.getChildReference("doctors"), null, new LineChartTimeListener(this, 2));

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // master
        if (requestCode == 23 && resultCode == RESULT_OK) {
            // A RESULT_OK without an intent leaves the current mode and header unchanged.
            if (data == null)
                return;

            int typeId = data.getIntExtra("type_id", 0);

            // falls back to the first type when no type matches the id
            selectedType = 1;
            // The extra is zero-based while selectedType is one-based. For example, type_id 2
            // matches at type 3 and shows debtors, while type_id 7 matches nothing and keeps 1.
            for (int type = 1; type <= 3; type++) {
                if (type - 1 == typeId) {
                    selectedType = type;
                    break;
                }
            }

            String typeName = getString(titleResIds[selectedType - 1]);

            showTypeHeader(iconResIds[selectedType - 1], typeName);

            refreshStatistics(selectedType);
        }
    }

    public final void refreshStatistics(int typeId) {
        // The no-data text reads "loading" while all three lists are non-null, and "no" as soon as
        // any of them is null.
        chart.setNoDataText((treatments != null && expenses != null && visits != null) ? getString(R.string.loading) : getString(R.string.app_no));
        switch (typeId) {
            case 1:
                // Finance and visits both show the filter button only when filterVisible is set.
                // Debtors always hide it.
                filterButton.setVisibility(filterVisible ? View.VISIBLE : View.GONE);
                // The ChartVisibilityTask callback runs after the chart data has been replaced.
                // Index 0 is finance and 1 is visits.
                loadFinanceChart(new ChartVisibilityTask(this, 0));
                break;

            case 2:
                filterButton.setVisibility(filterVisible ? View.VISIBLE : View.GONE);
                loadVisitsChart(new ChartVisibilityTask(this, 1));
                break;

            case 3:
                filterButton.setVisibility(View.GONE);
                Runnable onLoaded = new LineChartUpdater(this, 0);
                ArrayList<ProfileDebtor> doctors = new ArrayList<>();
                String assignedDoctor = null;
                // A limit applies only when there is more than one viewModel entry and the current
                // user lacks access. Then only records whose extracted id matches that user are
                // kept. Otherwise null is passed to matchesId.
                if (viewModel.entries != null && viewModel.entries.size() > 1) {
                    UserRecord user = ContextUtils.getCurrentUser(this);
                    if (user != null && !user.hasAccess) assignedDoctor = user.id;
                }
                // Records are grouped by the key each extractor returns, and that key is treated
                // as the patient id. Treatments and payments are grouped separately so either side
                // can be missing for a patient.
                Map<String, List<TreatmentSummarySync>> treatmentSums = (Map) treatments.stream()
                        .filter(ContextUtils.matchesId(assignedDoctor, new PropertyExtractor(15)))
                        .collect(Collectors.groupingBy(new PropertyExtractor(16)));
                Map<String, List<PaymentByDateSync>> paymentSums = (Map) payments.stream()
                        .filter(ContextUtils.matchesId(assignedDoctor, new PropertyExtractor(17)))
                        .collect(Collectors.groupingBy(new PropertyExtractor(18)));
                // The union of both key sets covers patients with only treatments or only
                // payments. Collecting to a set gives no defined order, so the debtor list order
                // is not stable.
                Stream.concat(treatmentSums.keySet().stream(), paymentSums.keySet().stream()).collect(Collectors.toSet()).forEach((patientId) -> {
                    List<TreatmentSummarySync> patientTreatments = treatmentSums.get(patientId);
                    List<PaymentByDateSync> patientPayments = paymentSums.get(patientId);
                    TreatmentSummarySync anyTreatment = patientTreatments != null ? patientTreatments.stream().findFirst().orElse(null) : null;
                    PaymentByDateSync anyPayment = patientPayments != null ? patientPayments.stream().findFirst().orElse(null) : null;
                    if (anyTreatment != null || anyPayment != null) {
                        // A missing side counts as zero. A patient is added only when treatments
                        // exceed payments by more than 0.1, so 100 against 99.95 is skipped and
                        // 100 against 50 adds a debt of 50.
                        Double treatmentsTotal = patientTreatments != null ? patientTreatments.stream().mapToDouble(new DoubleMapper(10)).sum() : 0f,
                                paymentsTotal = patientPayments != null ? patientPayments.stream().mapToDouble(new DoubleMapper(11)).sum() : 0f;
                        if (treatmentsTotal > paymentsTotal + 0.1)
                            doctors.add(new ProfileDebtor(patientId, treatmentsTotal - paymentsTotal, anyTreatment != null ? anyTreatment.profileName : anyPayment.profileName));

                    }
                });

                List<Map<String, Object>> items = new ArrayList<>( 1);
                double debtSum = 0d;
                for (ProfileDebtor doctor : doctors) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("image", doctor);
                    item.put("text_total", doctor.name);
                    item.put("text_name", Formatters.formatAmount(doctor.debt, currency));
                    item.put("profileId", doctor.uuid);
                    // debtSum adds every listed debt, so the total line shows the combined amount
                    // owed by all debtors shown.
                    debtSum += doctor.debt;
                    items.add(item);
                }
                totalText.setText(getString(R.string.app_total) + " " + Formatters.formatAmount(debtSum, currency));

                // The list shows the debtors through ChartItemAdapter, not the item maps built
                // above. The chart itself is not rebuilt in this mode.
                ChartItemAdapter adapter = new ChartItemAdapter(this, this, doctors);
                valuesList.setAdapter(adapter);

                onLoaded.run();
                break;
        }
    }

    public final void loadFinanceChart(Runnable onLoaded) {
        // treatment sums
        treatmentsTotal = 0d;
        // Each series passes through a validity check, a LineChartTimeFilter whose index selects
        // the record kind, and a match against the viewModel selection. The same three steps
        // repeat for payments and expenses.
        List<TreatmentSummarySync> treatmentList = (List) treatments.stream().filter(new app.callbacks.ValidityPredicate(27))
                .filter(new LineChartTimeFilter(this, 1))
                .filter(ContextUtils.matchesId(viewModel.selectedId, new PropertyExtractor(12)))
                .collect(Collectors.toList());
        ArrayList<Entry> treatmentEntries = new ArrayList<>();
        for (TreatmentSummarySync treatmentSum : treatmentList) {
            // Records in the same epoch hour share one point, so two treatments in one hour worth
            // 30 and 20 give a single entry with y 50. Epoch hour counts stay below 2^24, so the
            // float x compares exactly with the long.
            long date = toEpochHours(treatmentSum.treatmentDate);
            float sum = (float) treatmentSum.sum;
            // The running total adds the float-cast sum, so it can differ slightly from the exact
            // double sum of the records.
            treatmentsTotal += sum;
            boolean added = false;
            // This is a linear scan over existing points. Each x appears at most once, so at most
            // one entry receives the amount.
            for (int i = 0; i < treatmentEntries.size(); i++) {
                if (treatmentEntries.get(i).getX() == date) {
                    treatmentEntries.get(i).setY(treatmentEntries.get(i).getY() + sum);
                    added = true;
                }
            }
            if (!added)
                treatmentEntries.add(new Entry(date, sum));
        }

        // payment sums
        paymentsTotal = 0d;
        List<PaymentByDateSync> paymentList = (List) payments.stream().filter(new app.callbacks.ValidityPredicate(28))
                .filter(new LineChartTimeFilter(this, 2))
                .filter(ContextUtils.matchesId(viewModel.selectedId, new PropertyExtractor(13)))
                .collect(Collectors.toList());
        ArrayList<Entry> paymentEntries = new ArrayList<>();
        for (PaymentByDateSync paymentSum : paymentList) {
            float sum = (float) paymentSum.sum;
            paymentsTotal += sum;
            long date = toEpochHours(paymentSum.paymentDate);
            boolean added = false;
            for (int i = 0; i < paymentEntries.size(); i++) {
                if (paymentEntries.get(i).getX() == date) {
                    paymentEntries.get(i).setY(paymentEntries.get(i).getY() + sum);
                    added = true;
                }
            }
            if (!added)
                paymentEntries.add(new Entry(date, sum));
        }

        // expense sums
        expensesTotal = 0d;
        List<ExpenseRecord> expenseList = (List) expenses.stream().filter(new app.callbacks.ValidityPredicate(29))
                .filter(new LineChartTimeFilter(this, 3))
                .filter(ContextUtils.matchesId(viewModel.selectedId, new PropertyExtractor(14)))
                .collect(Collectors.toList());
        ArrayList<Entry> expenseEntries = new ArrayList<>();
        for (ExpenseRecord expenseSum : expenseList) {
            // The amount acts as a quantity only when positive. Sum 12.5 with amount 4 adds 50,
            // while amount 0 or below adds 12.5.
            double multiplier = expenseSum.amount > 0 ? expenseSum.amount : 1f;
            float sum = (float) (expenseSum.sum * multiplier);
            expensesTotal += sum;
            long date = toEpochHours(expenseSum.expenseDateTime);
            boolean added = false;
            for (int i = 0; i < expenseEntries.size(); i++) {
                if (expenseEntries.get(i).getX() == date) {
                    expenseEntries.get(i).setY(expenseEntries.get(i).getY() + sum);
                    added = true;
                }
            }
            if (!added)
                expenseEntries.add(new Entry(date, sum));
        }

        List<ILineDataSet> sets = new ArrayList<>();

        // sets
        if (treatmentEntries.size() > 0) {
            // The line renderer draws points in list order, so the entries are sorted by x first.
            // Only non-empty series are added, which can leave fewer than three sets.
            Collections.sort(treatmentEntries, new EntryXComparator());
            ChartSeries treatmentSet = new ChartSeries(getString(R.string.app_treatments), treatmentEntries);
            // Series colours come from the palette entries named like the R.color swatches that
            // showFinanceTotals places beside each total.
            treatmentSet.setLineColor(palette.statistic1Color);
            treatmentSet.setCircleColor(palette.statistic1Color);
            treatmentSet.valueColors.clear();
            treatmentSet.valueColors.add(palette.statistic1Color);
            treatmentSet.applyStyle();
            sets.add(treatmentSet);
        }
        if (paymentEntries.size() > 0) {
            Collections.sort(paymentEntries, new EntryXComparator());
            ChartSeries paymentSet = new ChartSeries(getString(R.string.app_payments), paymentEntries);
            paymentSet.setLineColor(palette.statistic2Color);
            paymentSet.setCircleColor(palette.statistic2Color);
            paymentSet.valueColors.clear();
            paymentSet.valueColors.add(palette.statistic2Color);
            paymentSet.applyStyle();
            sets.add(paymentSet);
        }
        if (expenseEntries.size() > 0) {
            Collections.sort(expenseEntries, new EntryXComparator());
            ChartSeries expenseSet = new ChartSeries(getString(R.string.app_expenses), expenseEntries);
            expenseSet.setLineColor(palette.statistic3Color);
            expenseSet.setCircleColor(palette.statistic3Color);
            expenseSet.valueColors.clear();
            expenseSet.valueColors.add(palette.statistic3Color);
            expenseSet.applyStyle();
            sets.add(expenseSet);
        }

        // update
        chart.clear();
        if (sets.size() > 0) {
            LineData chartData = new LineData(sets);
            chart.setData(chartData);
        }
        // The callback runs even when nothing was plotted, so the totals still refresh, showing
        // zero.
        onLoaded.run();
    }

    public final void loadVisitsChart(Runnable onLoaded) {
        // entries
        visitsTotal = 0d;
        List<AppointmentRecord> visitList = (List) visits.stream()
                .filter(new LineChartTimeFilter(this, 0))
                .filter(ContextUtils.matchesId(viewModel.selectedId, new PropertyExtractor(11)))
                .collect(Collectors.toList());
        ArrayList<Entry> chartEntries = new ArrayList<>();
        for (AppointmentRecord appointment : visitList) {
            // Each visit is placed at local midnight of its date, so all visits on one day share a
            // point. A visit without a date falls into the current hour.
            long date = toEpochHours((appointment.eventDate == null ? LocalDateTime.now() : appointment.eventDate.atTime(0, 0, 0, 0)));
            visitsTotal++;
            boolean added = false;
            for (int i = 0; i < chartEntries.size(); i++) {
                if (chartEntries.get(i).getX() == date) {
                    // Each visit adds one to its day's point, so three visits on the same day give
                    // one entry with y 3.
                    chartEntries.get(i).setY(chartEntries.get(i).getY() + 1f);
                    added = true;
                }
            }
            if (!added)
                chartEntries.add(new Entry(date, 1));
        }

        // average
        visitsAverage = 0d;
        // The count is inclusive of both ends, so the 1st to the 7th is 7 days and 14 visits
        // average 2. If the end date is before the start, the average stays 0.
        long days = dateTo.toEpochDay() - dateFrom.toEpochDay() + 1l;
        if (days > 0)
            visitsAverage = (double) visitsTotal / (double) days;

        List<ILineDataSet> sets = new ArrayList<>();

        // sets
        if (chartEntries.size() > 0) {
            Collections.sort(chartEntries, new EntryXComparator());
            ChartSeries treatmentSet = new ChartSeries(getString(R.string.app_treatments), chartEntries);
            treatmentSet.setLineColor(palette.primaryTextColor);
            treatmentSet.setCircleColor(palette.primaryTextColor);
            treatmentSet.applyStyle();
            sets.add(treatmentSet);
        }

        // update
        chart.clear();
        if (sets.size() > 0) {
            LineData chartData = new LineData(sets);
            chart.setData(chartData);
        }
        onLoaded.run();

    }

    public final void showFinanceTotals() {
        String[] columns = {"image", "text_name", "text_total"};
        List<Map<String, Object>> items = new ArrayList<>( 1);
        Map<String, Object> treatmentItem = new HashMap<>();
        // SimpleAdapter reads a numeric string bound to an ImageView as a resource id, so each row
        // shows its series colour as a swatch.
        treatmentItem.put("image", Integer.toString(R.color.statistic1Color));
        treatmentItem.put("text_total", getString(R.string.app_treatments));
        treatmentItem.put("text_name", Formatters.formatAmount(treatmentsTotal, currency));
        items.add(treatmentItem);
        Map<String, Object> paymentItem = new HashMap<>();
        paymentItem.put("image", Integer.toString(R.color.statistic2Color));
        paymentItem.put("text_total", getString(R.string.app_payments));
        paymentItem.put("text_name", Formatters.formatAmount(paymentsTotal, currency));
        items.add(paymentItem);
        Map<String, Object> expenseItem = new HashMap<>();
        expenseItem.put("image", Integer.toString(R.color.statistic3Color));
        expenseItem.put("text_total", getString(R.string.app_expenses));
        expenseItem.put("text_name", Formatters.formatAmount(expensesTotal, currency));
        items.add(expenseItem);
        // Columns map in order: the colour to imageViewType, the amount (key text_name) to
        // textViewName, and the label (key text_total) to textViewTotal.
        SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.item_statistic,
                columns, new int[]{R.id.imageViewType, R.id.textViewName, R.id.textViewTotal});
        valuesList.setAdapter(adapter);
        valuesList.setOnItemClickListener(new StatisticItemClickListener(this, 1));
    }

    public final void showVisitTotals() {
        // Only the two text columns are bound, so the layout's image view is left unset. The first
        // row is the visit count and the second the daily average.
        String[] columns = {"text_name", "text_total"};
        List<Map<String, Object>> items = new ArrayList<>( 1);
        Map<String, Object> visitTotal = new HashMap<>();
        visitTotal.put("text_total", getString(R.string.app_calc03));
        visitTotal.put("text_name", Formatters.formatNumber(visitsTotal));
        items.add(visitTotal);
        Map<String, Object> visitAverage = new HashMap<>();
        visitAverage.put("text_total", getString(R.string.app_calc04));
        visitAverage.put("text_name", Formatters.formatNumber(visitsAverage));
        items.add(visitAverage);
        SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.item_statistic,
                columns, new int[]{R.id.textViewName, R.id.textViewTotal});
        valuesList.setAdapter(adapter);
        valuesList.setOnItemClickListener(new LineChartItemClickListener());
    }

    /**
     * The header is a one-row list. The icon id is passed as a string so SimpleAdapter resolves it
     * as a drawable resource.
     */
    public final void showTypeHeader(int image, String name) {
        String[] columns = {"text", "image"};
        List<Map<String, Object>> items = new ArrayList<>( 1);
        Map<String, Object> header = new HashMap<>();
        header.put("text", name);
        header.put("image", Integer.toString(image));
        items.add(header);
        SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.item_event_profile,
                columns, new int[]{R.id.profileText, R.id.profileImg});
        typeList.setAdapter(adapter);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items inflated gives an empty options menu. Only the home button
        // is handled below.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each stored listener is detached from the same child path it was expected on. The stat_
        // and expenses paths must match where the listeners were attached.
        DatabaseRefs.getChildReference("stat_treatments").removeEventListener(treatmentRef);
        DatabaseRefs.getChildReference("stat_payments").removeEventListener(paymentRef);
        DatabaseRefs.getChildReference("expenses").removeEventListener(expenseRef);
    }

    // UTIL

    public static long toEpochHours(LocalDateTime now) {
        // A null time falls back to the current time, so the caller gets the present hour rather
        // than an exception.
        if (now == null) return toEpochHours(LocalDateTime.now());
        ZonedDateTime zdt = now.atZone(ZoneId.systemDefault());
        Instant instant = zdt.toInstant();
        // The local time is read in the device's zone and then truncated to whole hours since the
        // epoch. A moment 5 hours 59 minutes after the epoch maps to 5.
        return TimeUnit.MILLISECONDS.toHours(instant.toEpochMilli());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every return to the screen. After onActivityResult this refreshes a second time
        // with the same type.
        refreshStatistics(selectedType);
    }

    public final void reloadChart() {
        // Only the two chart modes are rebuilt, with LineChartUpdater callbacks 2 and 3. In debtor
        // mode nothing happens.
        if (selectedType == 1)
            loadFinanceChart(new LineChartUpdater(this, 2));
        else if (selectedType == 2)
            loadVisitsChart(new LineChartUpdater(this, 3));
    }

}
