// Stand-in for DialogX DatePicker: a bottom dialog with year, month and day wheels, built in code.
package com.kongzue.dialogx.datepicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialogx.datepicker.interfaces.OnDateSelected;
import com.kongzue.dialogx.datepicker.view.ArrayWheelAdapter;
import com.kongzue.dialogx.datepicker.view.WheelView;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DatePickerDialog {
    private static final int MIN_YEAR = 1900;

    private int maxYear;
    private int maxYearMonth = 12;
    private int maxYearDay = 31;
    private int selectYear;
    private int selectMonth;
    private int selectDay;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    /** Selects today until setDefaultSelect says otherwise; the latest year is this year. */
    public DatePickerDialog() {
        Calendar today = Calendar.getInstance();
        maxYear = today.get(Calendar.YEAR);
        selectYear = maxYear;
        selectMonth = today.get(Calendar.MONTH) + 1;
        selectDay = today.get(Calendar.DAY_OF_MONTH);
    }

    public static DatePickerDialog build() {
        return new DatePickerDialog();
    }

    public DatePickerDialog setMaxYear(int year) {
        maxYear = year;
        return this;
    }

    /** The latest month (1 to 12) in the latest year. */
    public DatePickerDialog setMaxYearMonth(int month) {
        maxYearMonth = month;
        return this;
    }

    /** The latest day in the latest month of the latest year. */
    public DatePickerDialog setMaxYearDay(int day) {
        maxYearDay = day;
        return this;
    }

    /** Month is 1 to 12; values out of range are moved into it when the dialog shows. */
    public DatePickerDialog setDefaultSelect(int year, int month, int day) {
        selectYear = year;
        selectMonth = month;
        selectDay = day;
        return this;
    }

    /** Returning true from onSelect or onCancel closes the dialog; false leaves it open. */
    public DatePickerDialog show(OnDateSelected onDateSelected) {
        Context context = BaseDialog.getTopActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, android.R.string.cancel);
        TextView confirm = button(context, android.R.string.ok);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        yearWheel = new WheelView(context);
        monthWheel = new WheelView(context);
        dayWheel = new WheelView(context);
        for (WheelView w : new WheelView[]{yearWheel, monthWheel, dayWheel}) {
            wheels.addView(w, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(wheels);

        selectYear = Math.max(MIN_YEAR, Math.min(selectYear, maxYear));
        selectMonth = Math.max(1, selectMonth);
        selectDay = Math.max(1, selectDay);
        yearWheel.setViewAdapter(new ArrayWheelAdapter<>(context, range(MIN_YEAR, maxYear)));
        yearWheel.setCurrentItem(selectYear - MIN_YEAR);
        refresh(context);
        yearWheel.addChangingListener((wheel, oldValue, newValue) -> {
            selectYear = MIN_YEAR + newValue;
            refresh(context);
        });
        monthWheel.addChangingListener((wheel, oldValue, newValue) -> {
            if (selectMonth == newValue + 1) return;
            selectMonth = newValue + 1;
            refresh(context);
        });
        dayWheel.addChangingListener((wheel, oldValue, newValue) -> selectDay = newValue + 1);

        CustomDialog.show(new OnBindView<CustomDialog>(root) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                confirm.setOnClickListener(v1 -> {
                    String date = String.format(Locale.US, "%d-%02d-%02d", selectYear, selectMonth, selectDay);
                    if (onDateSelected.onSelect(date, selectYear, selectMonth, selectDay)) dialog.dismiss();
                });
                cancel.setOnClickListener(v1 -> {
                    if (onDateSelected.onCancel()) dialog.dismiss();
                });
            }
        }).setCancelable(true).setAlign(CustomDialog.ALIGN.BOTTOM).setMaskColor(Color.parseColor("#B2000000"));
        return this;
    }

    /** Limits month and day to the selected year and month, and shows them. */
    private void refresh(Context context) {
        int months = selectYear == maxYear ? maxYearMonth : 12;
        selectMonth = Math.min(selectMonth, months);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(selectYear, selectMonth - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (selectYear == maxYear && selectMonth == maxYearMonth) days = Math.min(days, maxYearDay);
        selectDay = Math.min(selectDay, days);
        monthWheel.setViewAdapter(new ArrayWheelAdapter<>(context, range(1, months)));
        monthWheel.setCurrentItem(selectMonth - 1);
        dayWheel.setViewAdapter(new ArrayWheelAdapter<>(context, range(1, days)));
        dayWheel.setCurrentItem(selectDay - 1);
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) list.add(i);
        return list;
    }

    private static TextView button(Context context, int text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
