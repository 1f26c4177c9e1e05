/*
 * Creates or edits one patient payment: amount, date, time, note with speech input, and a master
 * label. onCreate checks the required views and reads the client, payment and two sums from intent
 * extras. It then fills the form from the existing payment, or prefills the outstanding balance
 * and the current date and time for a new one. A calculator dialog opened from the amount icon
 * reports back through onValueEntered. Saving reads the shown date and time and writes under
 * patients_data/clientUuid/payments with payingUuid as the key, then finishes.
 */
package com.GarlaZo.identist.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.views.ViewUtils2;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;
import com.bumptech.glide.DateTimeFields;
import com.maltaisn.calcdialog.CalcDialog;

import app.format.Formatters;

import app.dispatch.PermissionHelper;
import app.dispatch.ScreenHost;

import app.databinding.PayingBinding;

import java.time.LocalDateTime;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Date;

import app.callbacks.MultiCallback;

import app.callbacks2.DatabaseRefs;

import app.util.ContextUtils;

import app.sync.dto.PatientSync;
import app.sync.dto.PaymentSync;
import app.sync.dto.SyncRecords;
import app.sync.dto.UserRecord;

import app.calendar.ui.DayActionListener;

import app.ui.handlers.CalculatorDialogHelper;

/**
 * Implements CalcDialogCallback so that calculator results come back through onValueEntered().
 */
public class PayingActivity extends ScreenHost implements CalcDialog.CalcDialogCallback {
    public static final int FIELD_DEFAULT = 0;

    public PermissionHelper permissionDelegate;

    public PayingBinding binding;

    /**
     * clientUuid picks the payments node that onOptionsItemSelected saves under.
     */
    public PatientSync client;
    public String clientUuid;

    /**
     * When both the record and its UUID are non-null, the form edits that payment; otherwise it is
     * treated as a new one.
     */
    public PaymentSync paying;
    public String payingUuid;

    /**
     * Both default to 0 when the extras are missing. For a new payment the prefilled amount is
     * proceedsSum minus paymentsSum.
     */
    public double proceedsSum;
    public double paymentsSum;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Установка представления UI

        LayoutInflater layoutInflater = getLayoutInflater();
        View rootView = layoutInflater.inflate(R.layout.activity_paying, null, false);

        // missingId is updated before each lookup, so the throw at the end names the first view
        // that is absent.
        int missingId = R.id.editTextNote;
        EditText editTextNote = (EditText) ViewUtils2.findChildViewById(rootView, R.id.editTextNote);
        if (editTextNote != null) {
            missingId = R.id.editTextPaying;
            EditText editTextPaying = (EditText) ViewUtils2.findChildViewById(rootView, R.id.editTextPaying);
            if (editTextPaying != null) {
                missingId = R.id.imageLabelViewDate;
                ImageLabelView imageLabelViewDate = (ImageLabelView) ViewUtils2.findChildViewById(rootView, R.id.imageLabelViewDate);
                if (imageLabelViewDate != null) {
                    missingId = R.id.imageLabelViewTime;
                    ImageLabelView imageLabelViewTime = (ImageLabelView) ViewUtils2.findChildViewById(rootView, R.id.imageLabelViewTime);
                    if (imageLabelViewTime != null) {
                        missingId = R.id.imageViewActionNote;
                        ImageView imageViewActionNote = (ImageView) ViewUtils2.findChildViewById(rootView, R.id.imageViewActionNote);
                        if (imageViewActionNote != null) {
                            missingId = R.id.imageViewCalcPaying;
                            ImageView imageViewCalcPaying = (ImageView) ViewUtils2.findChildViewById(rootView, R.id.imageViewCalcPaying);
                            if (imageViewCalcPaying != null) {
                                missingId = R.id.linearLayoutDateTime;
                                LinearLayout linearLayoutDateTime = (LinearLayout) ViewUtils2.findChildViewById(rootView, R.id.linearLayoutDateTime);
                                if (linearLayoutDateTime != null) {
                                    missingId = R.id.linearLayoutNote;
                                    LinearLayout linearLayoutNote = (LinearLayout) ViewUtils2.findChildViewById(rootView, R.id.linearLayoutNote);
                                    if (linearLayoutNote != null) {
                                        missingId = R.id.linearLayoutPaying;
                                        LinearLayout linearLayoutPaying = (LinearLayout) ViewUtils2.findChildViewById(rootView, R.id.linearLayoutPaying);
                                        if (linearLayoutPaying != null) {
                                            // The root LinearLayout is passed to the binding
                                            // twice, as its root and as one of its layout
                                            // arguments.
                                            LinearLayout rootLayout = (LinearLayout) rootView;
                                            missingId = R.id.textViewMaster;
                                            TextView textViewMaster = (TextView) ViewUtils2.findChildViewById(rootView, R.id.textViewMaster);
                                            if (textViewMaster != null) {
                                                missingId = R.id.textViewNote;
                                                TextView textViewNote = (TextView) ViewUtils2.findChildViewById(rootView, R.id.textViewNote);
                                                if (textViewNote != null) {
                                                    missingId = R.id.textViewPaying;
                                                    TextView textViewPaying = (TextView) ViewUtils2.findChildViewById(rootView, R.id.textViewPaying);
                                                    if (textViewPaying != null) {
                                                        binding = new PayingBinding(rootLayout, editTextNote, editTextPaying,
                                                                imageLabelViewDate, imageLabelViewTime, imageViewActionNote,
                                                                imageViewCalcPaying, linearLayoutDateTime, linearLayoutNote,
                                                                linearLayoutPaying, rootLayout, textViewMaster, textViewNote,
                                                                textViewPaying);
                                                        setContentView(rootLayout);

                                                        if (getSupportActionBar() != null) {
                                                            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                                        }

                                                        // Установка необходимых разрешений

                                                        permissionDelegate = new PermissionHelper(26);

                                                        // Получение передаваемых данных

                                                        Intent intent = getIntent();

                                                        if (intent != null) {
                                                            clientUuid = intent.getStringExtra("PROPERTY_CLIENT_UUID");
                                                            client = (PatientSync) SyncRecords.loadInto(new PatientSync(), clientUuid, intent.getStringExtra("PROPERTY_CLIENT_JSON"));

                                                            payingUuid = intent.getStringExtra("PROPERTY_PAYING_UUID");
                                                            paying = (PaymentSync) SyncRecords.loadInto(new PaymentSync(), payingUuid, intent.getStringExtra("PROPERTY_PAYING_JSON"));

                                                            // The value stored here comes from the
                                                            // "PROPERTY_PROCEDURES_SUM" extra.
                                                            proceedsSum = intent.getDoubleExtra("PROPERTY_PROCEDURES_SUM", 0);
                                                            paymentsSum = intent.getDoubleExtra("PROPERTY_PAYINGS_SUM", 0);
                                                        }

                                                        // Needs permissionDelegate, which is created just
                                                        // above.
                                                        FirebaseUtils.startSpeechRecognition(this, permissionDelegate,
                                                                (EditText) binding.editTextNote, (ImageView) binding.imageViewActionNote);

                                                        ((TextView) binding.textViewMaster).setVisibility(ContextUtils.shouldShowMaster(this) ? View.VISIBLE : View.GONE);

                                                        // Shared by the calculator icon's listener; the
                                                        // entered value arrives later in onValueEntered.
                                                        final CalculatorDialogHelper calculatorHelper = new CalculatorDialogHelper();

                                                        ((ImageView) binding.imageViewCalcPaying).setOnClickListener(new DayActionListener(3, this, calculatorHelper));

                                                        // Both label views open their pickers on tap, with
                                                        // null passed as the third argument.
                                                        DateTimeFields.pickDateOnTap(getSupportFragmentManager(), (ImageLabelView) binding.imageLabelViewDate, null);
                                                        DateTimeFields.pickTimeOnTap(getSupportFragmentManager(), (ImageLabelView) binding.imageLabelViewTime, null);

                                                        // Edit branch: the amount, date and time, note and
                                                        // doctor name come from the stored payment.
                                                        if (paying != null && payingUuid != null) {
                                                            ((EditText) binding.editTextPaying).setText(Formatters.formatAmount(paying.sum));

                                                            DateTimeFields.showDateTime((ImageLabelView) binding.imageLabelViewDate, (ImageLabelView) binding.imageLabelViewTime,
                                                                    paying.paymentDateTime);

                                                            ((EditText) binding.editTextNote).setText(paying.note);

                                                            ((TextView) binding.textViewMaster).setText(ContextUtils.getDoctorName(this, paying.doctorUuid));
                                                        }
                                                        else {
                                                            ((EditText) binding.editTextPaying).setText(Formatters.formatAmount(proceedsSum - paymentsSum));

                                                            // Фокус на поле суммы с показом клавиатуры
                                                            View payingView = (EditText) binding.editTextPaying;
                                                            // Only for a new payment, the keyboard is requested
                                                            // and the amount field takes focus, so the user can
                                                            // type a sum at once.
                                                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                                                            payingView.setFocusableInTouchMode(true);
                                                            payingView.requestFocus();
                                                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                                                    .showSoftInput(payingView, InputMethodManager.SHOW_IMPLICIT);

                                                            ImageLabelView dateImageLabelView = (ImageLabelView) binding.imageLabelViewDate;
                                                            ImageLabelView timeImageLabelView = (ImageLabelView) binding.imageLabelViewTime;

                                                            // One Date supplies both labels; the time uses the
                                                            // locale's SHORT style.
                                                            Date date = new Date();

                                                            dateImageLabelView.setBottomText(Formatters.formatDate(date));
                                                            timeImageLabelView.setBottomText(DateFormat.getTimeInstance(DateFormat.SHORT).format(date));

                                                            // The master label shows the current user's name, or
                                                            // null when no user is returned.
                                                            UserRecord currentUser = ContextUtils.getCurrentUser(this);

                                                            ((TextView) binding.textViewMaster).setText(currentUser != null ? currentUser.name : null);
                                                        }

                                                        // Runs after both branches. Any amount that parses
                                                        // to zero or below is cleared. For example, proceeds
                                                        // 1000 with payments 1200 prefills -200, which then
                                                        // becomes an empty field.
                                                        EditText payingEditText = (EditText) binding.editTextPaying;

                                                        if (Formatters.parseNumber(payingEditText.getText() != null ? payingEditText.getText().toString() : "") <= 0) {
                                                            ((EditText) binding.editTextPaying).setText("");
                                                        }
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a required view is missing; the exception names the id recorded last.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_save, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Обработка нажатий выполняется здесь

        if (item.getItemId() == R.id.action_save) {
            // The date and time are read back from what the two label views show, so a picker
            // change made by the user is what gets saved.
            LocalDateTime itemDateTime = DateTimeFields.shownDateTime((ImageLabelView) binding.imageLabelViewDate,
                    (ImageLabelView) binding.imageLabelViewTime);

            // The node path is patients_data, then clientUuid, then payments, with payingUuid as
            // the record key. MultiCallback(12) receives this activity and the chosen date and
            // time.
            FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("patients_data").child(clientUuid).child("payments"), payingUuid,
                    new MultiCallback(12, this, itemDateTime));

            // finish() is called right after saveRecord returns, and super.onOptionsItemSelected
            // still runs afterwards.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Passes the results to permissionDelegate, which onCreate creates.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionDelegate.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Only request key 0 is handled, and a null number is ignored. For example, 250.5 from the
     * calculator is written back through formatAmount(250.5).
     */
    @Override
    public final void onValueEntered(int requestKey, BigDecimal number) {
        switch (requestKey) {
            case 0:
                if (number != null) {
                    ((EditText) binding.editTextPaying).setText(Formatters.formatAmount(number.doubleValue()));
                }

                break;
        }
    }
}
