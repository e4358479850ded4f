/*
 * Draws tick marks of a scale and turns horizontal drags into whole steps of the selected value.
 * setValue sets the range, step and selection. onTouchEvent counts each tick spacing dragged as
 * one step, clamps and snaps the result, then redraws and notifies the listener. onDraw places the
 * ticks around the view's centre from that same selection, so touch handling and drawing share
 * mSelectorValue.
 */
package com.obsanex.view.rulerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler: the value under the centre line is the selected one; dragging moves the
 * scale one step (perValue) per tick spacing, within minValue..maxValue.
 */
public class RulerView extends View {
    /**
     * 8 dp in pixels; it is both the drawn gap between ticks and the drag distance that makes one
     * step.
     */
    private float mLineSpace;
    private float mLineMaxHeight;
    private float mLineMidHeight;
    private float mLineMinHeight;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Until setValue is called the scale runs from 0 to 100 in steps of 1 with 0 selected;
     * mPerValue is a divisor in onDraw and onTouchEvent, so it has to be non-zero.
     */
    private float mMinValue = 0, mMaxValue = 100, mPerValue = 1, mSelectorValue = 0;
    /**
     * The x a drag is measured from; it moves only by whole steps, so a partial step carries over
     * to the next move event.
     */
    private float mLastX;
    private OnValueChangeListener mListener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mLineSpace = 8 * density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RulerView);
        mLineMaxHeight = a.getDimension(R.styleable.RulerView_lineMaxHeight, 40 * density);
        mLineMidHeight = a.getDimension(R.styleable.RulerView_lineMidHeight, 28 * density);
        mLineMinHeight = a.getDimension(R.styleable.RulerView_lineMinHeight, 16 * density);
        // The textColor attribute colours every line, since this paint draws both the ticks and
        // the centre marker.
        mLinePaint.setColor(a.getColor(R.styleable.RulerView_textColor, Color.GRAY));
        a.recycle();
        mLinePaint.setStrokeWidth(density);
    }

    /** Shows selectorValue on a scale from minValue to maxValue in steps of perValue. */
    public void setValue(float selectorValue, float minValue, float maxValue, float perValue) {
        mMinValue = minValue;
        mMaxValue = maxValue;
        mPerValue = perValue;
        // The selection is clamped but not snapped to a step; for example setValue(150, 0, 100, 1)
        // selects 100.
        mSelectorValue = Math.max(minValue, Math.min(maxValue, selectorValue));
        invalidate();
    }

    public float getSelectorValue() {
        return mSelectorValue;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {

        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A finger moving left raises the value. With density 2 the spacing is 16 px; a
                // move from x 200 to 150 gives 50 / 16 = 3.125, truncated to 3 steps.
                int steps = (int) ((mLastX - event.getX()) / mLineSpace);
                if (steps != 0) {
                    // Continuing that example, mLastX moves by 48 px to 152, so the 2 px left over
                    // counts toward the next step.
                    mLastX -= steps * mLineSpace;
                    float value = Math.max(mMinValue, Math.min(mMaxValue, mSelectorValue + steps * mPerValue));
                    // Whole steps from minValue, so 0.1 steps do not drift by float error.
                    value = mMinValue + Math.round((value - mMinValue) / mPerValue) * mPerValue;
                    // At either end the clamped value equals the current one, so there is no
                    // redraw and no listener call.
                    if (value != mSelectorValue) {
                        mSelectorValue = value;
                        invalidate();
                        if (mListener != null) mListener.onValueChange(value);
                    }
                }
                return true;
        }
        // Other actions, such as cancel, get View's default handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        // Index of the tick under the centre; with min 0, step 0.5 and selection 3 this is 6.
        int selected = Math.round((mSelectorValue - mMinValue) / mPerValue);
        int count = Math.round((mMaxValue - mMinValue) / mPerValue);
        for (int i = 0; i <= count; i++) {
            // Each tick sits a whole number of spacings from the centre, so the selected tick
            // lands exactly on the centre line.
            float x = centre + (i - selected) * mLineSpace;
            // Ticks past either edge are skipped rather than drawn.
            if (x < 0 || x > getWidth()) continue;
            // Counted from minValue, every tenth tick is long and every fifth is medium, so index
            // 0 is always long.
            float h = i % 10 == 0 ? mLineMaxHeight : i % 5 == 0 ? mLineMidHeight : mLineMinHeight;
            canvas.drawLine(x, 0, x, h, mLinePaint);
        }
        // Drawn after the ticks so the centre marker lies on top of them, at the long tick height.
        canvas.drawLine(centre, 0, centre, mLineMaxHeight, mLinePaint);
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }
}
