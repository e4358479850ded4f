/*
 * Draws a half-circle rowing gauge: a faint semicircle, a 20dp outer band with a target sector
 * tinted by where the current value falls, a triangle pointer on the band's inner edge, rounded
 * labels beside the target bounds, and the formatted value above a unit line at the bottom centre.
 * Setting currValue starts a ValueAnimator that steps pointerValueAnim toward it and redraws. The
 * pointer follows that animated value, while the sector colour and the large number use currValue
 * at once. onDraw must call drawCircleArc first, because it rebuilds mInnerArcRect, which
 * drawPointer reads and drawRangeText then shrinks in place.
 */
package com.nornelor.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.util.Range
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.ConvertUtils
import kotlin.math.atan2
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.properties.Delegates

/**
 * init reads the tick count, tick step and unit text from the RowerDashboard styleable, falling
 * back to 8 ticks, a step of 10 and the spm_unit string.
 */
class RowerDashboard(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs) {

    /**
     * Shared by drawRangeText and drawScaleText, and each of them resets size and colour before
     * drawing.
     */
    private val mTextPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        textSize = ConvertUtils.sp2px(11.0f).toFloat()
        color = Color.parseColor("#4CFFFFFF")
    }

    private val mArcPaint = Paint()
    private val mPaint1 = Paint()
    private val mPaint2 = Paint()
    /**
     * Inset in pixels of the inner pie on every side, so it is the width of the coloured band;
     * tick labels sit on an oval inset by half of it.
     */
    private val mCircleSpace: Int = ConvertUtils.dp2px(20f)
    private var mScaleStartNum = 0f // 刻度开始的值

    private var mScaleDeltaNum = 10f // 每个刻度之间的差

    private var mScaleNum = 8 // 刻度数量

    /**
     * Lags behind currValue while the animator runs and is capped at maxValue, so with the
     * defaults a currValue of 90 leaves the pointer at 70.
     */
    private var pointerValueAnim = 0 //兼容动画

    private var pointerAnimator: ValueAnimator? = null

    var currValue: Int = 0
        set(value) {
            // Only a real change restarts the animation. Cancelling first keeps two animators from
            // writing pointerValueAnim, and the new one starts from where the pointer is now, not
            // from the old currValue.
            if (field != value) {
                pointerAnimator?.cancel()
                val animator = ValueAnimator.ofInt(pointerValueAnim, value)
                pointerAnimator = animator
                animator?.addUpdateListener {
                    pointerValueAnim =
                        min((it.animatedValue as? Int) ?: currValue, maxValue.toInt())
                    postInvalidate()
                }
                animator.interpolator = AccelerateDecelerateInterpolator()
                // Set before start, so the large number and the sector colour switch at once, and
                // the listener's fallback already holds the target.
                field = value
                animator.start()
            }
        }

    /**
     * 最大值 = 最小值 + (刻度数量 - 1)*默认差值  eg: 100 + (7-1)*5 = 130
     */
    val maxValue: Float
        get() = mScaleStartNum + (mScaleNum - 1) * mScaleDeltaNum

    /**
     * 有效范围（数值范围）
     */
    private val valueRange: Float
        get() = maxValue - mScaleStartNum

    private val mScaleDeltaAngle = 15f // 默认单位间隙角度

    /**
     * Canvas angles grow clockwise from three o'clock, so the scale runs from 195 to 345 degrees:
     * the top half less 15 degrees at each end.
     */
    private val mScaleStartAngle = 180 + mScaleDeltaAngle // 开始计算的角度

    private val mScaleSweepAngle = 180 - 2 * mScaleDeltaAngle // 计算 sweep 角度

    private val mScaleRect = RectF()
    /**
     * Holds an x,y pair per tick and is filled by calcScaleCoordinate; it is sized when this
     * initializer runs, before init reads the scale-count attribute, so it has 16 entries.
     */
    private val mStartPos = FloatArray(mScaleNum * 2) // 每个刻度坐标点
    private val mScaleArcPath = Path()
    private val mOvalRect = RectF()
    var unitText: String
    private val mPathMeasure = PathMeasure()
    private val mTan = FloatArray(2)
    private val mCurValuePath = Path()
    private val mArcPointPos = FloatArray(2)
    private val mCountDownTan = FloatArray(2)


    /**
     * Redraws only when a bound changes, so assigning an equal range does nothing. The initial
     * zero-width range gives a zero-sweep sector and no range labels.
     */
    var targetRange: Range<Float> by Delegates.observable(Range(0f, 0f)) { _, oldValue, newValue ->
        if (newValue.lower != oldValue.lower || newValue.upper != oldValue.upper) {
            postInvalidate()
        }
    }

    /**
     * Only drawDisplayText calls this, to turn currValue into the large centre text.
     */
    var format: (value: Int) -> String = {
        it.toString()
    }

    private val mScalePoint: Drawable? by lazy {
        ResourcesCompat.getDrawable(
            resources, R.drawable.w_ic_triangle_scale_pointer, null
        )
    }

    /**
     * SRC replaces destination pixels instead of blending them, so a shape drawn with it
     * overwrites what lies beneath with its own translucent colour.
     */
    private val mXFermode = PorterDuffXfermode(PorterDuff.Mode.SRC)

    init {
        with(context) {
            // Gives the non-null unitText a value before the attributes are read; a styled value
            // below overrides it.
            unitText = getString(R.string.spm_unit)
        }

        context.obtainStyledAttributes(attrs, R.styleable.RowerDashboard).apply {
            unitText = getString(R.styleable.RowerDashboard_rowerDashboard_unitText)
                ?: context.getString(R.string.spm_unit)
            mScaleNum = getInt(R.styleable.RowerDashboard_rowerDashboard_scaleNum, 8)
            mScaleDeltaNum = getFloat(R.styleable.RowerDashboard_rowerDashboard_scaleDeltaNum, 10f)
            recycle()
        }

        // A software layer gives the view its own offscreen bitmap, which the SRC transfer mode in
        // drawCircleArc writes into.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        mArcPaint.apply {
            isAntiAlias = true
            isDither = true
        }
        mPaint1.apply {
            isAntiAlias = true
            isDither = true
        }
        mPaint2.apply {
            isAntiAlias = true
            isDither = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawCircleArc(canvas)
        drawPointer(canvas)
        drawRangeText(canvas)
        drawDisplayText(canvas)
    }

    private fun drawDisplayText(canvas: Canvas) {
        mPaint1.apply {
            color = Color.parseColor("#FFFFFF")
            textSize = ConvertUtils.sp2px(22.0f).toFloat()
            style = Paint.Style.FILL
            // Resources.getFont exists only from API 26, so older devices use the default bold
            // typeface.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                typeface = Typeface.create(
                    resources.getFont(R.font.oswald_demibold), Typeface.BOLD
                )
            } else {
                typeface = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD)
            }
        }
        val text = format(currValue)
        val textWidth = mPaint1.measureText(text)

        mPaint2.apply {
            color = Color.parseColor("#A5FFFFFF")
            textSize = ConvertUtils.sp2px(12.0f).toFloat()
            style = Paint.Style.FILL
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        }
        val sp = mPaint2.measureText(unitText)
        val metrics = mPaint2.fontMetrics
        // Holds the unit line's full height, descent minus ascent, and is used to lift the value
        // text above that line.
        val baseline = metrics.descent - metrics.ascent
        // The value's baseline is height−18dp−baseline−4dp, and the unit text's top is
        // height−18dp−descent+ascent, so the number sits exactly 4dp above the unit line's box.
        canvas.drawText(
            text, (width / 2).toFloat() - textWidth / 2, (height - ConvertUtils.dp2px(
                18f
            ).toFloat() - baseline - ConvertUtils.dp2px(4f).toFloat()), mPaint1
        )

        canvas.drawText(
            unitText, width / 2 - sp / 2, (height - ConvertUtils.dp2px(
                18f
            ).toFloat() - metrics.descent), mPaint2
        )
    }

    private fun drawCircleArc(canvas: Canvas) {
        // The oval is twice the view's height, so its upper half fills the view and its centre is
        // the middle of the bottom edge.
        with(mOvalRect) {
            left = 0f
            top = 0f
            right = width.toFloat()
            bottom = 2f * height
        }

        mArcPaint.run {
            style = Paint.Style.FILL
            color = Color.parseColor("#0CFFFFFF")
        }
        // With useCenter, the arc from 180 to 360 degrees becomes a filled half-disc, the faint
        // backdrop.
        canvas.drawArc(mOvalRect, 180f, 180f, true, mArcPaint)

        // Chosen from currValue, not the animated value, so the colour changes before the pointer
        // arrives.
        mArcPaint.color = when {
            currValue < targetRange.lower -> Color.parseColor("#99FFFFFF") // 在小于目标区域范围内
            currValue <= targetRange.upper -> Color.parseColor("#990DDB5F") // 在目标区域范围内
            else -> Color.parseColor("#99FF2E00")
        }

        // With the defaults and a target of 20..40, both angles are 150·20/70 ≈ 42.9, so the
        // sector runs from about 237.9 to 280.7 degrees.
        val startAngle = mScaleSweepAngle * (targetRange.lower - mScaleStartNum) / valueRange
        val sweepAngle = mScaleSweepAngle * (targetRange.upper - targetRange.lower) / valueRange
        canvas.drawArc(
            mOvalRect,
            mScaleStartAngle + startAngle,
            sweepAngle,
            true,
            mArcPaint
        )

        mArcPaint.color = Color.parseColor("#33000000")
        mArcPaint.xfermode = mXFermode

        // Rebuilt every frame, which also undoes the 10dp shrink drawRangeText applied on the
        // previous frame.
        with(mInnerArcRect) {
            left = mCircleSpace.toFloat()
            top = mCircleSpace.toFloat()
            right = width.toFloat() - mCircleSpace
            bottom = (height * 2).toFloat() - mCircleSpace
        }

        // Drawn with SRC, this darker pie replaces everything inside it, leaving the colours
        // visible only in the outer band.
        canvas.drawArc(mInnerArcRect, 180f, 180f, true, mArcPaint)
        mArcPaint.xfermode = null
    }

    private fun drawPointer(canvas: Canvas) {
        canvas.save()
        // 根据动画当前值计算出角度
        val currAngle = mScaleSweepAngle * (pointerValueAnim - mScaleStartNum) / valueRange
        mCurValuePath.apply {
            reset()
            // Starting one degree early gives the path a non-zero length even at the start value,
            // so getPosTan still yields an end point and a tangent.
            addArc(mInnerArcRect, mScaleStartAngle - 1f, 1f + currAngle)
        }
        println("pppp oooo iii 111111 mScaleStartAngle:${mScaleStartAngle} sweepAngle:$currAngle")
        mPathMeasure.setPath(mCurValuePath, false)
        println("pppp oooo iii 222222${mPathMeasure.length}")


        with(mPathMeasure) {
            // Asking for the point at the full length gives the arc's end point and its direction
            // of travel.
            if (getPosTan(length, mArcPointPos, mCountDownTan)) {
                // The arguments are the tangent's x then y. At the top of the arc the clockwise
                // tangent is (1,0), giving 90 degrees and a rotation of 0.
                val degrees = Math.toDegrees(
                    atan2(
                        mCountDownTan[0].toDouble(), mCountDownTan[1].toDouble()
                    ).toFloat().toDouble()
                )
                // After this shift, the rotation pivot (endX+10, endY+24) lands on the arc's end
                // point on screen, so the pointer turns about that point. The offsets are pixels,
                // not dp.
                canvas.translate(-10f, -24f)
                val endX = mArcPointPos[0]
                val endY = mArcPointPos[1]
                println("pppp oooo iii 333333 endX=$endX endY=$endY")
                canvas.rotate(90 - degrees.toFloat(), endX + 10f, endY + 24f)

                // These bounds are in shifted coordinates, so the 12dp by 10dp triangle starts
                // 10px left of and 24px above the end point.
                mScalePoint?.setBounds(
                    endX.toInt(), endY.toInt(),
                    endX.toInt() + ConvertUtils.dp2px(12f),
                    endY.toInt() + ConvertUtils.dp2px(10f)
                )
                mScalePoint?.draw(canvas)
            }
        }

        // Undoes the shift and rotation so that the later text draws unrotated.
        canvas.restore()
    }

    // 绘制范围值
    private val mInnerArcRect = RectF()
    private val mTextRangeArcPath = Path()

    private fun drawRangeText(canvas: Canvas) {
        // Labels are drawn only when the range has positive width.
        if (!(targetRange.upper - targetRange.lower > 0)) return
        mTextPaint.textSize = ConvertUtils.sp2px(10f).toFloat()
        mTextPaint.color = Color.parseColor("#A5FFFFFF")

        val spaceArc = ConvertUtils.dp2px(10f)
        with(mTextRangeArcPath) {
            reset()
            // Shrinks the shared rect by 10dp per side, so the labels ride inside the band.
            mInnerArcRect.left = mInnerArcRect.left + spaceArc
            mInnerArcRect.top = mInnerArcRect.top + spaceArc
            mInnerArcRect.right = mInnerArcRect.right - spaceArc
            mInnerArcRect.bottom = mInnerArcRect.bottom - spaceArc
            addArc(
                mInnerArcRect, mScaleStartAngle, mScaleSweepAngle
            )
            this
        }.also { path ->
            mPathMeasure.setPath(path, false)
        }

        val fontMetrics = mTextPaint.fontMetrics

        // 文字在坐标点上垂直居中
        val baseline = ((fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent)

        // 下限
        val rangeValue = targetRange.lower
        // Moving two value units toward the start keeps the label outside the sector. With the
        // defaults, a lower bound of 20 lands at 18/70 of the arc.
        val lowerDistance = rangeValue - mScaleStartNum - 2

        // getPosTan clamps the distance to the path length, so a bound near either end of the
        // scale puts its label at that end.
        if (mPathMeasure.getPosTan(mPathMeasure.length * lowerDistance / valueRange, mArcPointPos, mCountDownTan)) {
            try {
                val lowerValue = targetRange.lower.roundToInt().toString()
                val rangeTextWidth = mTextPaint.measureText(lowerValue)
                canvas.drawText(
                    lowerValue, mArcPointPos[0] - rangeTextWidth / 2, mArcPointPos[1] + baseline, mTextPaint
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val upper = targetRange.upper
        // Moved two units toward the end so the label sits past the sector's far edge.
        val upperDistance = upper - mScaleStartNum + 2

        if (mPathMeasure.getPosTan(mPathMeasure.length * upperDistance / valueRange, mArcPointPos, mCountDownTan)) {
            try {
                val upperValue = targetRange.upper.roundToInt().toString()
                val rangeTextWidth = mTextPaint.measureText(upperValue)
                canvas.drawText(
                    upperValue, mArcPointPos[0] - rangeTextWidth / 2, mArcPointPos[1] + baseline, mTextPaint
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //绘制刻度
    private fun drawScaleText(canvas: Canvas) {
        // The oval is inset by half the band width, so the tick points fall midway across the
        // band.
        mScaleRect.left = mCircleSpace.toFloat() / 2
        mScaleRect.top = mCircleSpace.toFloat() / 2

        mScaleRect.right = width.toFloat() - mCircleSpace.toFloat() / 2
        mScaleRect.bottom = (height * 2).toFloat() - mCircleSpace.toFloat() / 2

        // Fills mStartPos with one position per tick, evenly spaced along the arc.
        calcScaleCoordinate(mScaleRect, mStartPos)

        mTextPaint.textSize = ConvertUtils.sp2px(11.0f).toFloat()
        mTextPaint.color = Color.parseColor("#4CFFFFFF")

        val metrics = mTextPaint.fontMetrics
        val distance = (metrics.descent - metrics.ascent) / 2 - metrics.descent

        for (i in 0 until mScaleNum) {
            // 只绘制最小值和最大值
            if (i == 0 || i == mScaleNum - 1) {
                // With the defaults, i = 7 gives 0 + 7·10 = 70, which equals maxValue.
                val value = (mScaleStartNum + i * mScaleDeltaNum).toInt()
                val text = value.toString()
                val textWidth = mTextPaint.measureText(text)
                canvas.drawText(
                    text, mStartPos[i * 2] - textWidth / 2, mStartPos[i * 2 + 1] + distance, mTextPaint
                )
            }
        }
    }

    /**
     * @param rectF 用于计算的矩形
     * @param totalPosition 用于保存计算得到的坐标
     */
    private fun calcScaleCoordinate(rectF: RectF, totalPosition: FloatArray) {
        // Shares mPathMeasure with the other drawing methods, so it resets and re-attaches its own
        // path before measuring.
        mScaleArcPath.reset()
        mScaleArcPath.addArc(rectF, mScaleStartAngle, mScaleSweepAngle)

        // 将 Path 与 PathMeasure 关联
        mPathMeasure.setPath(mScaleArcPath, false)
        // 获取圆弧长度
        val length = mPathMeasure.length
        // 当前点位置坐标
        val tan = FloatArray(2)

        for (i in 0 until mScaleNum) {
            // Spreads the ticks evenly by arc length: with 8 ticks, i = 0 is the start, i = 7
            // gives 1.0, the end, and each step is 1/7.
            val per = i / (mScaleNum.toFloat() - 1)
            val distance = per * length
            // 根据长度获取当前位置坐标、tan值
            if (mPathMeasure.getPosTan(distance, tan, mTan)) {
                // Here tan receives the position and mTan the direction, so only coordinates are
                // stored; a tick whose lookup fails keeps its earlier value.
                totalPosition[i * 2] = tan[0]
                totalPosition[i * 2 + 1] = tan[1]
            }
        }
    }

}
