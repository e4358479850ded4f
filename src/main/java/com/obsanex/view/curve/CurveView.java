/*
 * Draws a line chart of time-value samples: two axes with six ticks, the last sample's time as
 * mm:ss at the right end of the x axis, the largest value at the top of the y axis, and a
 * gradient-stroked polyline through the samples. Callers pass samples through setValue or
 * addValue, which recompute the maximum value and the pixels-per-value and pixels-per-second
 * scales, then request a redraw. The axis rectangle is derived from the view size, paddings and
 * measured text sizes, so the scales only fit the view after onSizeChanged has stored the size and
 * recomputed them. drawAxis and drawCurve share one Paint, and each resets it first.
 */
package com.obsanex.view.curve;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.obsanex.view.rulerview.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CurveView extends View {
    //顶边内边距
    private float paddingTop = ConvertUtils.dp2px(16);
    //底边内边距
    private float paddingBottom = ConvertUtils.dp2px(16);
    //左边内边距
    private float paddingLeft = ConvertUtils.dp2px(16);
    //右边内边距
    private float paddingRight = ConvertUtils.dp2px(12);
    //视图宽度
    private int mWidth;
    //视图高度
    private int mHeight;
    //左侧单位名称
    private String mYAxisUnitName = getContext().getString(R.string.widget_cadence);
    //曲线开始颜色
    private int mCurveStartColor = Color.parseColor("#71FFA4");
    //曲线结束颜色
    private int mCurveEndColor = Color.parseColor("#5B8FF9");
    //下侧单位名称
    private String XAxisUnitName = getContext().getString(R.string.widget_time);
    //x,y坐标轴颜色
    private int mAxisColor = Color.parseColor("#999999");
    //x,y坐标轴画笔粗细
    private int mAxisWidth = ConvertUtils.dp2px(1);
    //刻度线画笔粗细
    private int mScaleWidth = ConvertUtils.dp2px(0.5f);
    //刻度线高度
    private float mScaleHeight = ConvertUtils.dp2px(4);
    //坐标轴文字颜色
    private int mTextColor = Color.parseColor("#808080");
    //坐标轴文字大小
    private float mTextSize = ConvertUtils.sp2px(12);
    //曲线粗细
    private float curveWidth = ConvertUtils.dp2px(3);
    //文字与坐标的间隔
    private float mLeftAxisTextMaxWidth = 30;
    /**
     * Gaps between labels and axis lines; with the measured text widths and heights they make up
     * the margins used by the get...AxisCoordinate methods.
     */
    private float mLeftAxisTextInterval = ConvertUtils.dp2px(4);
    private float mRightAxisTextMaxWidth = 30;
    private float mRightAxisTextInterval = ConvertUtils.dp2px(7);
    private float mBottomAxisTextInterval = ConvertUtils.dp2px(2);
    private float mBottomAxisTextHeight;
    private float mTopAxisTextInterval = ConvertUtils.dp2px(8);
    private float mTopAxisTextHeight = 0f;

    //数据项
    private final List<Item> dataItems = new ArrayList<>();
    //最大图标数值
    private float mMaxColumnValue = 160f;
    //y轴数值对应的像素
    private float mPixelPerValue = 0f;
    //x轴时间对应的像素
    private float mPixelPerSecond = 0f;
    //曲线path
    private final Path mCurvePath = new Path();
    //画笔
    private final Paint mPaint = new Paint();


    public CurveView(Context context) {
        this(context, null);
    }

    public CurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        // getString returns null when the attribute is unset, replacing the resource default;
        // drawAxis skips the unit label when StringUtils.isSpace reports it blank.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CurveView);
        mYAxisUnitName = array.getString(R.styleable.CurveView_yAxisUnitName);
        mCurveStartColor = array.getColor(R.styleable.CurveView_curveStartColor, Color.parseColor("#71FFA4"));
        mCurveEndColor = array.getColor(R.styleable.CurveView_curveEndColor, Color.parseColor("#5B8FF9"));

        array.recycle();

        mPaint.setAntiAlias(true);
        //图像抖动处理 会使得我们的图像更加平滑
        mPaint.setDither(true);
        //设置字体大小
        mPaint.setTextSize(mTextSize);
        //保存左右两侧，需要特殊处理的两边的实际文本的最大宽度
        mRightAxisTextMaxWidth = getMaxTextWidth(new String[]{context.getString(R.string.widget_time)}, mPaint);
        // The space left of the y axis is sized from the cadence resource string at mTextSize, not
        // from the attribute-supplied unit name.
        mLeftAxisTextMaxWidth = getMaxTextWidth(new String[]{context.getString(R.string.widget_cadence)}, mPaint);
        //计算下侧坐标文本所占用的高度
        mPaint.setTextSize(mTextSize);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full line height; the same height is
        // reserved below the x axis and above the y axis.
        mBottomAxisTextHeight = fontMetrics.descent - fontMetrics.ascent;
        mTopAxisTextHeight = fontMetrics.descent - fontMetrics.ascent;
    }


    //数据值转变为像素
    private float getPixelValue(float value) {
        // Screen y grows downward, so larger values sit higher. Example: bottom 300, 2.5 px per
        // unit, value 40 gives y 200.
        return getBottomAxisCoordinate() - value * mPixelPerValue;
    }

    //时间转变为像素
    private float getPixelTime(int time) {
        // Time 0 lands on the y axis; each second moves right by mPixelPerSecond.
        return getLeftAxisCoordinate() + time * mPixelPerSecond;
    }

    /**
     * 设置参数
     */
    public void setValue(List<Item> list) {
        this.dataItems.clear();
        if (list != null)
            this.dataItems.addAll(list);
        // Collections.max ranks Items by value only and throws on an empty list, so the empty case
        // is handled separately and gives a maximum of 0.
        mMaxColumnValue = dataItems.isEmpty() ? 0f : Collections.max(dataItems).value;
        // Before onSizeChanged the axis coordinates come from a zero size, so these scales are
        // recomputed there.
        updateScales();
        postInvalidate();
    }

    /**
     * 增加一个新的数据
     */
    public void addValue(Item item) {
        // Appends, updates the value and time scales, and redraws.
        dataItems.add(item);
        // The list is non-empty after the add, so Collections.max cannot throw here.
        mMaxColumnValue = Collections.max(dataItems).value;
        updateScales();
        postInvalidate();
    }

    private void updateScales() {
        // A zero maximum gives a zero scale instead of dividing by zero, placing every point on
        // the x axis. Example: bottom 300, top 50, maximum 100 gives 2.5 px per unit.
        mPixelPerValue = mMaxColumnValue != 0 ? (getBottomAxisCoordinate() - getTopAxisCoordinate()) / mMaxColumnValue : 0f;
        int size = dataItems.size();
        // Subtracting 1 when the first time is above 0 matches drawCurve shifting such times down
        // by one. Example: times 1 to 60 give span 59, times 0 to 60 give span 60; either way the
        // last point reaches the right end of the axis.
        int span = size > 0 ? dataItems.get(size - 1).time - (dataItems.get(0).time <= 0 ? 0 : 1) : 0;
        mPixelPerSecond = span != 0 ? (getRightAxisCoordinate() - getLeftAxisCoordinate()) / span : 0f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are ignored so the scales are not rebuilt from an empty view.
        if (w <= 0 || h <= 0) return;
        mWidth = w;
        mHeight = h;
        // Starting from 0 means the maximum stored here is never negative, unlike setValue, which
        // takes the largest value as it is.
        float max = 0f;
        for (Item columnItem : dataItems) {
            if (max < columnItem.value) max = columnItem.value;
        }
        mMaxColumnValue = max;
        updateScales();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制坐标轴
        drawAxis(canvas);
        //绘制曲线
        drawCurve(canvas);
    }

    /**
     * 绘制坐标轴
     */
    private void drawAxis(Canvas canvas) {
        //绘制坐标轴两条轴线
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mAxisColor);
        mPaint.setStrokeWidth(mAxisWidth);

        //绘制x轴
        canvas.drawLine(getLeftAxisCoordinate(), getBottomAxisCoordinate(), getRightAxisCoordinate(), getBottomAxisCoordinate(), mPaint);
        //绘制y轴
        canvas.drawLine(getLeftAxisCoordinate(), getBottomAxisCoordinate(), getLeftAxisCoordinate(), getTopAxisCoordinate(), mPaint);

        //绘制刻度
        mPaint.setStrokeWidth(mScaleWidth);
        // The axis length is split into six equal slots with a tick at each slot's centre.
        // Example: length 600 puts ticks at left + 50, 150, …, 550.
        float interval = (getRightAxisCoordinate() - getLeftAxisCoordinate()) / 6;
        float x;
        for (int i = 0; i < 6; i++) {
            x = getLeftAxisCoordinate() + i * interval + interval / 2;
            canvas.drawLine(x, getBottomAxisCoordinate(), x, getBottomAxisCoordinate()+ mScaleHeight, mPaint);
        }

        //绘制坐标轴上的文字和单位
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);

        //获取秒
        int totalSecond = 0;
        int size = dataItems.size();
        if (size > 0) {
            // The last item's time is taken as the total, so items are expected in ascending time
            // order.
            totalSecond = dataItems.get(size - 1).time;
        }
        String totalSecondFormat;
        //分
        int m = totalSecond / 60;
        //秒
        int s = totalSecond % 60;
        // Each part is zero-padded to two digits. Example: 125 s gives m 2, s 5, "02:05".
        String mm = m >= 10 ? "" + m : "0" + m;
        String ss = s >= 10 ? "" + s : "0" + s;
        totalSecondFormat = mm + ":" + ss;
        float totalSecondWidth = mPaint.measureText(totalSecondFormat);
        // Right-aligns the total time so it ends at the right end of the x axis.
        float x0 = getRightAxisCoordinate() - totalSecondWidth;
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Subtracting descent lets the lowest glyph parts rest on the bottom padding.
        float x0Baseline = mHeight - paddingBottom - fontMetrics.descent;
        canvas.drawText(totalSecondFormat, x0, x0Baseline, mPaint);

        //x轴单位坐标
        float x1 = getRightAxisCoordinate() + mRightAxisTextInterval;
        float x1Baseline = mHeight - paddingBottom - fontMetrics.descent;
        canvas.drawText(XAxisUnitName, x1, x1Baseline, mPaint);

        //y轴最大刻度
        //最大图表取整
        String max = ((int) (mMaxColumnValue)) + "";
        Paint.FontMetrics fontMetrics1 = mPaint.getFontMetrics();
        // Subtracting the negative ascent drops the baseline so the text's top sits at the top of
        // the y axis.
        float x2Baseline = getTopAxisCoordinate() - fontMetrics1.ascent;
        float maxWidth = mPaint.measureText(max);
        float x2 = getLeftAxisCoordinate() - mLeftAxisTextInterval - maxWidth;
        canvas.drawText(max, x2, x2Baseline, mPaint);

        //y轴单位坐标
        float unitWidth = mPaint.measureText(max);
        float xUnit = getLeftAxisCoordinate() - mLeftAxisTextInterval - unitWidth;
        // Uses the same top padding and ascent offset as the maximum label, so both are drawn from
        // one baseline height.
        float yUnit = paddingTop - fontMetrics1.ascent;
        if (!StringUtils.isSpace(mYAxisUnitName)) {
            canvas.drawText(mYAxisUnitName, xUnit, yUnit, mPaint);
        }
    }

    /**
     * 绘制曲线
     */
    private void drawCurve(Canvas canvas) {
        //绘制曲线条
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(curveWidth);
        //渐变层
        LinearGradient linearGradient = new LinearGradient(0, 0, getRightAxisCoordinate(), getBottomAxisCoordinate(), mCurveStartColor, mCurveEndColor, Shader.TileMode.CLAMP);
        mPaint.setShader(linearGradient);
        mCurvePath.reset();
        int size = dataItems.size();
        //时间是否从0开始(最佳)
        boolean journeyFormZero = size > 0 && dataItems.get(0).time <= 0;
        //第一个点
        boolean first = true;
        for (int i = 0; i < size; i++) {
            Item item = dataItems.get(i);
            //调整时间
            int t = journeyFormZero ? item.time : item.time - 1;
            float x = getPixelTime(t);
            float y = getPixelValue(item.value);
            //曲线坐标点需要在y轴0点-最大值所构成的坐标系内
            y = Math.max(y, getTopAxisCoordinate());
            y = Math.min(y, getBottomAxisCoordinate());
            if (first) {
                //第一个点
                first = false;
                mCurvePath.moveTo(x, y);
            } else {
                //之后的点
                mCurvePath.lineTo(x, y);
            }
        }
        //绘制曲线
        canvas.drawPath(mCurvePath, mPaint);
    }

    ////////////////// 坐标轴的坐标
    private float getBottomAxisCoordinate() {
        // The x axis sits above the bottom padding, the label gap, one line of text and the tick
        // height, so ticks and time labels fit below it.
        return mHeight - paddingBottom - mBottomAxisTextInterval - mBottomAxisTextHeight - mScaleHeight;
    }

    private float getTopAxisCoordinate() {
        return paddingTop + mTopAxisTextHeight + mTopAxisTextInterval;
    }

    private float getLeftAxisCoordinate() {
        // The y axis is offset by the left padding, the reserved label width and the label gap.
        return paddingLeft + mLeftAxisTextMaxWidth + mLeftAxisTextInterval;
    }

    private float getRightAxisCoordinate() {
        return mWidth - paddingRight - mRightAxisTextMaxWidth - mRightAxisTextInterval;
    }
    ////////////////////

    /**
     * 获取文字中最长的宽度
     */
    private float getMaxTextWidth(String[] text, Paint paint) {
        // An empty array yields 0.
        float maxWidth = 0f;
        for (String s : text) {
            float width = paint.measureText(s);
            if (maxWidth < width) maxWidth = width;
        }
        return maxWidth;
    }

    public static class Item implements Comparable<Item> {
        public int time;
        public float value;

        public Item(int time, float value) {
            this.time = time;
            this.value = value;
        }

        @Override
        public int compareTo(Item o) {
            // Only value is compared; time plays no part in ordering or in which Item
            // Collections.max returns.
            return Float.compare(value, o.value);
        }
    }

}
