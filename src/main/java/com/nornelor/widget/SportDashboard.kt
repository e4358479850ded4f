/*
 * Draws a 270° gauge on a light wedge and a white inner circle. An orange arc grows with
 * currValue/maxValue, a pointer drawable sits at its end, and 27 ticks run around the rim. The
 * formatted value and a unit label are centred inside. Changing maxValue or currValue posts a
 * redraw, and onDraw rebuilds all geometry from the measured size, reusing preallocated paths,
 * rects and arrays. calcScaleCoordinate samples a 270° arc with PathMeasure twice, on the view
 * bounds and then inset by the tick length, so each tick joins matching entries of mStartPos and
 * mEndPos.
 */
package com.nornelor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import kotlin.math.atan2
import kotlin.properties.Delegates

class SportDashboard(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs) {

    /**
     * Shared by the wedge, inner circle, progress arc and ticks, so onDraw sets style, colour and
     * stroke before each use.
     */
    private val mPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
    }

    /**
     * Paint for the large value text; mPaint2 draws the smaller unit label.
     */
    private val mPaint1 = Paint().apply {
        isAntiAlias = true
        isDither = true
    }

    private val mPaint2 = Paint().apply {
        isAntiAlias = true
        isDither = true
    }

    private var mCountDownTimer: CountDownTimer? = null
    /**
     * Tick length in pixels; inner tick ends are inset this far from the view edge.
     */
    private val mScaleLength = ConvertUtils.dp2px(10F)
    /**
     * Gap between the inner tick ends and the progress arc.
     */
    private val mScaleSpace = ConvertUtils.dp2px(10F)
    /**
     * How far the white inner circle is inset from the progress oval.
     */
    private val mCircleSpace = ConvertUtils.dp2px(24F)
    /**
     * The first and last ticks fall on the two ends of the 270° arc, leaving 26 gaps of about
     * 10.4° each.
     */
    private val mScaleNum = 27
    private val mScaleRect = RectF()
    private val mScaleArcPath = Path()
    private val mOvalRect = RectF()

    /**
     * Assigning a maximum also sets currValue to it, so the gauge shows full until currValue is
     * set afterwards.
     */
    var maxValue: Int = 10
        set(value) {
            field = value
            currValue = value
            postInvalidate()
        }
    /**
     * Redraws only when the new value differs from the old one.
     */
    var currValue by Delegates.observable(0) { _, oldValue, newValue ->
        if (newValue != oldValue)
            postInvalidate()
    }
    /**
     * Turns currValue into the centre text; by default its decimal digits.
     */
    var format: (value: Int) -> String = { value -> value.toString() }
    var unitText: String = context.getString(R.string.widget_time_unit)

    private val mPathMeasure = PathMeasure()
    /**
     * Flat x,y pairs: entries 2i and 2i+1 are tick i's outer point, and mEndPos holds the matching
     * inner points.
     */
    private val mStartPos = FloatArray(2 * mScaleNum)
    private val mEndPos = FloatArray(2 * mScaleNum)
    private val mTan = FloatArray(2)

    private val mCountDownPath = Path()
    private val mCountDownPos = FloatArray(2)
    private val mCountDownTan = FloatArray(2)
    private val mScalePoint: Drawable by lazy { context.resources.getDrawable(R.drawable.w_ic_scale_pointer) }

    /**
     * MainThread
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Inset by tick length plus gap, so the progress arc runs just inside the ticks.
        mOvalRect.left = (mScaleLength + mScaleSpace).toFloat()
        mOvalRect.top = (mScaleLength + mScaleSpace).toFloat()
        mOvalRect.right = (measuredWidth - mScaleLength - mScaleSpace).toFloat()
        mOvalRect.bottom = (measuredHeight - mScaleLength - mScaleSpace).toFloat()

        mPaint.style = Paint.Style.FILL
        mPaint.color = Color.parseColor("#F2F2F2")
        // Angles run clockwise from 3 o'clock, so this spans bottom-left over the top to
        // bottom-right; useCenter fills it as a wedge.
        canvas.drawArc(mOvalRect, 135F, 270F, true, mPaint)

        mPaint.color = Color.parseColor("#FFFFFF")
        val oR = (mOvalRect.right - mOvalRect.left - 2 * mCircleSpace) / 2
        canvas.drawCircle(
            measuredWidth / 2F,
            measuredHeight / 2F,
            oR,
            mPaint,
        )

        mPaint.color = Color.parseColor("#FA6400")
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = ConvertUtils.dp2px(4F).toFloat()
        mPaint.strokeCap = Paint.Cap.ROUND
        // Example: currValue 5 of maxValue 10 gives 135°, ending at the top of the dial.
        val sweepAngle = currValue.toFloat() / maxValue * 270F

        mCountDownPath.reset()
        mCountDownPath.addArc(mOvalRect, 135F, sweepAngle)
        canvas.drawPath(mCountDownPath, mPaint)

        // Saved so the pointer's translate and rotate do not move the ticks and text drawn
        // afterwards.
        canvas.save()
        mPathMeasure.setPath(mCountDownPath, false)
        // Position and tangent at the end of the progress arc, where the pointer is placed; the
        // pointer is drawn only when a position is reported.
        val contain = mPathMeasure.getPosTan(mPathMeasure.length, mCountDownPos, mCountDownTan)
        if (contain) {
            // With the tangent's x passed first, this angle is measured from the y axis, so 90
            // minus it is the tangent's angle from the x axis; a tangent of (1, 0) gives 90° and
            // no rotation.
            val angle = atan2(mCountDownTan[0], mCountDownTan[1])
            val degrees = Math.toDegrees(angle.toDouble())
            println("sssssss tan=${mCountDownTan[0]} | ${mCountDownTan[1]} | degree=$degrees")
            // The shift of (-5, -36) and the pivot offset of (5, 36) cancel, so the pointer turns
            // about the arc's end point while its top-left sits 5 px left of and 36 px above it.
            canvas.translate(-5f, -36f)
            canvas.rotate(90F - degrees.toFloat(), 5F + mCountDownPos[0], 36F + mCountDownPos[1])
            mScalePoint.setBounds(
                mCountDownPos[0].toInt(),
                mCountDownPos[1].toInt(),
                mCountDownPos[0].toInt() + ConvertUtils.dp2px(12F),
                mCountDownPos[1].toInt() + ConvertUtils.dp2px(20F),
            )
            mScalePoint.draw(canvas)
        }
        canvas.restore()

        /* 刻度线 */
        mPaint.style = Paint.Style.STROKE
        mPaint.color = Color.parseColor("#CCCCCC")
        mPaint.strokeWidth = ConvertUtils.dp2px(1F).toFloat()

        mScaleRect.left = 0F
        mScaleRect.top = 0F
        mScaleRect.right = measuredWidth.toFloat()
        mScaleRect.bottom = measuredHeight.toFloat()
        // Outer tick ends lie on an arc touching the view edges.
        calcScaleCoordinate(mScaleRect, mStartPos)//startPos

        mScaleRect.left = 0F + mScaleLength
        mScaleRect.top = 0F + mScaleLength
        mScaleRect.right = measuredWidth.toFloat() - mScaleLength
        mScaleRect.bottom = measuredHeight.toFloat() - mScaleLength
        // Inner tick ends, inset by the tick length.
        calcScaleCoordinate(mScaleRect, mEndPos)//endPos

        var index = 0
        while (index < mScaleNum) {
            canvas.drawLine(
                mStartPos[2 * index],
                mStartPos[2 * index + 1],
                mEndPos[2 * index],
                mEndPos[2 * index + 1],
                mPaint,
            )
            index++
        }

        mPaint1.color = Color.parseColor("#222222")
        mPaint1.textSize = ConvertUtils.sp2px(36F).toFloat()
        mPaint1.style = Paint.Style.FILL
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mPaint1.typeface = Typeface.create(resources.getFont(R.font.oswald_demibold), Typeface.BOLD)
        } else {
            mPaint1.typeface = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD)
        }
        val count = format(currValue)
        val text1Width = mPaint1.measureText(count)
        val metrics = mPaint1.fontMetrics
        val text1Height = metrics.descent - metrics.ascent

        mPaint2.color = Color.parseColor("#999999")
        mPaint2.textSize = ConvertUtils.sp2px(12F).toFloat()
        mPaint2.style = Paint.Style.FILL
        mPaint2.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        val text2Width = mPaint2.measureText(unitText)
        val metrics2 = mPaint2.fontMetrics
        val text2Height = metrics2.descent - metrics2.ascent

        val x1 = measuredWidth / 2 - text1Width / 2
        // Text height minus descent equals -ascent, so the value's top sits at half the view
        // height minus half of both lines' combined height, centring the pair vertically.
        val y =
            (measuredHeight / 2 + text1Height - metrics.descent - (text1Height + text2Height) / 2)
        val y1 = measuredHeight / 2 + text1Height

        val x2 = measuredWidth / 2 - text2Width / 2
        // Same method for the unit, whose top lands text1Height below the value's top, directly
        // beneath it.
        val y2 = y1 + text2Height - metrics2.descent - (text1Height + text2Height) / 2

        canvas.drawText(count, x1, y, mPaint1)
        canvas.drawText(unitText, x2, y2, mPaint2)
    }

    /**
     * rectF内和rectF相交的外接矩形内，刻度从135°开始到45°结束，共27个刻度线
     * @param rectF 刻度外接矩形
     * @param totalPos 27个刻度线的起始或者终点坐标位置
     */
    private fun calcScaleCoordinate(rectF: RectF, totalPos: FloatArray) {
        // mPathMeasure is shared with the pointer code, so it is pointed at this arc on every
        // call.
        mScaleArcPath.reset()
        mScaleArcPath.addArc(rectF, 135F, 270F)
        mPathMeasure.setPath(mScaleArcPath, false)
        val length = mPathMeasure.length
        val pos = FloatArray(2)
        for (index in 0 until mScaleNum) {
            // Dividing by 26 spreads ticks from 0 to the full length; index 13 gives 0.5, the top
            // of the dial.
            val percent = index / (mScaleNum.toFloat() - 1)
            val distance = percent * length
            val contain = mPathMeasure.getPosTan(distance, pos, mTan)
            // If no position is reported, that entry keeps its previous value.
            if (contain) {
                totalPos[2 * index] = pos[0]
                totalPos[2 * index + 1] = pos[1]
            }
        }
    }
}
