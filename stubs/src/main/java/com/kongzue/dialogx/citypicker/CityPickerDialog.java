// Stand-in for DialogX CityPicker: a bottom dialog with province, city and district wheels over a small built-in list, built in code.
package com.kongzue.dialogx.citypicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialogx.citypicker.interfaces.OnCitySelected;
import com.kongzue.dialogx.datepicker.view.ArrayWheelAdapter;
import com.kongzue.dialogx.datepicker.view.WheelView;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

public class CityPickerDialog {
    /** Per province: {province}, then per city {city, "district:zip code", ...}. */
    private static final String[][][] AREAS = {
            {{"北京市"}, {"北京市", "东城区:100010", "朝阳区:100020", "海淀区:100080"}},
            {{"上海市"}, {"上海市", "黄浦区:200001", "徐汇区:200030", "浦东新区:200120"}},
            {{"广东省"}, {"广州市", "越秀区:510030", "天河区:510630"}, {"深圳市", "福田区:518033", "南山区:518052"}},
    };

    private int province;
    private int city;
    private int district;
    private WheelView cityWheel;
    private WheelView districtWheel;

    public static CityPickerDialog build() {
        return new CityPickerDialog();
    }

    /** Names not in the list select the first entry. */
    public CityPickerDialog setDefaultSelect(String provinceName, String cityName, String districtName) {
        // Only the three provinces in AREAS can be found here, so any other province name falls
        // back to the first one, 北京市. The DialogX picker instead looks the name up in its full
        // national area list.
        province = Math.max(0, names(AREAS.length, i -> AREAS[i][0][0]).indexOf(provinceName));
        city = Math.max(0, cities().indexOf(cityName));
        district = Math.max(0, districts().indexOf(districtName));
        return this;
    }

    /** Returning true from onSelect or onCancel closes the dialog; false leaves it open. */
    public CityPickerDialog show(OnCitySelected onCitySelected) {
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
        WheelView provinceWheel = new WheelView(context);
        cityWheel = new WheelView(context);
        districtWheel = new WheelView(context);
        for (WheelView w : new WheelView[]{provinceWheel, cityWheel, districtWheel}) {
            wheels.addView(w, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(wheels);

        provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(context, names(AREAS.length, i -> AREAS[i][0][0])));
        provinceWheel.setCurrentItem(province);
        refresh(context);
        provinceWheel.addChangingListener((wheel, oldValue, newValue) -> {
            province = newValue;
            city = 0;
            district = 0;
            refresh(context);
        });
        cityWheel.addChangingListener((wheel, oldValue, newValue) -> {
            if (city == newValue) return;
            city = newValue;
            district = 0;
            refresh(context);
        });
        districtWheel.addChangingListener((wheel, oldValue, newValue) -> district = newValue);

        CustomDialog.show(new OnBindView<CustomDialog>(root) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                confirm.setOnClickListener(v1 -> {
                    String[] d = AREAS[province][city + 1][district + 1].split(":");
                    if (onCitySelected.onSelect(AREAS[province][0][0], cities().get(city), d[0], d[1])) dialog.dismiss();
                });
                cancel.setOnClickListener(v1 -> {
                    if (onCitySelected.onCancel()) dialog.dismiss();
                });
            }
        }).setCancelable(true).setAlign(CustomDialog.ALIGN.BOTTOM).setMaskColor(Color.parseColor("#B2000000"));
        return this;
    }

    /** Shows the cities of the selected province and the districts of the selected city. */
    private void refresh(Context context) {
        cityWheel.setViewAdapter(new ArrayWheelAdapter<>(context, cities()));
        cityWheel.setCurrentItem(city);
        districtWheel.setViewAdapter(new ArrayWheelAdapter<>(context, districts()));
        districtWheel.setCurrentItem(district);
    }

    private List<String> cities() {
        String[][] p = AREAS[province];
        return names(p.length - 1, i -> p[i + 1][0]);
    }

    private List<String> districts() {
        String[] c = AREAS[province][city + 1];
        return names(c.length - 1, i -> c[i + 1].split(":")[0]);
    }

    private static List<String> names(int count, IntFunction<String> name) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) list.add(name.apply(i));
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
