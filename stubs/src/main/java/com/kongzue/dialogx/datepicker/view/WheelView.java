// Stand-in for DialogX pickers: a vertical wheel showing the current item between its neighbours; dragging up or down moves it one row per row height.
package com.kongzue.dialogx.datepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LinearLayout {
    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final int mRowHeight;
    private ArrayWheelAdapter<?> mAdapter;
    private int mCurrent;
    private int mVisibleItems = 5;
    private float mLastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRowHeight = (int) (40 * getResources().getDisplayMetrics().density);
    }

    /** Rows shown; an even count shows one more so that the current item is in the middle. */
    public void setVisibleItems(int count) {
        mVisibleItems = count;
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    /** Sets the items; the current index is kept where it still fits, without telling the listeners. */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        mCurrent = Math.max(0, Math.min(mCurrent, adapter.getItemsCount() - 1));
        rebuild();
    }

    public int getCurrentItem() {
        return mCurrent;
    }

    /** Moves to index (kept within the items) and tells the listeners if it changed. */
    public void setCurrentItem(int index) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        int next = Math.max(0, Math.min(index, count - 1));
        if (next == mCurrent) return;
        int old = mCurrent;
        mCurrent = next;
        rebuild();
        for (OnWheelChangedListener l : new ArrayList<>(mChangingListeners)) l.onChanged(this, old, next);
    }

    private void rebuild() {
        removeAllViews();
        int half = (mVisibleItems | 1) / 2;
        for (int i = mCurrent - half; i <= mCurrent + half; i++) {
            boolean item = mAdapter != null && i >= 0 && i < mAdapter.getItemsCount();
            View row = item ? mAdapter.getItem(i, null, this) : new View(getContext());
            row.setAlpha(i == mCurrent ? 1f : 0.4f);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, mRowHeight));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                int steps = (int) ((mLastY - ev.getY()) / mRowHeight);
                if (steps != 0) {
                    mLastY -= steps * mRowHeight;
                    setCurrentItem(mCurrent + steps);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
