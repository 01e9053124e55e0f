/*
 * Keeps the chosen time as five ints in values (year, month 1–12, day, hour, minute), with the
 * bounds in startValues and endValues in the same layout. Each wheel change stores its value and
 * calls refresh for the wheels after it. refresh recomputes their ranges from the bounds and
 * clamps their values, so the five fields always form a time inside the range. show reads an
 * initial time, clamps it to the bounds and refreshes every wheel before the dialog appears; "确定"
 * formats values and dismisses, while "取消" only dismisses.
 */
package com.hm.ztiancloud.wegits;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A dialog at the bottom of the screen with wheels for year, month, day and (if
 * showSpecificTime(true)) hour and minute, limited to the time between startDate and endDate
 * ("yyyy-MM-dd HH:mm"). "确定" hands the chosen time to the ResultHandler as "yyyy-MM-dd HH:mm".
 * An end before the start leaves only the start to choose.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    private static final String[] UNITS = {"年", "月", "日", "时", "分"};

    private final ResultHandler handler;
    /**
     * The bounds use the same layout as values and are compared field by field, from the year
     * down.
     */
    private final int[] startValues;
    private final int[] endValues;
    private final int[] values = new int[5];
    private final NumberPicker[] pickers = new NumberPicker[5];
    private final TextView[] unitViews = new TextView[5];
    private final Dialog dialog;
    /**
     * Kept so that refresh can reapply wrapping after it changes a wheel's range.
     */
    private boolean isLoop = true;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.handler = resultHandler;
        Calendar start = parse(startDate);
        if (start == null) {
            start = Calendar.getInstance();
        }
        Calendar end = parse(endDate);
        // With end set to start, both bounds are equal, so refresh pins every wheel to a single
        // value.
        if (end == null || end.before(start)) {
            end = start;
        }
        startValues = toValues(start);
        endValues = toValues(end);
        // The wheels get their ranges only when show calls refresh(0).
        System.arraycopy(startValues, 0, values, 0, 5);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(buildView(context));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private View buildView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(context, "取消");
        TextView title = barText(context, "选择时间");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#333333"));
        TextView ok = barText(context, "确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok);
        root.addView(bar);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden hour and minute wheels still put values[3] and values[4] into this
                // string.
                handler.handle(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
                        values[0], values[1], values[2], values[3], values[4]));
                dialog.dismiss();
            }
        });
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.CHINA, "%02d", value);
            }
        };
        for (int i = 0; i < 5; i++) {
            final int index = i;
            pickers[i] = new NumberPicker(context);
            // Blocks focus on each picker's inner text field, so the wheels are turned rather than
            // typed into.
            pickers[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // The year stays unformatted; the other wheels show two digits, e.g. 5 as 05.
            if (i > 0) {
                pickers[i].setFormatter(twoDigits);
            }
            pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    values[index] = newVal;
                    // Only later wheels depend on this one, so refresh starts after it: changing
                    // the month recomputes day, hour and minute but leaves the year alone.
                    refresh(index + 1);
                }
            });
            unitViews[i] = new TextView(context);
            unitViews[i].setText(UNITS[i]);
            wheels.addView(pickers[i]);
            wheels.addView(unitViews[i]);
        }
        root.addView(wheels);
        return root;
    }

    private TextView barText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.parseColor("#00A0EB"));
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /**
     * Opens the dialog on the given time ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd"), moved into the
     * allowed range; a time that can't be read opens on the start.
     */
    public void show(String time) {
        Calendar calendar = parse(time);
        if (calendar != null) {
            System.arraycopy(toValues(calendar), 0, values, 0, 5);
        } else {
            System.arraycopy(startValues, 0, values, 0, 5);
        }
        // compare follows time order because the fields run from largest to smallest, so an early
        // time snaps to the start and a late one to the end.
        if (compare(values, startValues) < 0) {
            System.arraycopy(startValues, 0, values, 0, 5);
        } else if (compare(values, endValues) > 0) {
            System.arraycopy(endValues, 0, values, 0, 5);
        }
        refresh(0);
        dialog.show();
    }

    /**
     * true: hour and minute can be chosen too; false: only the day.
     */
    public void showSpecificTime(boolean show) {
        for (int i = 3; i < 5; i++) {
            pickers[i].setVisibility(show ? View.VISIBLE : View.GONE);
            unitViews[i].setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * true: each wheel runs on from its last value to its first.
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
        for (NumberPicker picker : pickers) {
            picker.setWrapSelectorWheel(isLoop);
        }
    }

    /**
     * Sets the range of each wheel from index on to what the wheels before it allow, and keeps
     * its value inside.
     */
    private void refresh(int from) {
        for (int i = from; i < 5; i++) {
            // A bound applies to wheel i only while every earlier wheel sits on that bound's
            // values; the year always qualifies. Example: with a start month of 3 and a start day
            // of 15, the day wheel begins at 15 only when the start year and month 3 are chosen,
            // and at 1 otherwise. Month and day have 1 as their natural minimum, hour and minute
            // 0.
            int min = atBound(i, startValues) ? startValues[i] : (i == 1 || i == 2 ? 1 : 0);
            int max = atBound(i, endValues) ? endValues[i] : maxOf(i);
            // The value is clamped before setValue, so a shrinking range carries it along: day 31
            // moved to a 30-day month becomes 30.
            values[i] = Math.max(min, Math.min(max, values[i]));
            pickers[i].setMinValue(min);
            pickers[i].setMaxValue(max);
            pickers[i].setValue(values[i]);
            // Reapplied after each range change so that the setIsLoop choice holds for every
            // refreshed wheel.
            pickers[i].setWrapSelectorWheel(isLoop);
        }
    }

    private boolean atBound(int index, int[] bound) {
        // Only the wheels before index are checked; for index 0 the loop is empty and the result
        // is true.
        for (int j = 0; j < index; j++) {
            if (values[j] != bound[j]) {
                return false;
            }
        }
        return true;
    }

    private int maxOf(int index) {
        switch (index) {
            case 1:
                return 12;
            case 2:
                // Gives the number of days in the month held in values[0] and values[1]: clear
                // drops the current time, and with day 1 set, February of a leap year gives 29.
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(values[0], values[1] - 1, 1);
                return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < 5; i++) {
            if (a[i] != b[i]) {
                return a[i] < b[i] ? -1 : 1;
            }
        }
        return 0;
    }

    private static int[] toValues(Calendar calendar) {
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
    }

    /**
     * Null, or text that neither pattern can read, gives null; callers replace it with the start
     * or with now.
     */
    private static Calendar parse(String time) {
        if (time == null) {
            return null;
        }
        // The full pattern is tried first; a date-only string fails it and is then read as
        // midnight of that day.
        for (String pattern : new String[]{FORMAT, "yyyy-MM-dd"}) {
            try {
                Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                return calendar;
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }
}
