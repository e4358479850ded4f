package com.obsanex.view.rulerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 刻度尺: a horizontal scale dragged under a fixed centre line. Every step has a tick, every 5th a
 * middle one and every 10th a long one with its value below. Dragging moves the value step by
 * step between the minimum and the maximum; lifting the finger snaps to the nearest step.
 */
public class RulerView extends View {

    private float mLineSpaceWidth = ConvertUtils.dp2px(10);// 两刻度间隔
    private float mLineMaxHeight = ConvertUtils.dp2px(40);// 刻度尺直线的最大高度
    private float mLineMidHeight = ConvertUtils.dp2px(28);// 刻度尺直线的中等高度
    private float mLineMinHeight = ConvertUtils.dp2px(18);// 刻度尺直线的最小高度
    private float mTextMarginTop = ConvertUtils.dp2px(10);// 刻度尺直线距离文字的距离
    private int mTextColor = Color.parseColor("#666666");
    private int mSelectorLineColor = Color.parseColor("#FA6400");
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mSelectorValue = 0;
    private float mMinValue = 0;
    private float mMaxValue = 100;
    private float mPerValue = 1;
    private int mTotalLine = 100;
    private float mOffset = 0;// 偏移量: the distance of the selected value from the minimum
    private float mLastX;
    private OnValueChangeListener mListener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RulerView);
        mLineMaxHeight = ta.getDimension(R.styleable.RulerView_lineMaxHeight, mLineMaxHeight);
        mLineMidHeight = ta.getDimension(R.styleable.RulerView_lineMidHeight, mLineMidHeight);
        mLineMinHeight = ta.getDimension(R.styleable.RulerView_lineMinHeight, mLineMinHeight);
        mTextMarginTop = ta.getDimension(R.styleable.RulerView_textMarginTop, mTextMarginTop);
        mTextColor = ta.getColor(R.styleable.RulerView_textColor, mTextColor);
        mTextPaint.setTextSize(ta.getDimension(R.styleable.RulerView_textSize, ConvertUtils.sp2px(14)));
        ta.recycle();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setStrokeWidth(ConvertUtils.dp2px(1));
    }

    /**
     * @param selectorValue the value shown first, clamped to the range
     * @param minValue      the smallest value
     * @param maxValue      the largest value
     * @param perValue      the value of one step, e.g. 0.1
     */
    public void setValue(float selectorValue, float minValue, float maxValue, float perValue) {
        mMinValue = minValue;
        mMaxValue = maxValue;
        mPerValue = perValue;
        mTotalLine = Math.round((maxValue - minValue) / perValue);
        mOffset = Math.round((selectorValue - minValue) / perValue) * mLineSpaceWidth;
        clampOffset();
        mSelectorValue = valueAt(Math.round(mOffset / mLineSpaceWidth));
        invalidate();
    }

    public float getSelectorValue() {
        return mSelectorValue;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    private float valueAt(int line) {
        // Rounded to the step's decimals, so 0.1 steps give 65.3 rather than 65.29999.
        return Math.round((mMinValue + line * mPerValue) * 1000f) / 1000f;
    }

    private void clampOffset() {
        mOffset = Math.max(0, Math.min(mOffset, mTotalLine * mLineSpaceWidth));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mLineMaxHeight + mTextMarginTop + mTextPaint.getTextSize() * 2);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        int first = Math.max(0, (int) ((mOffset - centre) / mLineSpaceWidth));
        int last = Math.min(mTotalLine, (int) ((mOffset + centre) / mLineSpaceWidth) + 1);
        mLinePaint.setColor(Color.parseColor("#CCCCCC"));
        for (int i = first; i <= last; i++) {
            float x = centre + i * mLineSpaceWidth - mOffset;
            float height = i % 10 == 0 ? mLineMaxHeight : i % 5 == 0 ? mLineMidHeight : mLineMinHeight;
            canvas.drawLine(x, 0, x, height, mLinePaint);
            if (i % 10 == 0) {
                float value = valueAt(i);
                String text = value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
                canvas.drawText(text, x, mLineMaxHeight + mTextMarginTop + mTextPaint.getTextSize(), mTextPaint);
            }
        }
        mLinePaint.setColor(mSelectorLineColor);
        canvas.drawLine(centre, 0, centre, mLineMaxHeight, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left brings larger values to the centre.
                mOffset += mLastX - event.getX();
                mLastX = event.getX();
                clampOffset();
                notifyValueChange();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snap to the nearest step.
                mOffset = Math.round(mOffset / mLineSpaceWidth) * mLineSpaceWidth;
                notifyValueChange();
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void notifyValueChange() {
        float value = valueAt(Math.round(mOffset / mLineSpaceWidth));
        if (value != mSelectorValue) {
            mSelectorValue = value;
            if (mListener != null) mListener.onValueChange(value);
        }
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }
}
