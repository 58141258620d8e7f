/*
 * The dialog and its pickers are built once in the constructor; callers set the format and
 * starting date, then call showDialog, which copies calendar_date into the pickers. calendar_date
 * is shared state: Set writes the pick into it and hands that same Calendar to the listener, so a
 * later showDialog opens at the last picked moment.
 */
package com.weltezo.addshotonforgalleryphotos.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.weltezo.addshotonforgalleryphotos.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dialog with a date picker and a time picker. Set reports the chosen moment to the listener,
 * Cancel only closes it.
 */
public class DateTimePicker implements View.OnClickListener {
    private ICustomDateTimeListener iCustomDateTimeListener;
    private Dialog dialog;
    private DatePicker datePicker;
    private TimePicker timePicker;
    /**
     * Null until setDate or showDialog; the Set handler needs showDialog to have created it.
     */
    private Calendar calendar_date = null;
    private boolean is24HourView = true;

    public interface ICustomDateTimeListener {
        /**
         * monthNumber is Calendar's zero-based month, so March arrives as 2; hour24 runs 0 to 23
         * and hour12 runs 1 to 12.
         */
        void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFullName,
                   String monthShortName, int monthNumber, int date, String weekDayFullName, String weekDayShortName,
                   int hour24, int hour12, int min, int sec, String AM_PM);

        void onCancel();
    }

    public DateTimePicker(Activity a, ICustomDateTimeListener customDateTimeListener) {
        iCustomDateTimeListener = customDateTimeListener;

        dialog = new Dialog(a);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_time_picker);
        datePicker = dialog.findViewById(R.id.dtp_date_picker);
        timePicker = dialog.findViewById(R.id.dtp_time_picker);
        Button btnSet = dialog.findViewById(R.id.dtp_btn_set);
        Button btnCancel = dialog.findViewById(R.id.dtp_btn_cancel);
        btnSet.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    public void set24HourFormat(boolean is24HourFormat) {
        is24HourView = is24HourFormat;
    }

    // A null date keeps the current time.
    public void setDate(Date date) {
        if (date != null) {
            calendar_date = Calendar.getInstance();
            calendar_date.setTime(date);
        }
    }

    public void showDialog() {
        // Falls back to now only when no date was given and no earlier dialog was shown.
        if (calendar_date == null) {
            calendar_date = Calendar.getInstance();
        }
        // Applied at each show, so set24HourFormat called after construction takes effect on the
        // next show.
        timePicker.setIs24HourView(is24HourView);
        datePicker.updateDate(calendar_date.get(Calendar.YEAR), calendar_date.get(Calendar.MONTH), calendar_date.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(calendar_date.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar_date.get(Calendar.MINUTE));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dtp_btn_set:
                // Seconds are not picked; they stay as they were in the starting date.
                calendar_date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                // Read once after the set so every name and number below describes the same
                // instant.
                Date selected = calendar_date.getTime();
                // Calendar.HOUR runs 0 to 11, so 0 becomes 12: 00:30 gives 12 AM, 13:05 gives 1
                // PM.
                int hour12 = calendar_date.get(Calendar.HOUR) == 0 ? 12 : calendar_date.get(Calendar.HOUR);
                String amPm = calendar_date.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
                dialog.dismiss();
                // Names follow the default locale; in English, March gives 'March' and 'Mar', and
                // a Tuesday gives 'Tuesday' and 'Tue'.
                iCustomDateTimeListener.onSet(dialog, calendar_date, selected,
                        calendar_date.get(Calendar.YEAR),
                        new SimpleDateFormat("MMMM", Locale.getDefault()).format(selected),
                        new SimpleDateFormat("MMM", Locale.getDefault()).format(selected),
                        calendar_date.get(Calendar.MONTH),
                        calendar_date.get(Calendar.DAY_OF_MONTH),
                        new SimpleDateFormat("EEEE", Locale.getDefault()).format(selected),
                        new SimpleDateFormat("EEE", Locale.getDefault()).format(selected),
                        calendar_date.get(Calendar.HOUR_OF_DAY), hour12,
                        calendar_date.get(Calendar.MINUTE), calendar_date.get(Calendar.SECOND), amPm);
                break;

            case R.id.dtp_btn_cancel:
                // Cancel leaves calendar_date as it was, so the next showDialog opens at the
                // previous value.
                dialog.dismiss();
                iCustomDateTimeListener.onCancel();
                break;
        }
    }
}
