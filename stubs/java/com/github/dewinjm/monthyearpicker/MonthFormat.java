// Stand-in for the monthyear-picker library's MonthFormat (not served by any registry reachable
// here): whether the picker shows months by their short or long names.
package com.github.dewinjm.monthyearpicker;

public enum MonthFormat {
    SHORT,
    LONG
}
