// Stand-in for the monthyear-picker library's MonthYearPickerDialogFragment (not served by any
// registry reachable here): a support DialogFragment showing a MonthYearPickerDialog and passing
// the chosen year and month to the listener set on it.
package com.github.dewinjm.monthyearpicker;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class MonthYearPickerDialogFragment extends DialogFragment {

    private static final String ARG_MONTH = "month";
    private static final String ARG_YEAR = "year";
    private static final String ARG_MIN_DATE = "min_date";
    private static final String ARG_MAX_DATE = "max_date";
    private static final String ARG_TITLE = "title";
    private static final String ARG_FORMAT = "format";

    private MonthYearPickerDialog.OnDateSetListener listener;

    public static MonthYearPickerDialogFragment getInstance(int month, int year, String title,
                                                            MonthFormat format) {
        return getInstance(month, year, MonthYearPickerDialog.NO_DATE, MonthYearPickerDialog.NO_DATE,
                title, format);
    }

    public static MonthYearPickerDialogFragment getInstance(int month, int year, long minDate,
                                                            long maxDate, String title,
                                                            MonthFormat format) {
        Bundle args = new Bundle();
        args.putInt(ARG_MONTH, month);
        args.putInt(ARG_YEAR, year);
        args.putLong(ARG_MIN_DATE, minDate);
        args.putLong(ARG_MAX_DATE, maxDate);
        args.putString(ARG_TITLE, title);
        args.putSerializable(ARG_FORMAT, format == null ? MonthFormat.LONG : format);
        MonthYearPickerDialogFragment fragment = new MonthYearPickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDateSetListener(MonthYearPickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        MonthFormat format = (MonthFormat) args.getSerializable(ARG_FORMAT);
        return new MonthYearPickerDialog(getActivity(), args.getInt(ARG_YEAR), args.getInt(ARG_MONTH),
                args.getLong(ARG_MIN_DATE, MonthYearPickerDialog.NO_DATE),
                args.getLong(ARG_MAX_DATE, MonthYearPickerDialog.NO_DATE),
                args.getString(ARG_TITLE), format == null ? MonthFormat.LONG : format,
                new MonthYearPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int monthOfYear) {
                        if (listener != null) {
                            listener.onDateSet(year, monthOfYear);
                        }
                    }
                });
    }
}
