/*
 * Builds and shows a dialog holding a date spinner and a 24-hour time spinner in a scroll view,
 * both preset from the parsed start text. The positive button reads both pickers into one Calendar
 * and formats it with the same pattern, so the text it writes parses back as the start value of a
 * later dialog.
 */
package com.obveria.jmyx.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obveria.jmyx.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** A date and time picker that starts at initDateTime and writes the choice into a TextView. */
public class DateTimePickDialogUtil {
    /**
     * Four-digit year, two-digit month and day with literal Chinese markers, then 24-hour hour and
     * minute; seconds are not kept.
     */
    private static final String PATTERN = "yyyy年MM月dd日 HH:mm";
    private final Activity activity;
    private final String initDateTime;

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        final SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            // A null start value throws NullPointerException and a non-matching one
            // ParseException; both leave the calendar at the current time. The format is lenient,
            // so an out-of-range field such as month 13 rolls into the next year instead of
            // failing.
            calendar.setTime(format.parse(initDateTime));
        } catch (ParseException | NullPointerException ignored) {
            // starts at now
        }
        // Spinners, not the calendar and the clock, so that the dialog and its buttons fit the screen
        final DatePicker datePicker = new DatePicker(activity, null, 0, android.R.style.Widget_DatePicker);
        // Calendar.MONTH and DatePicker both count months from 0, so the value passes through
        // unchanged.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(activity, null, 0, R.style.SpinnerTimePicker);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(layout);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(initDateTime)
                .setView(scrollView)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar chosen = Calendar.getInstance();
                        // Seconds are set to 0; milliseconds keep the current value, which the
                        // minute-level pattern drops.
                        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                        inputDate.setText(format.format(chosen.getTime()));
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        // Already showing when returned, so a caller can't configure it before it appears.
        dialog.show();
        return dialog;
    }
}
