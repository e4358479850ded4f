/*
 * Draws a horizontally scrolling bar chart with one rounded-top column per Item, plus grid lines,
 * a value label under each column and an optional orange target line. Column centres sit at index
 * * mLineSpaceWidth + mOffset + mWidth / 2, so whichever column is nearest the horizontal centre
 * is the selected one. Dragging and Scroller flings change mOffset. When a gesture or fling ends,
 * mOffset snaps to a whole column and the listener gets the new selection. setValue supplies the
 * data, and onSizeChanged refits the spacing so that columnCount columns span the width. Both
 * methods recompute the pixels-per-value scale from the current height.
 */
package com.obsanex.view.rulerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 直方图
 */

public class HistogramView extends View {

    // 选中的点
    private int mSelectedIndex = -1;
    private float mMotionTarget = 0;//目标线
    private int columnWidth = ConvertUtils.dp2px(12);//柱体的宽
    private int intervalWidth = ConvertUtils.dp2px(34);//间距宽
    /**
     * Depends on the two fields above being initialised first; it holds 12dp + 34dp only until
     * onSizeChanged replaces it.
     */
    private float mLineSpaceWidth = columnWidth + intervalWidth;//两直线间隔
    /**
     * Used as the divisor columnCount - 1 in onSizeChanged, so it must stay above 1.
     */
    private int columnCount = 5;//画布显示多少个柱体，并非一页真正时间
    private Paint targetPaint;
    private Path mColumnPath = new Path();
    private RectF mColumnCapRect = new RectF();
    private float mLineMaxHeight = 420;// 刻度尺直线的最大高度
    private float mLineMidHeight = 30; // 刻度尺直线的中等高度
    private float mLineMinHeight = 17; // 刻度尺直线的最小高度
    private float mTextMarginTop = 10; // 刻度尺直线距离文字的距离
    private float mTextSize = 30;// 文字大小
    private int mTotalLine = 0;
    /**
     * Most negative allowed offset, -(n - 1) * spacing. mOffset stays within [mMaxOffset, 0] after
     * each drag step and snap.
     */
    private int mMaxOffset = 0;
    private int mMinVelocity;// 滑动触发的最小速度
    private Scroller mScroller;// Scroller
    private VelocityTracker mVelocityTracker;// 滑动速度跟踪器
    private int mLastX;// 上次滑动X
    private int mMove;// 每次滑动X
    /**
     * 0 centres column 0; each step of -mLineSpaceWidth centres the next column.
     */
    private float mOffset = 0;// 滑动偏移量
    private OnValueChangeListener mListener;
    private int mSelectorLineColor = Color.parseColor("#5C89FF");
    private int mTextColor = Color.parseColor("#666666");
    // 柱体数据
    private List<Item> data = new ArrayList<>();
    /**
     * Field initialisers run after the super constructor has returned, so getContext() is already
     * valid here.
     */
    private String unit = getContext().getString(R.string.rule_min);
    private float mMaxColumnValue = 0F;//最大值
    /**
     * Pixels of column height per unit of Item.data, derived from the plot height and
     * mMaxColumnValue.
     */
    private float mPixelPerColumnValue = 0f;//单位像素

    /**
     * mTextHeight is the full label band (rows times mTextHeightPerRow); mTextHeightPerRow is one
     * line of mTextPaint.
     */
    private float mTextHeight, mTextHeightPerRow;
    private float mTextDescent;// 文字的descent
    private Paint mTextPaint;
    private Paint mColumnPaint;
    private Paint linePaint;
    private Paint mPaint;
    private int mHeight, mWidth;
    int startColor = Color.parseColor("#BBCDFF");
    int stopColor = Color.parseColor("#5D86F4");

    //选中值 间距 高度 宽度
    private float selectedTextPaddingVertical = ConvertUtils.dp2px(2);
    private float selectedTextMarginVertical = ConvertUtils.dp2px(6);
    private float selectedTextSize = ConvertUtils.sp2px(12);


    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        mScroller = new Scroller(context);
        // These defaults are raw pixel counts rounded by myfloat; the styled attributes below
        // override them.
        mLineMaxHeight = myfloat(100);
        mLineMidHeight = myfloat(60);
        mLineMinHeight = myfloat(40);
        mTextHeight = myfloat(40);
        // The TypedArray must be recycled after all reads, which happens at the end of init.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RulerView);
        mLineMaxHeight = a.getDimension(R.styleable.RulerView_lineMaxHeight, mLineMaxHeight);
        mLineMidHeight = a.getDimension(R.styleable.RulerView_lineMidHeight, mLineMidHeight);
        mLineMinHeight = a.getDimension(R.styleable.RulerView_lineMinHeight, mLineMinHeight);
        mTextSize = a.getDimension(R.styleable.RulerView_textSize, mTextSize);
        mTextColor = a.getColor(R.styleable.RulerView_textColor, mTextColor);
        mTextMarginTop = a.getDimension(R.styleable.RulerView_textMarginTop, mTextMarginTop);
        mMinVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mTextColor);
        // getFontHeight also stores mTextDescent as a side effect, which drawColumnRect uses to
        // place label baselines.
        mTextHeightPerRow = getFontHeight(mTextPaint);

        mColumnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColumnPaint.setStrokeWidth(columnWidth);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);//去锯齿
        linePaint.setDither(true);//防抖动
        linePaint.setColor(Color.parseColor("#EBEBEB"));
        linePaint.setStrokeWidth(ConvertUtils.dp2px(.5f));

        //初始化
        targetPaint = new Paint();
        targetPaint.setTextSize(ConvertUtils.sp2px(8));
        targetPaint.setColor(Color.parseColor("#FA6400"));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        a.recycle();
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * 获取文字的高度（必须在这个类作用）
     */
    private float getFontHeight(Paint textPaint) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Side effect: label baselines in drawColumnRect are lifted by this descent so that
        // descenders stay inside the view.
        mTextDescent = fm.descent;
        return fm.descent - fm.ascent;
    }

    /**
     * @param selectedIndex //所选日期下标
     * @param data          //时间轴数据
     * @param target        //目标值
     * @param max           //最大柱体值
     */

    public void setValue(int selectedIndex, List<Item> data, float target, float max) {
        // An empty list or an out-of-range index returns without touching any state, so the
        // previous chart stays on screen.
        if (data.size() <= 0) {
            return;
        }
        if (selectedIndex < 0 || selectedIndex >= data.size()) {
            return;
        }

        int size = data.size();
        for (int i = 0; i < size; i++) {
            Item item = data.get(i);
            item.labelTruncate.clear();
            // The array has one element, so each item ends up with exactly one label row, its full
            // label.
            String[] labels = {item.label};
            for (int j = 0; j < labels.length; j++) {
                if (j == 0) {
                    item.labelTruncate.add(labels[j]);
                } else {
                    item.labelTruncate.add(labels[j] + "-");
                }
            }
        }
        // Label rows of the item with the most rows, times one row's height. With one row each,
        // this equals mTextHeightPerRow.
        mTextHeight = Collections.max(data, (o1, o2) -> o1.labelTruncate.size() -
                o2.labelTruncate.size()).labelTruncate.size() * mTextHeightPerRow;
        this.mSelectedIndex = selectedIndex;
        // Copies the references into the view's own list; the Item objects, and the labelTruncate
        // lists just filled, are shared with the caller.
        this.data.clear();
        this.data.addAll(data);
        mMotionTarget = target;
        mTotalLine = data.size();
        // Example: 7 items with 100px spacing give mMaxOffset = -600, and selectedIndex 2 gives
        // mOffset = -200, centring column 2.
        mMaxOffset = (int) (-(mTotalLine - 1) * mLineSpaceWidth);
        mOffset = -mSelectedIndex * mLineSpaceWidth;

        mMaxColumnValue = max;
        if (mMaxColumnValue > 0) {
            // Before layout mHeight is 0, so this scale is not yet usable; onSizeChanged
            // recomputes it once the size is known. Example: axis at y 350, top band 60 and max
            // 100 give 2.9 px per unit.
            mPixelPerColumnValue = (getXAxisCoordinate() - getSelectedValueHeight()) / mMaxColumnValue;
        } else {
            mPixelPerColumnValue = 0;
        }
        // The listener fires synchronously with the index passed in, before the redraw.
        notifyValueChange();
        invalidate();
    }


    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            mWidth = w;
            mHeight = h;
            // 初始化直线间隔宽度
            intervalWidth = (mWidth - columnCount * columnWidth) / (columnCount - 1);
            mLineSpaceWidth = columnWidth + intervalWidth;
            // The spacing just changed, so the offset limits and the current offset are rebuilt
            // from the selected index to keep it centred.
            if (mTotalLine > 0) {
                mMaxOffset = (int) (-(mTotalLine - 1) * mLineSpaceWidth);
                mOffset = -mSelectedIndex * mLineSpaceWidth;
            }
            if (mMaxColumnValue > 0) {
                mPixelPerColumnValue = (getXAxisCoordinate() - getSelectedValueHeight()) / mMaxColumnValue;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paint order matters: grid first, then columns over it, then the selector line and badge,
        // then the target line on top.
        drawGridLine(canvas);
        drawColumnRect(canvas);
        drawSelectedValue(canvas);
        drawTargetLine(canvas);
    }


    /**
     * 绘制网格
     */
    private void drawGridLine(Canvas canvas) {
        // Five lines split the plot height into four bands. i = 0 lies on the axis and i = 4 lands
        // exactly at getSelectedValueHeight(), the bottom of the badge band.
        float space = (mHeight - mTextHeight - mTextMarginTop - getSelectedValueHeight()) / 4;
        linePaint.setColor(Color.parseColor("#EBEBEB"));
        for (int i = 0; i < 5; i++) {
            float startY = mHeight - mTextHeight - mTextMarginTop - i * space;
            // The lines start at mOffset and run the width plus the whole data span, so they
            // scroll with the columns.
            canvas.drawLine(mOffset, startY, mOffset + mWidth + (mTotalLine > 0 ? mTotalLine - 1 : 0) * mLineSpaceWidth, startY, linePaint);
        }
    }

    private void drawColumnRect(Canvas canvas) {
        if (data.size() <= 0) {
            return;
        }
        int startIndex = 0;
        int endIndex = data.size() - 1;
        int index = startIndex;
        for (; index <= endIndex; index++) {
            // startIndex is 0, so this is index * spacing + offset + mWidth / 2 (integer halving
            // of the width).
            float centerX = (index - startIndex) * mLineSpaceWidth + mOffset + mWidth / 2;
            // 跳过画布外的柱体
            if (centerX < 0 || centerX > mWidth) {
                continue;
            }
            Item item = data.get(index);
            // radius holds the column height in pixels. Values above mMaxColumnValue are clamped,
            // so no column rises past the plot top.
            float radius = mPixelPerColumnValue * Math.min(item.data, mMaxColumnValue);
            // Positive values that would be under 2dp are raised to 2dp so they stay visible; a
            // zero value still draws nothing.
            if (radius > 0 && radius < ConvertUtils.dp2px(2)) {
                radius = ConvertUtils.dp2px(2);
            }
            // x轴坐标
            float yAxisCoordinate = getXAxisCoordinate();
            // 柱状图上边线的高度坐标
            float height = yAxisCoordinate - radius;
            Shader shader;
            // The selected column uses an opaque gradient. The others use the same hues with 0x7F
            // alpha, about half transparent.
            if (index == mSelectedIndex) {
                shader = new LinearGradient(0, height, 0, yAxisCoordinate,
                        Color.parseColor("#B0C5FF"),
                        Color.parseColor("#5D89FF"), Shader.TileMode.CLAMP);
            } else {
                shader = new LinearGradient(0, height, 0, yAxisCoordinate,
                        Color.parseColor("#7FBBCDFF"),
                        Color.parseColor("#7F5D86F4"), Shader.TileMode.CLAMP);
            }
            mColumnPaint.setShader(shader);
            mColumnPath.reset();
            // Integer halving, e.g. 36 → 18. It is capped at the column height, so a short column
            // gets a flatter cap.
            float cornerRadius = columnWidth / 2;
            if (cornerRadius > radius) {
                cornerRadius = radius;
            }
            // Outline: up the left edge to where the cap starts, a 180° arc from the left side
            // over the top to the right side, then down the right edge to the axis.
            mColumnPath.moveTo(centerX - columnWidth / 2, yAxisCoordinate);
            mColumnPath.lineTo(centerX - columnWidth / 2, height + cornerRadius);
            mColumnCapRect.setEmpty();
            mColumnCapRect.left = centerX - columnWidth / 2;
            mColumnCapRect.top = height;
            mColumnCapRect.right = centerX + columnWidth / 2;
            // When cornerRadius is below half the width, this box is wider than it is tall and the
            // cap becomes a half-ellipse.
            mColumnCapRect.bottom = height + 2 * cornerRadius;
            mColumnPath.arcTo(mColumnCapRect, 180, 180);
            mColumnPath.lineTo(centerX + columnWidth / 2, yAxisCoordinate);
            mColumnPath.close();
            canvas.drawPath(mColumnPath, mColumnPaint);
            int labelCount = item.labelTruncate.size();
            for (int j = 0; j < labelCount; j++) {
                String text = item.labelTruncate.get(j);
                // Rows are bottom-aligned: the last row's baseline sits at mHeight - mTextDescent,
                // earlier rows stack above it, and each is centred on the column.
                canvas.drawText(text, centerX - mTextPaint.measureText(text) / 2, mHeight - (labelCount - 1 - j) * mTextHeightPerRow - mTextDescent, mTextPaint);
            }

        }
    }

    //绘制目标线
    private void drawTargetLine(Canvas canvas) {
        // Same baseline as getXAxisCoordinate, raised by the target scaled with
        // mPixelPerColumnValue. The line is drawn only for a positive target.
        float startY = mHeight - mTextMarginTop - mTextHeight - mPixelPerColumnValue * mMotionTarget;
        float stopY = startY;
        if (mMotionTarget > 0) {
            mPaint.setColor(Color.parseColor("#FA6400"));
            mPaint.setStrokeWidth(ConvertUtils.dp2px(.5f));
            canvas.drawLine(mOffset, startY, mOffset + mWidth + (mTotalLine - 1) * mLineSpaceWidth, stopY, mPaint);
            String text = getContext().getString(R.string.rule_target);
            mPaint.setTextSize(ConvertUtils.sp2px(8));
            float textLength = mPaint.measureText(text);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float textHeight = fm.descent - fm.ascent;

            float paddingHorizontal = ConvertUtils.dp2px(4);
            float paddingVertical = ConvertUtils.dp2px(2);
            float rectWidth = textLength + paddingHorizontal * 2;
            float rectHeight = textHeight + paddingVertical * 2;
            // The label badge is pinned to the view's right edge and centred vertically on the
            // line, so it does not scroll with the columns.
            float left = mWidth - rectWidth;
            float radius = rectHeight / 2;
            float top = startY - rectHeight / 2;
            float right = left + rectWidth;
            float bottom = top + rectHeight;
            RectF rect = new RectF(left, top, right, bottom);
            mPaint.setColor(Color.parseColor("#FFE4D9"));
            canvas.drawRoundRect(rect, radius, radius, mPaint);

            mPaint.setColor(Color.parseColor("#FA6400"));
            // Ascent is negative, so subtracting it puts the text top exactly paddingVertical
            // below the badge top.
            canvas.drawText(text, left + paddingHorizontal, top + paddingVertical - mPaint.getFontMetrics().ascent, mPaint);
        }

    }


    /**
     * 绘制选中的时间和坐标轴
     */
    private void drawSelectedValue(Canvas canvas) {
        if (data.size() <= 0) {
            return;
        }
        // x轴坐标
        float yAxisCoordinate = getXAxisCoordinate();
        mPaint.setStrokeWidth(ConvertUtils.dp2px(1));
        mPaint.setColor(mSelectorLineColor);
        //中心线
        canvas.drawLine((float) mWidth / 2, yAxisCoordinate, (float) mWidth / 2, 0, mPaint);
        // Casting to int truncates: 42.7 shows as "42" followed by unit. The drag clamping keeps
        // mSelectedIndex within the list.
        String selectedValue = (int) data.get(mSelectedIndex).data + unit;
        mPaint.setTextSize(selectedTextSize);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float textLength = mPaint.measureText(selectedValue);
        float textHeight = fm.descent - fm.ascent;
        // Adds 16dp in total, 8dp on each side of the text.
        float rectWidth = textLength + ConvertUtils.dp2px(16);
        float rectHeight = textHeight + selectedTextPaddingVertical * 2;
        float left = (float) mWidth / 2 - rectWidth / 2;
        float top = selectedTextMarginVertical;//文字和线的间距
        float radius = rectHeight / 2;
        RectF rect = new RectF(left, top, left + rectWidth, top + rectHeight);
        mPaint.setColor(Color.parseColor("#FF7237"));
        canvas.drawRoundRect(rect, radius, radius, mPaint);
        mPaint.setColor(Color.parseColor("#FFFFFF"));
        canvas.drawText(selectedValue, (float) mWidth / 2 - textLength / 2, top + selectedTextPaddingVertical - mPaint.getFontMetrics().ascent, mPaint);
    }

    private float getSelectedValueHeight() {
        // Also leaves mPaint at the badge text size. The returned height is the badge plus a
        // margin above and below it, which is the band reserved above the plot.
        mPaint.setTextSize(selectedTextSize);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        return fm.descent - fm.ascent + selectedTextMarginVertical * 2 + selectedTextPaddingVertical * 2;
    }


    private float getXAxisCoordinate() {
        return mHeight - mTextMarginTop - mTextHeight;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int nowX = (int) event.getX();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastX = nowX;
                mMove = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Finger moving right makes mMove negative, which raises mOffset toward 0.
                // Example: last 300, now 320 → mMove -20 → offset +20.
                mMove = mLastX - nowX;
                changeMoveAndValue();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mMove = mLastX - nowX;
                countMoveEnd();
                // UP and CANCEL return before the update below, and countMoveEnd has already reset
                // mLastX.
                return false;
        }

        // Each MOVE delta is measured from the previous event, not from the DOWN position.
        mLastX = nowX;
        return true;
    }

    private void countVelocityTracker() {
        mVelocityTracker.computeCurrentVelocity(1000);
        float xVelocity = mVelocityTracker.getXVelocity();
        if (Math.abs(xVelocity) > mMinVelocity) {
            // The fling starts at x 0, which matches mLastX being 0 after countMoveEnd, so
            // computeScroll's deltas start from the right origin.
            mScroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
    }

    private void countMoveEnd() {
        mOffset -= mMove;

        // Clamp first, then round to the nearest column. Example: spacing 261, offset -400 → 1.53
        // → index 2 → offset -522.
        if (mOffset <= mMaxOffset) {
            mOffset = mMaxOffset;
        } else if (mOffset >= 0) {
            mOffset = 0;
        }
        mLastX = 0;
        mMove = 0;
        mSelectedIndex = Math.round(Math.abs(mOffset) / mLineSpaceWidth);
        mOffset = -mSelectedIndex * mLineSpaceWidth;
        notifyValueChange();
        postInvalidate();
    }

    private void changeMoveAndValue() {
        mOffset -= mMove;
        // Hitting either end also stops any running fling, so computeScroll stops feeding moves.
        if (mOffset <= mMaxOffset) {
            mOffset = mMaxOffset;
            mMove = 0;
            mScroller.forceFinished(true);
        } else if (mOffset >= 0) {
            mOffset = 0;
            mMove = 0;
            mScroller.forceFinished(true);
        }
        // The selection follows the drag each step, but the listener is only told in countMoveEnd.
        mSelectedIndex = Math.round(Math.abs(mOffset) / mLineSpaceWidth);
        postInvalidate();
    }

    // 通知监听器当前选中项
    private void notifyValueChange() {
        // Skips the callback when there is no listener or the index lies outside the list, e.g.
        // before any data is set.
        if (mListener != null && data != null && mSelectedIndex >= 0 && mSelectedIndex < data.size()) {
            mListener.onValueChange(mSelectedIndex, data.get(mSelectedIndex));
        }
    }

    public Item getSelectedValue() {
        if (mSelectedIndex >= 0 && mSelectedIndex < data.size()) {
            return data.get(mSelectedIndex);
        }
        return null;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Runs each frame while the scroller is active and feeds it the change in scroller x;
        // changeMoveAndValue posts the next frame. Reaching the final x snaps via countMoveEnd.
        if (mScroller.computeScrollOffset()) {
            if (mScroller.getCurrX() == mScroller.getFinalX()) {
                countMoveEnd();
            } else {
                int nowX = mScroller.getCurrX();
                mMove = mLastX - nowX;
                changeMoveAndValue();
                mLastX = nowX;
            }
        }
    }

    /**
     * 四舍五入取整
     */
    public static int myfloat(float f) {
        // Adds 0.5 and truncates, which rounds non-negative inputs half up, e.g. 2.5 → 3.
        return (int) (f + 0.5f);
    }

    public interface OnValueChangeListener {

        /**
         * position is the selected index, and value is the Item at that index.
         */
        void onValueChange(int position, HistogramView.Item value);
    }

    /**
     * 包含tag
     */
    public static class Item implements Comparable<Item> {
        private Object tag;

        public String label;

        public Date startDate;

        public Date endDate;

        public float data;

        /**
         * Label rows drawn under the column, rebuilt by setValue each time the item is passed in.
         */
        private List<String> labelTruncate = new ArrayList<>();

        public Item(String label, float data, Object tag, Date startDate, Date endDate) {
            this.label = label;
            this.data = data;
            this.tag = tag;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        @SuppressWarnings("unchecked")
        public <T> T getTag() {
            // The unchecked cast is erased at runtime, so a wrong T fails with ClassCastException
            // at the caller's assignment.
            return (T) this.tag;
        }

        @Override
        public int compareTo(Item another) {
            // Orders items by data ascending; Float.compare also gives NaN and -0.0 a fixed order.
            return Float.compare(this.data, another.data);
        }
    }
}
