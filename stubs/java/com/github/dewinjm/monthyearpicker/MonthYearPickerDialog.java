// Stand-in for the monthyear-picker library's MonthYearPickerDialog (not served by any registry
// reachable here): an AlertDialog with a month and a year wheel that hands the chosen year and
// month (0 = January, as java.util.Calendar counts) to its listener when OK is pressed.
package com.github.dewinjm.monthyearpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

public class MonthYearPickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear);
    }

    /** No bound on the dates that can be chosen. */
    public static final long NO_DATE = -1;

    private static final int FIRST_YEAR = 1900;
    private static final int LAST_YEAR = 2100;

    private final NumberPicker monthPicker;
    private final NumberPicker yearPicker;
    private final String[] monthNames;
    private final int minYear, minMonth, maxYear, maxMonth;
    private OnDateSetListener listener;

    public MonthYearPickerDialog(Context context, int year, int month, OnDateSetListener listener) {
        this(context, year, month, NO_DATE, NO_DATE, null, MonthFormat.LONG, listener);
    }

    public MonthYearPickerDialog(Context context, int year, int month, long minDate, long maxDate,
                                 String title, MonthFormat format, OnDateSetListener listener) {
        super(context);
        this.listener = listener;
        String[] names = format == MonthFormat.SHORT
                ? new DateFormatSymbols().getShortMonths() : new DateFormatSymbols().getMonths();
        monthNames = Arrays.copyOf(names, 12);

        Calendar c = Calendar.getInstance();
        if (minDate != NO_DATE) {
            c.setTimeInMillis(minDate);
            minYear = c.get(Calendar.YEAR);
            minMonth = c.get(Calendar.MONTH);
        } else {
            minYear = FIRST_YEAR;
            minMonth = Calendar.JANUARY;
        }
        if (maxDate != NO_DATE) {
            c.setTimeInMillis(maxDate);
            maxYear = c.get(Calendar.YEAR);
            maxMonth = c.get(Calendar.MONTH);
        } else {
            maxYear = LAST_YEAR;
            maxMonth = Calendar.DECEMBER;
        }

        Context ctx = getContext();
        monthPicker = new NumberPicker(ctx);
        yearPicker = new NumberPicker(ctx);
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(Math.max(minYear, maxYear));
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(clamp(year, minYear, maxYear));
        updateMonthRange(clamp(month, 0, 11));
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMonthRange(monthPicker.getValue());
            }
        });

        LinearLayout wheels = new LinearLayout(ctx);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(monthPicker);
        wheels.addView(yearPicker);
        setView(wheels);
        if (title != null) {
            setTitle(title);
        }
        setButton(BUTTON_POSITIVE, ctx.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (MonthYearPickerDialog.this.listener != null) {
                    MonthYearPickerDialog.this.listener.onDateSet(getSelectedYear(), getSelectedMonth());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, ctx.getString(android.R.string.cancel), (OnClickListener) null);
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    /** Sets the wheels, e.g. from a test, before pressing OK. */
    public void updateDate(int year, int month) {
        yearPicker.setValue(clamp(year, yearPicker.getMinValue(), yearPicker.getMaxValue()));
        updateMonthRange(month);
    }

    public int getSelectedYear() {
        return yearPicker.getValue();
    }

    public int getSelectedMonth() {
        return monthPicker.getValue();
    }

    // Limits the month wheel to the months of the chosen year that lie within the range.
    private void updateMonthRange(int wantedMonth) {
        int year = yearPicker.getValue();
        int from = year == minYear ? minMonth : 0;
        int to = year == maxYear ? maxMonth : 11;
        if (to < from) {
            to = from;
        }
        monthPicker.setDisplayedValues(null);
        monthPicker.setMinValue(from);
        monthPicker.setMaxValue(to);
        monthPicker.setDisplayedValues(Arrays.copyOfRange(monthNames, from, to + 1));
        monthPicker.setValue(clamp(wantedMonth, from, to));
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
