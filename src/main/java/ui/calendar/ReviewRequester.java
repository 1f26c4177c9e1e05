/*
 * Decides from two stored preference values whether to ask for an in-app review after an activity
 * returns, and records when a review flow completed; it also moves the calendar to a picked date.
 */
package ui.calendar;

import android.content.Context;

import app.callbacks.MultiCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

/**
 * Handles an activity result, a picked date and a completed review task. Kind matters only in
 * onDateSet, where both branches act alike.
 */
public final class ReviewRequester implements ActivityResultCallback, DatePickerDialog.OnDateSetListener, OnCompleteListener {
    public final int kind;
    public final CalendarFragment fragment;

    public ReviewRequester(CalendarFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(Task task) {
        // After this, first_review_done is true, so onActivityResult waits the full 182 days from
        // this moment.
        fragment.prefs.edit()
                .putLong("last_review_time", System.currentTimeMillis())
                .putBoolean("first_review_done", true)
                .apply();
    }

    @Override
    public final void onDateSet(DatePickerDialog dpd, int year, int month, int day) {
        final int kind = this.kind;
        final CalendarFragment fragment = this.fragment;
        switch (kind) {
            case 1:
                fragment.getClass();
                Calendar calendar = Calendar.getInstance();
                // Calendar.set leaves seconds and milliseconds at the current time's values.
                calendar.set(year, month, day, 0, 0);
                fragment.setVisibleDate(calendar);
                return;
            default:
                fragment.getClass();
                Calendar cal = Calendar.getInstance();
                cal.set(year, month, day, 0, 0);
                fragment.setVisibleDate(cal);
                return;
        }
    }

    @Override
    public final void onActivityResult(Object o) {
        ActivityResult result = (ActivityResult) o;
        final int requestCode = CalendarFragment.REQUEST_CODE;
        final CalendarFragment context = fragment;
        context.getClass();
        boolean check;
        try {
            long now = System.currentTimeMillis();
            boolean firstDone = context.prefs.getBoolean("first_review_done", false);
            long lastTime = context.prefs.getLong("last_review_time", now);
            // On the first run no time is stored, so the default equals now and is saved, which
            // starts the one-week wait.
            if (lastTime == now) {
                context.prefs.edit().putLong("last_review_time", now).apply();
            }
            // first request after a week, later ones after 182 days
            long threshold = 7 * 24 * 60 * 60 * 1000L;
            // E.g. stored eight days ago with first_review_done false: 8 is more than 7 days, so
            // check is true; once done, 8 days fail both tests.
            check = (!firstDone && (lastTime + threshold) < now)
                    || (lastTime + 182 * 24 * 60 * 60 * 1000L) < now;
        } catch (Exception e) {
            // A failure reading preferences leans toward asking for a review.
            check = true;
        }
        if (!check) return;
        try {
            Context ctx = context.requireActivity();
            Context appCtx = ctx.getApplicationContext();
            // The review manager gets the application context when there is one, else the
            // activity.
            if (appCtx != null) ctx = appCtx;
            ReviewManager manager = ReviewManagerFactory.create(ctx);
            Task request = manager.requestReviewFlow();
            // Completion goes to MultiCallback kind 17 with the fragment and manager.
            request.addOnCompleteListener(new MultiCallback(17,
                    context, manager));
        } catch (Exception ignored) {
        }
    }

}
