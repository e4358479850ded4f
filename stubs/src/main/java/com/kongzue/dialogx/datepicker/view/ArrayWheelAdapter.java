// Stand-in for DialogX pickers: makes the row views of a WheelView from a list of items.
package com.kongzue.dialogx.datepicker.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class ArrayWheelAdapter<T> {
    private final Context mContext;
    private final List<T> mItems;
    private int mItemResource;
    private int mItemTextResource;

    public ArrayWheelAdapter(Context context, List<T> items) {
        mContext = context;
        mItems = items;
    }

    /** The layout of a row; without one a row is a centred TextView. */
    public void setItemResource(int layoutId) {
        mItemResource = layoutId;
    }

    /** The TextView in the row layout that shows the item. */
    public void setItemTextResource(int textViewId) {
        mItemTextResource = textViewId;
    }

    public int getItemsCount() {
        return mItems.size();
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null && mItemResource != 0) {
            view = LayoutInflater.from(mContext).inflate(mItemResource, parent, false);
        } else if (view == null) {
            TextView text = new TextView(mContext);
            text.setGravity(Gravity.CENTER);
            view = text;
        }
        View text = mItemTextResource != 0 ? view.findViewById(mItemTextResource) : view;
        if (text instanceof TextView) ((TextView) text).setText(String.valueOf(mItems.get(index)));
        return view;
    }
}
