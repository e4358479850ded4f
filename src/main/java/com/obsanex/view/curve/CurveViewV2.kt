/*
 * Draws a line chart of timed values: each Item's time sets the x position and its value sets the
 * y position, inside an axis frame inset by the padding and by room reserved for labels. setValue
 * copies the data, takes the largest value as the y range and measures the left label;
 * updateScales then turns the frame into pixels per value and pixels per second. onSizeChanged
 * repeats that work once the real size is known, because the frame edges depend on mWidth and
 * mHeight. onDraw draws the axes, ticks and labels first, then the gradient fill under the curve
 * and the gradient stroke, reusing one Paint that is reset between phases.
 */
package com.obsanex.view.curve

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.obsanex.view.rulerview.R
import java.util.Collections

class CurveViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    // 曲线颜色
    private var mCurveStartColor: Int = Color.parseColor("#71FFA4")
    private var mCurveEndColor: Int = Color.parseColor("#5B8FF9")
    // x轴单位名称
    private var mXAxisUnitName: String? = "min"

    // 坐标轴颜色
    private val mAxisColor: Int = Color.parseColor("#999999")
    // 坐标轴宽度
    private val mAxisWidth: Int = ConvertUtils.dp2px(1f)
    // y轴每单位值对应的像素
    private var mPixelPerValue: Float = 0f
    // 曲线背景色起始值
    private var mCurveBgStartColor: Int = Color.parseColor("#FFFFFF")
    private var mCurveBgEndColor: Int = Color.parseColor("#FFFFFF")
    // 单个刻度宽度
    private val mScaleWidth: Int = ConvertUtils.dp2px(0.5f)
    // 单个刻度高度
    private val mScaleHeight: Float = ConvertUtils.dp2px(4f).toFloat()
    // 刻度文字颜色
    private val mTextColor: Int = Color.parseColor("#808080")
    private val mTextSize: Float = ConvertUtils.sp2px(12f).toFloat()
    // 数据曲线宽度
    private val curveWidth = ConvertUtils.dp2px(3f).toFloat()
    /**
     * Gap between the left label and the y axis; it is also part of the left axis position.
     */
    private val mLeftAxisTextInterval: Float = ConvertUtils.dp2px(4f).toFloat()
    /**
     * Gap between the right end of the x axis and the unit name.
     */
    private val mRightAxisTextInterval: Float = ConvertUtils.dp2px(7f).toFloat()
    // x轴下方文字和小线段之间的间隔
    private val mBottomAxisTextInterval: Float = ConvertUtils.dp2px(2f).toFloat()
    /**
     * The view's own copy of the data; setValue replaces its contents instead of keeping the
     * caller's list.
     */
    private val dataItems: MutableList<Item> = mutableListOf()
    private var mMaxColumnValue = 160F

    private val mCurvePath = Path()
    private val mCurveBgPath = Path()
    private val mPaint = Paint()

    private var mWidth: Int = 0
    private var mHeight: Int = 0
    /**
     * These are measured from text so the axis frame leaves room for labels; each one feeds one of
     * the axis coordinate getters.
     */
    private var mLeftAxisTextMaxWidth: Float = 0f
    private var mRightAxisTextMaxWidth: Float = 0f
    private var mBottomAxisTextHeight: Float = 0f
    /**
     * Horizontal pixels per time unit, set by updateScales; when it is zero, every point sits on
     * the y axis.
     */
    private var mPixelPerSecond: Float = 0f

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Reads the four colour attributes, falling back to the same defaults as the field
        // initializers; the TypedArray must be recycled after it is read.
        val array = context.obtainStyledAttributes(attrs, R.styleable.CurveViewV2)
        mCurveStartColor = array.getColor(R.styleable.CurveViewV2_curveStartColorV2, Color.parseColor("#71FFA4"))
        mCurveEndColor = array.getColor(R.styleable.CurveViewV2_curveEndColorV2, Color.parseColor("#5B8FF9"))
        mCurveBgStartColor = array.getColor(R.styleable.CurveViewV2_curveBgStartColorV2, Color.parseColor("#FFFFFF"))
        mCurveBgEndColor = array.getColor(R.styleable.CurveViewV2_curveBgEndColorV2, Color.parseColor("#FFFFFF"))
        array.recycle()

        mPaint.isAntiAlias = true
        mPaint.isDither = true

        // 右侧文字宽
        mPaint.textSize = mTextSize
        // The unit name is fixed, so the right label column is measured once here and not again
        // when the data changes.
        mRightAxisTextMaxWidth = getMaxTextWidth(arrayOf(mXAxisUnitName ?: ""), mPaint)
        // 下文字的高度
        mPaint.textSize = mTextSize
        val fontMetrics = mPaint.fontMetrics
        // Full text height from ascent to descent, reserved below the x axis by
        // getBottomAxisCoordinate.
        mBottomAxisTextHeight = fontMetrics.descent - fontMetrics.ascent
    }

    /**
     * Screen y grows upward from the x axis; for example, a bottom of 300 with 2 px per value maps
     * the value 70 to 300 - 140 = 160.
     */
    private fun getPixelValue(value: Float): Float {
        return getBottomAxisCoordinate() - value * mPixelPerValue
    }

    /**
     * drawCurve passes time - 1, so an item with time 1 lands on the y axis.
     */
    private fun getPixelTime(second: Int): Float {
        return getLeftAxisCoordinate() + second * mPixelPerSecond
    }

    // 设置数据
    fun setValue(data: List<Item>?) {
        dataItems.clear()
        if (data != null) {
            dataItems.addAll(data)
        }
        // 取数据中的最大值
        mMaxColumnValue = if (dataItems.isEmpty()) 0F else Collections.max(dataItems).value
        // 左侧文字宽
        mLeftAxisTextMaxWidth = getMaxTextWidth(arrayOf(mMaxColumnValue.toInt().toString()), Paint().apply {
            textSize = ConvertUtils.sp2px(12f).toFloat()
        })
        // Collections.max compares Items by value, and the empty check above avoids its exception
        // on an empty list; postInvalidate then asks for a redraw.
        updateScales()
        postInvalidate()
    }

    // 添加数据
    fun addValue(data: Item) {
        // Goes through setValue, so the value and time scales follow the new item.
        setValue(dataItems + data)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w <= 0 || h <= 0) {
            return
        }
        mWidth = w
        mHeight = h

        // This loop starts at 0, so negative values never pull the maximum below 0, unlike
        // Collections.max in setValue.
        var i: Float = 0F
        dataItems.forEach {
            if (i < it.value) {
                i = it.value
            }
        }
        mMaxColumnValue = i
        // 左侧文字宽
        mLeftAxisTextMaxWidth = getMaxTextWidth(arrayOf(mMaxColumnValue.toInt().toString()), Paint().apply {
            textSize = ConvertUtils.sp2px(12f).toFloat()
        })

        // Recomputed now that the width is known.
        updateScales()
    }

    /**
     * Y scale: with bottom 300, top 20 and max 140, (300 - 20) / 140 = 2 px per value, and a zero
     * max puts every point on the x axis. X scale: the last item's time maps to the right axis, so
     * time 61 over 600 px gives 600 / 60 = 10 px; a last time of 1 gives 0 and avoids dividing by
     * zero.
     */
    private fun updateScales() {
        // y轴坐标
        mPixelPerValue = if (mMaxColumnValue == 0F) 0F else (getBottomAxisCoordinate() - getTopAxisCoordinate()) / mMaxColumnValue
        val size = dataItems.size
        mPixelPerSecond = if (size <= 0 || dataItems[size - 1].time == 1) 0f else (getRightAxisCoordinate() - getLeftAxisCoordinate()) / (dataItems[size - 1].time - 1)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 绘制坐标轴
        drawAxis(canvas)
        // 绘制曲线
        drawCurve(canvas)
    }

    private fun drawAxis(canvas: Canvas) {
        // 绘制坐标轴---画图
        // 重置画笔
        mPaint.reset()
        // The reset clears the shader and stroke left over from drawCurve, so the axes are drawn
        // in a plain colour.
        mPaint.isAntiAlias = true
        mPaint.isDither = true
        mPaint.style = Paint.Style.STROKE
        mPaint.color = mAxisColor
        mPaint.strokeWidth = mAxisWidth.toFloat()
        canvas.drawLine(getLeftAxisCoordinate(), getBottomAxisCoordinate(),
            getRightAxisCoordinate(), getBottomAxisCoordinate(), mPaint)
        canvas.drawLine(getLeftAxisCoordinate(), getBottomAxisCoordinate(),
            getLeftAxisCoordinate(), getTopAxisCoordinate(), mPaint)
        // 绘制x轴刻度
        mPaint.strokeWidth = mScaleWidth.toFloat()
        // Six equal slots span the x axis, with a tick at each slot centre; on a 600 px axis the
        // ticks fall at 50, 150 and so on up to 550 px from the y axis, whatever the data times
        // are.
        val slotWidth = (getRightAxisCoordinate()-getLeftAxisCoordinate())/6
        for(i in 0..5) {
            canvas.drawLine(getLeftAxisCoordinate()+ i * slotWidth +slotWidth/2, getBottomAxisCoordinate(),
                getLeftAxisCoordinate()+ i * slotWidth +slotWidth/2, getBottomAxisCoordinate() + mScaleHeight, mPaint)
        }

        // 绘制坐标轴---画文字
        // 重置画笔
        mPaint.reset()
        mPaint.isAntiAlias = true
        mPaint.isDither = true
        mPaint.style = Paint.Style.FILL
        mPaint.color = mTextColor
        mPaint.textSize = mTextSize

        // 下方文字，格式 mm:ss
        val lastMin = dataItems.run {
            // The last item's time is shown in seconds as zero-padded mm:ss, so 125 becomes 02:05;
            // minutes above 99 simply grow to three digits.
            if (this.size > 0) {
                val second = this[this.size - 1].time
                val minP = second / 60
                val secondP = second % 60
                "${if (minP >= 10) "$minP" else "0$minP"}" +
                        ":${if (secondP >= 10) "$secondP" else "0$secondP"}"
            } else "00:00"
        }
        val lastMinWidth = mPaint.measureText(lastMin)
        // The time label is right-aligned to end at the x axis, and its baseline sits one descent
        // above the bottom padding.
        val right = getRightAxisCoordinate() - lastMinWidth
        val bottomFontMetrics = mPaint.fontMetrics
        canvas.drawText("$lastMin", right, mHeight - paddingBottom - bottomFontMetrics.descent, mPaint)
        canvas.drawText(mXAxisUnitName ?: "", getRightAxisCoordinate() + mRightAxisTextInterval,
            mHeight - paddingBottom - bottomFontMetrics.descent, mPaint)

        // 画左侧文字
        val max = "${mMaxColumnValue.toInt()}"
        val fontMetrics = mPaint.fontMetrics
        val width = mPaint.measureText(max)
        // The max label is right-aligned against the y axis; subtracting the negative ascent puts
        // the top of the text on the top axis line.
        canvas.drawText("$max", getLeftAxisCoordinate() - mLeftAxisTextInterval - width,
            getTopAxisCoordinate() - fontMetrics.ascent, mPaint)
    }

    /**
     * Builds two paths from the same points: an open path for the stroke and a fill path that is
     * later closed down to the x axis. Points are added in list order.
     */
    private fun drawCurve(canvas: Canvas) {
        mCurvePath.reset()
        mCurveBgPath.reset()

        var x = 0F
        var firstX = 0F
        var isFirst = true
        val size = dataItems.size
        for (index in 0 until size) {
            val item = dataItems[index]
            x = getPixelTime(item.time - 1)
            // The clamping below keeps values above the max at the top, and it stops low values
            // half a stroke above the x axis so the line does not cover the axis.
            val y = getPixelValue(item.value)
            // 1) 范围限制
            // 0-》Y轴顶部
            val limit1 = Math.max(y, getTopAxisCoordinate())
            // X轴-》Y轴底部
            val limit2 = Math.min(limit1, getBottomAxisCoordinate() - curveWidth / 2)
            if (isFirst) {
                isFirst = false
                firstX = x
                // 曲线Path
                mCurvePath.moveTo(x, limit2)
                // 曲线背景Path
                mCurveBgPath.moveTo(x, limit2)
            } else {
                // 曲线Path
                mCurvePath.lineTo(x, limit2)
                // 曲线背景Path
                mCurveBgPath.lineTo(x, limit2)
            }
        }
        // 绘制曲线背景
        mCurveBgPath.lineTo(x, getBottomAxisCoordinate())
        // The fill path drops from the last point to the x axis and runs back under the first
        // point, so close() encloses the area under the curve.
        mCurveBgPath.lineTo(firstX, getBottomAxisCoordinate())
        mCurveBgPath.close()

        // 填充曲线背景颜色
        mPaint.reset()
        mPaint.isAntiAlias = true
        mPaint.isDither = true
        // The vertical fill gradient runs from the view's top edge to the x axis, not from the
        // curve's highest point.
        val shader = LinearGradient(0f, 0f, 0f, getBottomAxisCoordinate(),
            mCurveBgStartColor, mCurveBgEndColor, Shader.TileMode.CLAMP)
        mPaint.shader = shader
        mPaint.style = Paint.Style.FILL
        canvas.drawPath(mCurveBgPath, mPaint)

        // 画曲线
        mPaint.reset()
        mPaint.isAntiAlias = true
        mPaint.isDither = true
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = curveWidth
        // The stroke gradient runs diagonally from the view's origin to the right end of the x
        // axis.
        val shader2 = LinearGradient(0f, 0f, getRightAxisCoordinate(), getBottomAxisCoordinate(),
            mCurveStartColor, mCurveEndColor, Shader.TileMode.CLAMP)
        mPaint.shader = shader2
        canvas.drawPath(mCurvePath, mPaint)
    }

    // 坐标轴和名字
    private fun getBottomAxisCoordinate(): Float {
        // Measured up from the bottom padding, this leaves room for the label text height, its gap
        // and the tick length.
        return mHeight - paddingBottom - mBottomAxisTextInterval - mBottomAxisTextHeight - mScaleHeight
    }

    private fun getTopAxisCoordinate(): Float {
        return paddingTop.toFloat()
    }

    private fun getLeftAxisCoordinate(): Float {
        return paddingLeft + mLeftAxisTextMaxWidth + mLeftAxisTextInterval
    }

    private fun getRightAxisCoordinate(): Float {
        return mWidth - paddingRight - mRightAxisTextMaxWidth - mRightAxisTextInterval
    }

    /**
     * Returns 0 for an empty array.
     */
    private fun getMaxTextWidth(texts: Array<String>, paint: Paint): Float {
        var max = 0f
        texts.forEach { text ->
            val width = paint.measureText(text)
            if (max < width) {
                max = width
            }
        }
        return max
    }

    /**
     * Items are ordered by value only, which lets Collections.max in setValue find the largest
     * value; time plays no part in comparisons.
     */
    class Item(var time: Int, var value: Float) : Comparable<Item> {
        override fun compareTo(other: Item): Int {
            return this.value.compareTo(other.value)
        }
    }
}
