/*
 * A custom View that draws a scrolling chart for an elliptic trainer: resistance bars against a
 * left 0–32 scale and a cadence icon against a right 0–160 scale, over a 600-second time window.
 * Construction measures the axis label widths and the bottom text height, which fix the chart
 * margins. onSizeChanged turns the view size into pixels per resistance unit, per cadence unit and
 * per second. onDraw holds the lock on dataItems and draws the grid, then labels, then bars, then
 * the cadence icon. setValue and addValue change the list under the same lock and request a redraw
 * through postInvalidate, so they may be called off the UI thread.
 */
package com.nornelor.module.device.elliptic.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.ConvertUtils
import com.nornelor.module.device.R
import com.obsanex.view.dynamiccurve.Constant
import kotlin.math.abs
import kotlin.math.max

class EllipticCurveView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    // Window constants in seconds: 600 visible, 60 left empty right of the newest item, 15 per
    // grid column and per resistance bar, and 60 between time labels.
    private val xAxisTimeRange = 600
    private val xAxisRemainTime = 60
    private val xAxisUnitTime = 15
    private val xAxisTextUnit = 60

    private var mWidth: Int = 0
    private var mHeight: Int = 0
    // Set only in onSizeChanged; they stay zero before the first layout, so every value maps onto
    // the bottom or left axis until then.
    private var mPixelPerResistance: Float = 0.toFloat()
    private var mPixelPerCadence: Float = 0.toFloat()
    private var mPixelPerSecond: Float = 0.toFloat()

    // The 30f default is replaced in init by the widest measured label.
    private var mLeftAxisTextMaxWidth = 30f
    private val mLeftAxisTextInterval = ConvertUtils.dp2px(10f).toFloat()
    private var mRightAxisTextMaxWidth: Float = 30f
    private val mRightAxisTextInterval = ConvertUtils.dp2px(10f).toFloat()
    private var mBottomAxisTextHeight: Float = 0.toFloat()
    private val mBottomAxisTextInterval = 10f
    private var resistanceSectionList: Array<Section> = emptyArray()
    private val dataItems: ArrayList<Item> = ArrayList()


    // These maxima map to topAxisCoordinate, and zero maps to bottomAxisCoordinate.
    private val mMaxCadence = 160
    private val mMaxResistance = 32

    private val mCurvePath = Path()
    // Reused for every bar so that onDraw allocates no paths.
    private val mRectPath = Path()

    /**
     * Paint
     */
    private val mPaint = Paint()

    // Alpha-tinted white for grid, axes and axis names.
    private val mGridColor = Color.parseColor("#19FFFFFF")
    private val mAxisColor = Color.parseColor("#33FFFFFF")
    private val mAxisNameTextColor = Color.parseColor("#7FFFFFFF")
    private val mRectColor = Color.parseColor("#A86331")
    // Used only for the bar of the newest item.
    private val mFistRectColor = Color.parseColor("#FF7514")


    /**
     * 左侧坐标轴在y轴上的位置
     */
    private val leftAxisCoordinate: Float
        get() = mLeftAxisTextMaxWidth + mLeftAxisTextInterval

    /**
     * 右侧坐标轴在y轴上的位置
     */
    private val rightAxisCoordinate: Float
        get() = mWidth - mRightAxisTextMaxWidth - mRightAxisTextInterval

    /**
     * 底部坐标轴在x轴上的位置
     */
    private val bottomAxisCoordinate: Float
        get() = mHeight - mBottomAxisTextInterval - mBottomAxisTextHeight

    private val topAxisCoordinate: Float
        get() = Constant.Dimen.TOP_AXIS_INTERVAL

    init {

        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {

        //获取最大两个R侧坐标轴文本的最大宽度

        val rAxisTexts = ArrayList<String>()
        // For i = 0..3 the labels are 40, 80, 120 and 160, the same values drawAxisText places on
        // the right scale.
        for (i in 0..3) {

            rAxisTexts.add((i * mMaxCadence / 4 + mMaxCadence / 4).toString())
        }
        rAxisTexts.add(context.getString(R.string.d_cadence))
        val paint = Paint()
        paint.textSize = ConvertUtils.sp2px(12f).toFloat()
        mRightAxisTextMaxWidth = getMaxTextWidth(rAxisTexts.toTypedArray<String>(), paint)

        //获取最大两个L侧坐标轴文本的最大宽度
        val lAxisTexts = ArrayList<String>()
        // drawAxisText places the i-th name at resistance i*8+8, so names map to 8, 16, 24 and 32.
        lAxisTexts.addAll(resources.getStringArray(R.array.d_elliptic_train_level))
        lAxisTexts.add(context.getString(R.string.d_resistance))
        paint.textSize = ConvertUtils.sp2px(10f).toFloat()

        mLeftAxisTextMaxWidth = getMaxTextWidth(lAxisTexts.toTypedArray<String>(), paint)
        //获取底部坐标轴文本的高度

        paint.textSize = Constant.TextSize.BOTTOM_AXIS_TEXT_SIZE
        // Ascent is negative, so descent minus ascent is the full line height reserved under the
        // bottom axis.
        val fontMetrics = paint.fontMetrics
        mBottomAxisTextHeight = fontMetrics.descent - fontMetrics.ascent


        // drawBackground and drawAxisText reset mPaint, so these flags only last until the first
        // draw.
        mPaint.isAntiAlias = true
        mPaint.isDither = true
    }

    // Resistance 0 gives the bottom axis and 32 gives topAxisCoordinate; larger values land above
    // the top, so callers clamp.
    private fun getResistancePixelValue(value: Int): Float {
        return bottomAxisCoordinate - value * mPixelPerResistance
    }

    private fun getCadencePixelValue(value: Int): Float {
        return bottomAxisCoordinate - value * mPixelPerCadence
    }

    // Times before xAxisMinTime give x left of the axis, which callers clamp with max.
    private fun getTimePixelValue(second: Int): Float {
        return leftAxisCoordinate + second * mPixelPerSecond - xAxisMinTime * mPixelPerSecond
    }

    // The window starts 540 s before the last item's time, floored at 0. With a last time of 700
    // it starts at 160, so that item lies at 700 and 60 s remain before the right edge at 760.
    // This assumes the list is in time order.
    private val xAxisMinTime: Int
        get() = if (dataItems.size > 0) max(dataItems.last().time - (xAxisTimeRange - xAxisRemainTime), 0) else 0

    // Returns the backing list itself, so later setValue or addValue calls show through it.
    fun getValue(): List<Item> = dataItems

    //新数据直接清空旧数据
    fun setValue(data: List<Item>?) {
        // Same lock as onDraw, so a draw never sees a half-replaced list.
        synchronized(dataItems) {
            dataItems.clear()
            if (data != null) {
                dataItems.addAll(data)
            }
        }
        postInvalidate()
    }

    fun addValue(data: Item) {
        synchronized(dataItems) {
            dataItems.add(data)
        }
        postInvalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Zero sizes are skipped, so the scales keep their last values.
        if (w > 0 && h > 0) {
            mWidth = w
            mHeight = h

            // Depends on the margins measured in init. With a plot height of 320 px, one
            // resistance unit is 10 px and one cadence unit is 2 px.
            mPixelPerResistance = (bottomAxisCoordinate - topAxisCoordinate) / mMaxResistance
            mPixelPerCadence = (bottomAxisCoordinate - topAxisCoordinate) / mMaxCadence
            mPixelPerSecond = (rightAxisCoordinate - leftAxisCoordinate) / xAxisTimeRange
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        synchronized(dataItems) {
            // draw background
            drawBackground(canvas)
            // draw axis text
            drawAxisText(canvas)
            //draw Resistance
            drawResistance(canvas)
            //draw Cadence
            drawCadence(canvas)
        }


    }

    private fun drawBackground(canvas: Canvas) {
        // 重置画笔为初始状态
        mPaint.reset()
        mPaint.style = Paint.Style.STROKE

        mPaint.strokeWidth = ConvertUtils.dp2px(1f).toFloat()
        mPaint.color = mAxisColor
        canvas.drawLine(leftAxisCoordinate, bottomAxisCoordinate, rightAxisCoordinate, bottomAxisCoordinate, mPaint)
        // The vertical axis runs up to y = 0, past topAxisCoordinate.
        canvas.drawLine(leftAxisCoordinate, bottomAxisCoordinate, leftAxisCoordinate, 0f, mPaint)


        mPaint.color = mGridColor
        // Horizontal grid every 2 resistance units from 2 to 32; 0 is skipped because the axis is
        // there.
        for (i in 0..mMaxResistance step 2) {
            if (i > 0) {
                // 横向线
                canvas.drawLine(leftAxisCoordinate, getResistancePixelValue(i), rightAxisCoordinate, getResistancePixelValue(i), mPaint)
            }
        }
        // Lines sit at fixed 15-second offsets from the window start, so the grid stays still on
        // screen while the bars slide.
        for (i in xAxisMinTime..xAxisMinTime + xAxisTimeRange step xAxisUnitTime) {
            if (i > 0) {
                // 竖向中间线
                canvas.drawLine(max(getTimePixelValue(i), leftAxisCoordinate), bottomAxisCoordinate, max(getTimePixelValue(i), leftAxisCoordinate), topAxisCoordinate, mPaint)
            }

        }

    }


    private fun drawAxisText(canvas: Canvas) {
        mPaint.reset()
        mPaint.isAntiAlias = true
        mPaint.isDither = true
        mPaint.textSize = Constant.TextSize.LEFT_AXIS_TEXT_SIZE
        mPaint.color = Constant.Color.LEFT_AXIS_TEXT_COLOR
        val strings = resources.getStringArray(R.array.d_elliptic_train_level)
        for (i in strings.indices) {
            val s = strings[i]
            val fontMetrics = mPaint.fontMetrics
            val width = mPaint.measureText(s)
            // i = 0 gives 8, and each further name adds 8.
            val resistance = i * mMaxResistance / 4 + mMaxResistance / 4
            // The text is right-aligned against the axis gap, and the baseline is moved down by
            // ascent so the top of the text meets the level's grid line.
            canvas.drawText(s, leftAxisCoordinate - mLeftAxisTextInterval - width, getResistancePixelValue(resistance) + abs(fontMetrics.ascent), mPaint)

        }
        for (i in 0..3) {
            mPaint.color = Constant.Color.RIGHT_AXIS_TEXT_COLOR
            mPaint.textSize = Constant.TextSize.RIGHT_AXIS_TEXT_SIZE
            val cadence = i * mMaxCadence / 4 + mMaxCadence / 4

            val s = cadence.toString()
            val fontMetrics = mPaint.fontMetrics
            val height = fontMetrics.descent - fontMetrics.ascent
            // baseline = y + height/2 - descent, which centres the digits vertically on the
            // cadence value.
            canvas.drawText(s, rightAxisCoordinate + mRightAxisTextInterval, getCadencePixelValue(cadence) + height / 2 - abs(fontMetrics.descent), mPaint)

        }

        mPaint.reset()
        mPaint.textSize = Constant.TextSize.BOTTOM_AXIS_TEXT_SIZE
        mPaint.color = Constant.Color.BOTTOM_AXIS_TEXT_COLOR
        // 获取x轴上需要显示的文本
        val axisTexts = mutableListOf<String>()
        val fontMetrics = mPaint.fontMetrics
        // 600 / 60 = 10 labels. With a window start of 160, the first label is 220 s, shown as
        // 03:40.
        val unitCount = xAxisTimeRange / xAxisTextUnit
        val minTime = xAxisMinTime
        for (i in 0 until unitCount) {
            val unitTime = minTime + (i + 1) * xAxisTextUnit
            val minutes = unitTime / 60
            val seconds = unitTime % 60

            val minutesString = if (minutes < 10) "0$minutes" else "$minutes"
            val secondString = if (seconds < 10) "0$seconds" else "$seconds"
            axisTexts.add("$minutesString:$secondString")
        }

        val axisTextCount = axisTexts.size
        // The width is split into 10 equal slots of 60 s, and label i is centred at the end of
        // slot i+1, so the last label sits on the right axis.
        val axisTextWidthInterval = (rightAxisCoordinate - leftAxisCoordinate) / axisTextCount
        for (i in 0 until axisTextCount) {

            val axisText = axisTexts[i]
            val axisTextWidth = mPaint.measureText(axisText)
            // The baseline sits descent above the view's bottom edge.
            canvas.drawText(axisText, leftAxisCoordinate + axisTextWidthInterval * (i + 1) - axisTextWidth / 2, mHeight - abs(fontMetrics.descent), mPaint)

        }

        // 画阻力的文本
        val resistanceRText = context.getString(R.string.d_resistance)
        mPaint.textSize = ConvertUtils.sp2px(10f).toFloat()
        mPaint.color = mAxisNameTextColor
        val mRFontMetrics = mPaint.fontMetrics
        val mRWidth = mPaint.measureText(resistanceRText)
        // The resistance name is right-aligned in the left margin, just above the bottom axis.
        canvas.drawText(resistanceRText, leftAxisCoordinate - mLeftAxisTextInterval - mRWidth, bottomAxisCoordinate - mRFontMetrics.descent, mPaint)
        // 画踏频的文本
        val cadenceRText = context.getString(R.string.d_cadence)
        mPaint.textSize = ConvertUtils.sp2px(10f).toFloat()
        mPaint.color = mAxisNameTextColor
        val cFontMetrics = mPaint.fontMetrics
        // The cadence name is left-aligned in the right margin at the same height.
        canvas.drawText(cadenceRText, rightAxisCoordinate + mRightAxisTextInterval, bottomAxisCoordinate - cFontMetrics.descent, mPaint)
    }


    private fun drawResistance(canvas: Canvas) {

        // mPaint is not reset here; it relies on running after drawAxisText and sets only color
        // and style.
        mPaint.color = mRectColor
        mPaint.style = Paint.Style.FILL
        // At most one bar per 15-second bucket: an item draws only if it is the last item or the
        // next item falls in another bucket. Items with time <= 0 are skipped.
        for (i in 0 until dataItems.size) {
            val item = dataItems[i]
            if (item.time > 0) {
                // 重置矩形
                if (i == dataItems.size - 1) {
                    mPaint.color = mFistRectColor
                    // Integer division aligns to the bucket: time 47 gives 45 to 60.
                    val current = item.time / xAxisUnitTime * xAxisUnitTime
                    val next = current + xAxisUnitTime
                    // Clamping keeps bars inside the plot; values above 32 stop at the top and
                    // negative values stop at the bottom.
                    val resistance = getResistancePixelValue(item.resistance).coerceAtLeast(topAxisCoordinate).coerceAtMost(bottomAxisCoordinate)

                    mRectPath.reset()
                    mRectPath.moveTo(max(getTimePixelValue(current), leftAxisCoordinate), bottomAxisCoordinate)
                    mRectPath.lineTo(max(getTimePixelValue(current), leftAxisCoordinate), resistance)
                    mRectPath.lineTo(max(getTimePixelValue(next), leftAxisCoordinate), resistance)
                    mRectPath.lineTo(max(getTimePixelValue(next), leftAxisCoordinate), bottomAxisCoordinate)
                    mRectPath.close()

                    canvas.drawPath(mRectPath, mPaint)
                } else {
                    val nextItem = dataItems[i + 1]
                    // A finished bucket's bar spans the 15 s ending at the item's own time: an
                    // item at 44 followed by one at 46 gives a bar from 29 to 44.
                    if (item.time / xAxisUnitTime != nextItem.time / xAxisUnitTime) {
                        val resistance = getResistancePixelValue(item.resistance).coerceAtLeast(topAxisCoordinate).coerceAtMost(bottomAxisCoordinate)
                        mRectPath.reset()
                        mRectPath.moveTo(max(getTimePixelValue(item.time - xAxisUnitTime), leftAxisCoordinate), bottomAxisCoordinate)
                        mRectPath.lineTo(max(getTimePixelValue(item.time - xAxisUnitTime), leftAxisCoordinate), resistance)
                        mRectPath.lineTo(max(getTimePixelValue(item.time), leftAxisCoordinate), resistance)
                        mRectPath.lineTo(max(getTimePixelValue(item.time), leftAxisCoordinate), bottomAxisCoordinate)
                        mRectPath.close()

                        canvas.drawPath(mRectPath, mPaint)
                    }
                }
            }
        }
    }

    private fun drawCadence(canvas: Canvas) {
        // Looked up on every draw; if it is null, no icon is drawn.
        val cadenceLogo = ResourcesCompat.getDrawable(resources, R.drawable.d_elliptic_cadence, null)
        if (cadenceLogo != null) {
            val end = dataItems.lastOrNull()
            end?.apply {
                // x is not clamped; the newest item always lies 540 s into the window.
                val x = getTimePixelValue(time)
                // Cadence is capped at 160 so the icon stops at the top of the scale.
                val y = getCadencePixelValue(cadence.coerceAtMost(mMaxCadence))

                val logoSize = ConvertUtils.dp2px(15f)
                val logoHalf = logoSize / 2

                // A 15 dp square centred on the newest data point.
                cadenceLogo.setBounds(
                    x.toInt() - logoHalf,
                    y.toInt() - logoHalf,
                    x.toInt() - logoHalf + logoSize,
                    y.toInt() - logoHalf + logoSize
                )

                cadenceLogo.draw(canvas)
            }


        }
    }


    // Returns 0 for an empty array.
    private fun getMaxTextWidth(axisTexts: Array<String>, paint: Paint): Float {
        var maxWidth = 0f
        for (text in axisTexts) {
            val width = paint.measureText(text)
            if (maxWidth < width) {
                maxWidth = width
            }
        }
        return maxWidth
    }


    class Section(var name: String, var min: Int, var max: Int)
    // Orders items by ascending time through the difference of their times.
    class Item(var time: Int, var resistance: Int, var cadence: Int) : Comparable<Item> {
        override fun compareTo(other: Item): Int {
            return this.time - other.time
        }
    }
}
