/*
 * Shows statistics drawn from the Realm database in a single screen: per-day line charts of
 * treatment, payment and expense sums or of visit counts over a chosen date range, or a list of
 * profiles whose treatment charges exceed their payments. periodType selects the mode. onCreate,
 * onResume, onDateSet and onActivityResult each call the matching load method and then the
 * matching show method. The load methods widen fromDate and toDate to whole days and refill the
 * total fields that the show methods read, so a load must run before its show. In debtors mode the
 * chart and date row are hidden, and a summed total line is shown instead.
 */
package com.GarlaZo.identist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.GarlaZo.identist.model.CurrencySetting;
import com.GarlaZo.identist.model.Expense;
import com.GarlaZo.identist.model.Payment;
import com.GarlaZo.identist.model.Profile;
import com.GarlaZo.identist.model.Treatment;
import com.GarlaZo.identist.model.Visit;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.realm.Realm;
import io.realm.af;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements the date picker's listener, so the from and to pickers both report back to onDateSet
 * and are told apart by the fragment tag they were shown with.
 */
public class LineChartTime extends BaseActivity implements DatePickerDialog.OnDateSetListener
{
    /**
     * Obtained in onCreate from the application's provider and closed in onDestroy; every load
     * method and showProfileDebts queries through it.
     */
    public Realm realm;
    /**
     * Must be assigned in onCreate before the first loadFinanceData call, which writes data into
     * it.
     */
    private LineChart chart;
    ListView typeList;
    ListView valuesList;
    /**
     * Holds the from/to date views; hidden in debtors mode, where no date range applies.
     */
    LinearLayout datesLayout;
    TextView fromDateView;
    TextView toDateView;
    /**
     * Shows the summed debt and is visible only in debtors mode.
     */
    private TextView totalView;

    /**
     * Inclusive start of the range; the load methods move it to local midnight, so after a load it
     * holds 00:00:00.000 of its day.
     */
    Date fromDate;
    /**
     * End of the range; the load methods move it to 23:59:59 of its day, and the filters treat it
     * as exclusive.
     */
    Date toDate;


    // 0 - finance totals by days
    // 1 - visit totals by days
    // 2 - debtors profiles
    int periodType = 0;

    /**
     * Sums for the current range, rebuilt by loadFinanceData and read by showFinanceStats, so they
     * are stale until a load runs.
     */
    double treatmentsTotal = 0;
    double paymentsTotal = 0;
    double expensesTotal = 0;

    /**
     * Visit count and per-day average, rebuilt by loadVisitData and read by showVisitStats.
     */
    double visitsTotal = 0;
    double visitsAverage = 0;

    /**
     * Drawable ids shown beside the three finance rows in showFinanceStats.
     */
    int treatmentIcon = R.drawable.marker_blue_dark;
    int paymentIcon = R.drawable.marker_salmon;
    int expenseIcon = R.drawable.marker_purple;

    /**
     * Both arrays are indexed by periodType, so their order must match the 0, 1, 2 meanings listed
     * above.
     */
    int[] typeLabelIds = {R.string.finance, R.string.visits, R.string.debtors};
    int[] typeIconIds = {R.drawable.finance, R.drawable.visits, R.drawable.debtors};

    /**
     * Request code for the type picker; onActivityResult acts only on results that carry this
     * code.
     */
    final int statisticRequestCode = 23;

    RelativeLayout backLayout;

    /**
     * Holds either nothing or a space followed by the stored currency symbol, and is appended to
     * every formatted amount.
     */
    String currencySuffix = "";

    /**
     * Builds up to three line series, one each for treatments, payments and expenses, with one
     * point per day holding that day's summed amount, and adds up the range totals. Days with no
     * records get no point, and a series with no points is left out.
     */
    private void loadFinanceData()
    {
        // stretch the period to whole days

        Calendar c = Calendar.getInstance();
        // Snaps fromDate to local midnight; because milliseconds are cleared too, it is exactly
        // the start of the day.
        c.setTime(fromDate);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        fromDate = c.getTime();

        // toDate keeps its milliseconds, so it ends between 23:59:59.000 and 23:59:59.999; the
        // filters below use it as an exclusive bound.
        c.setTime(toDate);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        toDate = c.getTime();

        treatmentsTotal = 0;
        // Treatments are placed on the date of their visit, not on the date of their own record.
        af<Treatment> treats = ((io.realm.r) realm.a(Treatment.class).b()).a("date_create");

        ArrayList<Entry> values = new ArrayList<Entry>();

        // Wrapping each treatment with its visit date lets the list be sorted by that date, so new
        // day entries are appended in ascending order.
        List<DatedItem> items = new ArrayList<DatedItem>();
        for (Treatment tr : treats) {
            items.add(new DatedItem(tr, tr.getVisit().getDate()));
        }
        Collections.sort(items, new DateComparator());
        for (DatedItem item : items) {
            // The lower bound is inclusive; an item stamped exactly at toDate is left out.
            if (!item.item.getVisit().getDate().before(fromDate) && item.item.getVisit().getDate().before(toDate)) {
                Date curr = item.item.getVisit().getDate();

                // Reduces the record to its local day. Milliseconds are not cleared here, but
                // toHours truncates, so for example 86,400,999 ms still gives 24.
                c.setTime(curr);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                // X is the day's midnight in whole hours since the epoch. These values stay well
                // under 2^24, so they fit a float Entry x exactly, which millisecond values would
                // not.
                long x = TimeUnit.MILLISECONDS.toHours(c.getTime().getTime());
                // A treatment's amount is price times count, for example 2 × 45.5 = 91.
                float y = (float) item.item.getPrice() * item.item.getCount();
                treatmentsTotal += y;

                // Merges into the entry already holding this day, if there is one; only when none
                // matches is a new point appended, so each day appears once per series. Two
                // amounts of 30 and 20 on one day give a single point of 50.
                boolean added = false;
                for (int i = 0; i < values.size(); i++) {
                    if (values.get(i).i() == x) {
                        values.get(i).a(values.get(i).b() + y);
                        added = true;
                    }
                }
                if (!added) {
                    values.add(new Entry(x, y));
                }
            }
        }
        // Payments are bucketed by their own date, with the same day snapping and merging as
        // treatments but without the sort.
        paymentsTotal = 0;
        af<Payment> pays = ((io.realm.r) realm.a(Payment.class).b()).a("date_payment");

        ArrayList<Entry> values2 = new ArrayList<Entry>();

        for (Payment payment : pays) {
            if (!payment.getDate().before(fromDate) && payment.getDate().before(toDate)) {
                float y = (float)payment.getAmount();
                paymentsTotal += y;

                Date d = payment.getDate();
                c.setTime(d);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                long x = TimeUnit.MILLISECONDS.toHours(c.getTime().getTime());

                boolean added = false;
                for (int i = 0; i < values2.size(); i++) {
                    if (values2.get(i).i() == x) {
                        values2.get(i).a(values2.get(i).b() + y);
                        added = true;
                    }
                }
                if (!added) {
                    values2.add(new Entry(x, y));
                }
            }
        }

        // Same steps as for payments, applied to expense records.
        expensesTotal = 0;
        af<Expense> exps = ((io.realm.r) realm.a(Expense.class).b()).a("date_expense");

        ArrayList<Entry> values3 = new ArrayList<Entry>();

        for (Expense expense : exps) {
            if (!expense.getDate().before(fromDate) && expense.getDate().before(toDate)) {
                float y = (float)expense.getAmount();
                expensesTotal += y;

                Date d = expense.getDate();
                c.setTime(d);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                long x = TimeUnit.MILLISECONDS.toHours(c.getTime().getTime());

                boolean added = false;
                for (int i = 0; i < values3.size(); i++) {
                    if (values3.get(i).i() == x) {
                        values3.get(i).a(values3.get(i).b() + y);
                        added = true;
                    }
                }
                if (!added) {
                    values3.add(new Entry(x, y));
                }
            }
        }

        // Only non-empty series are added, so a range with no records yields no data sets.
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        if (values.size() > 0) {
            LineDataSet d1 = new LineDataSet(values, getString(R.string.treatments));
            d1.b(Color.rgb(40, 22, 111));
            d1.f(Color.rgb(40, 22, 111));
            d1.b(3f);
            dataSets.add(d1);
        }
        if (values2.size() > 0){
            LineDataSet d2 = new LineDataSet(values2, getString(R.string.payments));
            d2.b(Color.rgb(245, 130, 129));
            d2.f(Color.rgb(245, 130, 129));
            d2.b(3f);
            dataSets.add(d2);
        }
        if (values3.size() > 0){
            LineDataSet d3 = new LineDataSet(values3, getString(R.string.expenses));
            d3.b(Color.rgb(168,110,230));
            d3.f(Color.rgb(168,110,230));
            d3.b(3f);
            dataSets.add(d3);
        }

        chart.w();

        // With no series at all, setData is skipped.
        if (dataSets.size() > 0) {
            LineData data = new LineData(dataSets);
            chart.setData(data);
        }
    }

    /**
     * Builds one series with the number of visits per day in the range, plus the total visit count
     * and the average per calendar day of the range.
     */
    private void loadVisitData()
    {
        Calendar c = Calendar.getInstance();
        c.setTime(fromDate);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        fromDate = c.getTime();

        c.setTime(toDate);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        toDate = c.getTime();

        visitsTotal = 0;
        af<Visit> events = ((io.realm.r) realm.a(Visit.class).b()).a("date_event");

        ArrayList<Entry> values = new ArrayList<Entry>();

        for (Visit visit : events) {
            if (!visit.getDate().before(fromDate) && visit.getDate().before(toDate)) {
                Date curr = visit.getDate();

                c.setTime(curr);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                long x = TimeUnit.MILLISECONDS.toHours(c.getTime().getTime());

                // Counts every visit inside the range; each adds 1 to its day's point below.
                visitsTotal++;

                boolean added = false;
                for (int i = 0; i < values.size(); i++) {
                    if (values.get(i).i() == x) {
                        values.get(i).a(values.get(i).b() + 1);
                        added = true;
                    }
                }
                if (!added) {
                    values.add(new Entry(x, 1));
                }
            }
        }

        visitsAverage = 0;
        // Counts the days in the range inclusively. From midnight to 23:59:59 of the same day
        // truncates to 0 days, and adding 1 gives 1; a three-day range gives 2 + 1 = 3.
        long dayCount = toDate.getTime() - fromDate.getTime();
        dayCount = TimeUnit.DAYS.convert(dayCount, TimeUnit.MILLISECONDS) + 1;
        // Handles a reversed range: with fromDate two days after toDate, the difference truncates
        // to -1 days, dayCount becomes 0, and the average stays 0.
        if (dayCount > 0) {
            visitsAverage = visitsTotal / dayCount;
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        if (values.size() > 0) {
            LineDataSet d1 = new LineDataSet(values, getString(R.string.treatments));
            d1.b(Color.rgb(40, 22, 111));
            d1.f(Color.rgb(40, 22, 111));
            d1.b(3f);
            dataSets.add(d1);
        }

        chart.w();

        if (dataSets.size() > 0) {
            LineData data = new LineData(dataSets);
            chart.setData(data);
        }
    }

    /**
     * Orders DatedItem values by date, ascending. The raw Comparator casts both arguments, so it
     * works only on lists of DatedItem.
     */
    public class DateComparator implements Comparator {
        public int compareDates(DatedItem o1, DatedItem o2) {
            return o1.date.compareTo(o2.date);
        }
        public int compare(Object o1, Object o2) {
            return compareDates((DatedItem)o1, (DatedItem)o2);
        }
    }

    /**
     * Pairs a treatment with the date used to sort it.
     */
    class DatedItem {
        Treatment item;
        Date date;
        public DatedItem(Treatment item, Date date) {
            this.item = item;
            this.date = date;
        }
    }

    /**
     * Receives a picked day from either picker; the dialog tag says which bound it sets.
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        if ("fromDate".equals(dialog.getTag())) {
            // Starts from the current bound, so its time of day is kept and only the year, month
            // and day change.
            c.setTime(fromDate);
        } else if ("toDate".equals(dialog.getTag())) {
            c.setTime(toDate);
        }

        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, monthOfYear);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        if ("fromDate".equals(dialog.getTag())) {
            fromDate = c.getTime();
            fromDateView.setText(DateUtils.formatDateTime(getApplicationContext(),
                    c.getTimeInMillis(), DateUtils.FORMAT_ABBREV_MONTH|DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE));

        } else if ("toDate".equals(dialog.getTag())) {
            toDate = c.getTime();
            toDateView.setText(DateUtils.formatDateTime(getApplicationContext(),
                    c.getTimeInMillis(), DateUtils.FORMAT_ABBREV_MONTH|DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE));

        }
        // Reloads for the new range; debtors mode has no range, so nothing reloads there.
        if (periodType == 0) {
            loadFinanceData();
            showFinanceStats();

        } else if (periodType == 1) {
            loadVisitData();
            showVisitStats();

        }
        // Redraws the chart with whatever data the load set.
        chart.invalidate();
    }

    /**
     * Fills the one-row type list with the current mode's label and icon; tapping that row opens
     * the type picker.
     */
    public void showTypeItem(String item, int imageId) {
        final String ATTRIBUTE_NAME_TEXT = "text";
        final String ATTRIBUTE_NAME_IMAGE = "image";

        String[] from = { ATTRIBUTE_NAME_TEXT, ATTRIBUTE_NAME_IMAGE };
        int[] to = { R.id.profileText, R.id.profileImg };

        ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(1);
        Map<String, Object> m;

        m = new HashMap<String, Object>();
        m.put(ATTRIBUTE_NAME_TEXT, item);
        // SimpleAdapter treats a string bound to an ImageView as a resource id when it parses as
        // an integer, so the drawable id is stored as text.
        m.put(ATTRIBUTE_NAME_IMAGE, Integer.toString(imageId));
        data.add(m);

        SimpleAdapter sAdapter = new SimpleAdapter(getApplicationContext(), data, R.layout.item_event_profile,
                from, to);
        typeList.setAdapter(sAdapter);
    }

    /**
     * Shows three rows with the treatment, payment and expense totals from the last
     * loadFinanceData run.
     */
    public void showFinanceStats() {
        final String ATTRIBUTE_NAME_TEXT_NAME = "text_name";
        final String ATTRIBUTE_NAME_TEXT_TOTAL = "text_total";
        final String ATTRIBUTE_NAME_IMAGE = "image";

        String[] from = { ATTRIBUTE_NAME_IMAGE, ATTRIBUTE_NAME_TEXT_NAME, ATTRIBUTE_NAME_TEXT_TOTAL };
        int[] to = { R.id.imageViewType, R.id.textViewName, R.id.textViewTotal };

        ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(1);
        Map<String, Object> m;

        m = new HashMap<String, Object>();
        m.put(ATTRIBUTE_NAME_IMAGE, Integer.toString(treatmentIcon));
        // The label goes to textViewTotal and the formatted amount to textViewName, following the
        // order of the from/to arrays. String.format uses the default locale, so the decimal
        // separator follows it.
        m.put(ATTRIBUTE_NAME_TEXT_TOTAL, getString(R.string.treatments));
        m.put(ATTRIBUTE_NAME_TEXT_NAME, String.format("%.2f", treatmentsTotal) + currencySuffix);
        data.add(m);

        m = new HashMap<String, Object>();
        m.put(ATTRIBUTE_NAME_IMAGE, Integer.toString(paymentIcon));
        m.put(ATTRIBUTE_NAME_TEXT_TOTAL, getString(R.string.payments));
        m.put(ATTRIBUTE_NAME_TEXT_NAME, String.format("%.2f", paymentsTotal) + currencySuffix);
        data.add(m);

        m = new HashMap<String, Object>();
        m.put(ATTRIBUTE_NAME_IMAGE, Integer.toString(expenseIcon));
        m.put(ATTRIBUTE_NAME_TEXT_TOTAL, getString(R.string.expenses));
        m.put(ATTRIBUTE_NAME_TEXT_NAME, String.format("%.2f", expensesTotal) + currencySuffix);
        data.add(m);

        SimpleAdapter sAdapter = new SimpleAdapter(getApplicationContext(), data, R.layout.item_statistic,
                from, to);
        valuesList.setAdapter(sAdapter);

        // A no-op listener replaces the debtors click handler that may already be set on this
        // shared list.
        valuesList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
            }
        });
    }

    /**
     * Shows two rows from the last loadVisitData run, the visit count and the per-day average,
     * both with two decimals.
     */
    public void showVisitStats() {
        final String ATTRIBUTE_NAME_TEXT_NAME = "text_name";
        final String ATTRIBUTE_NAME_TEXT_TOTAL = "text_total";

        String[] from = { ATTRIBUTE_NAME_TEXT_NAME, ATTRIBUTE_NAME_TEXT_TOTAL };
        int[] to = { R.id.textViewName, R.id.textViewTotal };

        ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(1);
        Map<String, Object> m;

        m = new HashMap<String, Object>();
        m.put(ATTRIBUTE_NAME_TEXT_TOTAL, getString(R.string.visits_total));
        m.put(ATTRIBUTE_NAME_TEXT_NAME, String.format("%.2f", visitsTotal));
        data.add(m);

        m = new HashMap<String, Object>();
        m.put(ATTRIBUTE_NAME_TEXT_TOTAL, getString(R.string.visits_average));
        m.put(ATTRIBUTE_NAME_TEXT_NAME, String.format("%.2f", visitsAverage));
        data.add(m);

        SimpleAdapter sAdapter = new SimpleAdapter(getApplicationContext(), data, R.layout.item_statistic,
                from, to);
        valuesList.setAdapter(sAdapter);

        valuesList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
            }
        });
    }

    /**
     * Lists each profile whose treatment charges exceed its payments, together with the
     * difference, and shows the sum of those differences in totalView.
     */
    public void showProfileDebts() {
        List<ProfileStat> items = new ArrayList<ProfileStat>();

        af<Profile> profiles = ((io.realm.r) realm.a(Profile.class).b()).a("LastName");
        for (Profile p : profiles) {
            // Debt is price × count summed over every treatment of every visit of the profile,
            // compared with the sum of all its payments, with no date limit.
            double paymentSum = 0;
            double debtSum = 0;
            for(Payment payment : p.getPayments()) {
                paymentSum += payment.getAmount();
            }
            for (Visit visit : p.getVisits()) {
                for (Treatment treatment : visit.getTreatments()) {
                    debtSum += treatment.getPrice() * treatment.getCount();
                }
            }
            Log.d("SSS1", "S" + paymentSum);
            Log.d("SSS2", "S" + debtSum);

            // Only a positive balance is listed: charges of 3 × 50 = 150 against payments of 100
            // give a row of 50, while a fully paid or overpaid profile is skipped.
            if (debtSum > paymentSum) {
                items.add(new ProfileStat(p.getId(), debtSum - paymentSum,
                        p.getLastName() + " " + p.getFirstName(), p.getSex()));
            }
        }

        final String ATTRIBUTE_NAME_TEXT_NAME = "text_name";
        final String ATTRIBUTE_NAME_TEXT_TOTAL = "text_total";
        final String ATTRIBUTE_NAME_IMAGE = "image";

        String[] from = { ATTRIBUTE_NAME_IMAGE, ATTRIBUTE_NAME_TEXT_NAME, ATTRIBUTE_NAME_TEXT_TOTAL };
        int[] to = { R.id.imageViewType, R.id.textViewName, R.id.textViewTotal };

        ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(1);
        Map<String, Object> m;

        double debtsTotal = 0;

        for (ProfileStat i : items) {
            m = new HashMap<String, Object>();
            // A sex value of 1 selects the female icon; any other value gets the male icon.
            m.put(ATTRIBUTE_NAME_IMAGE, Integer.toString(i.iconRes == 1 ?
                    R.drawable.sex_female : R.drawable.sex_male));
            m.put(ATTRIBUTE_NAME_TEXT_TOTAL, i.title);
            m.put(ATTRIBUTE_NAME_TEXT_NAME, String.format("%.2f", i.amount) + currencySuffix);
            // The id travels in the row map so the click handler can read it back from the adapter
            // item.
            m.put("profileId", i.profileId);

            debtsTotal += i.amount;

            data.add(m);
        }

        // The total is the sum of the listed balances only, formatted with two decimals and the
        // currency suffix.
        totalView.setText(getString(R.string.total)+" "+String.format("%.2f", debtsTotal) + currencySuffix);

        SimpleAdapter sAdapter = new SimpleAdapter(getApplicationContext(), data, R.layout.item_visits_in_profile,
                from, to);
        valuesList.setAdapter(sAdapter);

        // Opening a profile passes its id both through static fields of ProfileTabActivity and as
        // intent extras.
        valuesList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                ProfileTabActivity.mode = 1;
                // getItemAtPosition returns the row's map as built above, which is why it is cast
                // to HashMap.
                String tmpProfileId = (String) ((HashMap) parent.getItemAtPosition(position)).get("profileId");
                ProfileTabActivity.profileId = tmpProfileId;

                Intent intent = new Intent(LineChartTime.this, ProfileTabActivity.class);
                intent.putExtra("edit", 1);
                intent.putExtra("profile_id", tmpProfileId);

                // Request code 1 is not handled in onActivityResult; the list refreshes on return
                // because onResume calls showProfileDebts again.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * One row of the debtors list: the balance, the display name, the sex value used to pick the
     * icon, and the profile id.
     */
    class ProfileStat {
        double amount;
        String title;
        int iconRes;
        String profileId;

        public ProfileStat(String profileId, double amount, String title, int iconRes) {
            this.amount = amount;
            this.title = title;
            this.iconRes = iconRes;
            this.profileId = profileId;
        }
    };

    /**
     * Applies the mode chosen in the type picker, reloads and shows its stats, and switches which
     * views are visible.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == statisticRequestCode) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                // A missing type_id falls back to finance; the value indexes the three-entry label
                // and icon arrays.
                periodType = data.getIntExtra("type_id", 0);

                showTypeItem(getString(typeLabelIds[periodType]), typeIconIds[periodType]);
                if (periodType == 0) {
                    loadFinanceData();
                    showFinanceStats();
                }
                else if (periodType == 1) {
                    loadVisitData();
                    showVisitStats();
                }
                else {
                    // Debtors mode hides the chart and date row, shows the total line, and returns
                    // before the visibility reset below.
                    showProfileDebts();
                    chart.setVisibility(LinearLayout.GONE);
                    datesLayout.setVisibility(LinearLayout.GONE);
                    totalView.setVisibility(LinearLayout.VISIBLE);
                    return;
                }
                chart.setVisibility(LinearLayout.VISIBLE);
                datesLayout.setVisibility(LinearLayout.VISIBLE);
                totalView.setVisibility(LinearLayout.GONE);
            }
        }
    }

    /**
     * Sets up the views, the Realm handle, the currency suffix, the chart styling and the date
     * pickers, then draws today's finance data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_chart_time);
        getSupportActionBar().b(true);
        getSupportActionBar().a(true);

        backLayout = (RelativeLayout) findViewById(R.id.ll_back);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int imageID = prefs.getInt("fon", 1);
        // Applies the stored background choice, default 1, to the root layout.
        MainActivity.setRelativeLayoutBackground(backLayout, getApplicationContext(), imageID);

        // Must be obtained before any load, since every load method queries it.
        realm = ((MyAppication) getApplicationContext()).getRealmProvider().getRealm();

        // An absent settings record or a blank symbol leaves amounts without a suffix.
        CurrencySetting sym = (CurrencySetting) realm.a(CurrencySetting.class).c();
        if (sym != null && sym.getSymbol().compareTo("") != 0) {
            currencySuffix += " " + sym.getSymbol();
        }

        fromDateView = (TextView)findViewById(R.id.textViewDateFrom);
        toDateView = (TextView)findViewById(R.id.textViewDateTo);
        typeList = (ListView)findViewById(R.id.lvType);
        valuesList = (ListView)findViewById(R.id.lvValues);
        datesLayout = (LinearLayout) findViewById(R.id.dates_layout);
        totalView = (TextView) findViewById(R.id.textViewTotal);

        // Both bounds start at the current instant; loadFinanceData then widens them to the whole
        // of today, so the first chart covers a single day.
        fromDate = Calendar.getInstance().getTime();
        toDate = fromDate;

        fromDateView.setText(DateUtils.formatDateTime(getApplicationContext(), fromDate.getTime(), DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE));
        toDateView.setText(DateUtils.formatDateTime(getApplicationContext(), toDate.getTime(), DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE));

        // Finance is the starting mode, matching the initial periodType of 0.
        showTypeItem(getString(R.string.finance), R.drawable.finance);
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                // The picker's result comes back to onActivityResult under statisticRequestCode.
                Intent intent = new Intent(LineChartTime.this, StatisticListActivity.class);
                startActivityForResult(intent, statisticRequestCode);
            }
        });

        chart = (LineChart) findViewById(R.id.chart1);
        chart.setNoDataText(getString(R.string.no_chart_data));
        chart.setNoDataTextColor(Color.rgb(40, 22, 111));

        // no description text
        chart.getDescription().e(false);

        // enable touch gestures
        chart.setTouchEnabled(true);

        chart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        chart.setDrawGridBackground(false);

        chart.setHighlightPerDragEnabled(true);

        // A semi-transparent white background, alpha 150 of 255, lets the layout background show
        // through.
        chart.setBackgroundColor(Color.argb(150, 255, 255, 255));

        chart.b(0f, 0f, 0f, 0f);

        // Runs before the axis setup below; onResume loads again after onCreate returns.
        loadFinanceData();

        chart.invalidate();
        showFinanceStats();

        Legend l = chart.getLegend();
        l.e(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.TOP_INSIDE);
        xAxis.a(chartTypeface);
        xAxis.e(10f);
        xAxis.b(-1);
        xAxis.b(false);
        xAxis.a(true);
        xAxis.b(Color.rgb(40, 22, 111));
        xAxis.c(true);
        xAxis.a(1f);

        // x values are hours since the epoch
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            private SimpleDateFormat mFormat;

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // A new format is built on each call; the English language puts the month first,
                // and other languages put the day first.
                this.mFormat = new SimpleDateFormat("dd MMM");
                String locale = Locale.getDefault().getLanguage();
                if (locale.equals("en")) {
                    this.mFormat = new SimpleDateFormat("MMM dd");
                }
                // Converts the hour value back to milliseconds, for example 24 gives 86,400,000,
                // then formats it in the default time zone.
                long millis = TimeUnit.HOURS.toMillis((long) value);
                return mFormat.format(new Date(millis));
            }
        });

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.a(chartTypeface);
        leftAxis.b(com.github.mikephil.charting.j.a.a());
        leftAxis.a(true);
        leftAxis.d(true);
        leftAxis.b(0f);
        leftAxis.b(Color.rgb(40, 22, 111));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.e(false);

        // Each picker opens on the current bound and is shown with the tag that onDateSet checks,
        // so the tag strings must match exactly.
        fromDateView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                c.setTime(fromDate);
                DatePickerDialog dtp = DatePickerDialog.newInstance(LineChartTime.this, c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                dtp.setVersion(DatePickerDialog.Version.VERSION_2);
                dtp.b(getResources().getColor(R.color.dark_blue));
                dtp.a(false);
                dtp.show(getFragmentManager(), "fromDate");
            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                c.setTime(toDate);
                DatePickerDialog dtp = DatePickerDialog.newInstance(LineChartTime.this, c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                dtp.setVersion(DatePickerDialog.Version.VERSION_2);
                dtp.b(getResources().getColor(R.color.dark_blue));
                dtp.a(false);
                dtp.show(getFragmentManager(), "toDate");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Closes the Realm handle obtained in onCreate; no query can run through it afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    /**
     * Treats the action bar's up button as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads the current mode each time the screen comes back to the front, so edits made in
     * other screens show up; the visibility switching mirrors onActivityResult.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (periodType == 0) {
            loadFinanceData();
            showFinanceStats();
        }
        else if (periodType == 1) {
            loadVisitData();
            showVisitStats();
        }
        else {
            showProfileDebts();
            chart.setVisibility(LinearLayout.GONE);
            datesLayout.setVisibility(LinearLayout.GONE);
            totalView.setVisibility(LinearLayout.VISIBLE);
            return;
        }
        chart.setVisibility(LinearLayout.VISIBLE);
        datesLayout.setVisibility(LinearLayout.VISIBLE);
        totalView.setVisibility(LinearLayout.GONE);
    }
}
