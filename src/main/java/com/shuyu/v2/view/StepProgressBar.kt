/*
 * Draws a horizontal progress bar split into steps, one segment per step, sized by each step's
 * share of the whole and separated by fixed gaps. The played and buffered positions are filled
 * over the segments, and the labels of the current and next step are drawn below. Progress is held
 * as a 0 to 1 fraction. onDraw finds the step holding it, pushes all earlier steps off the left
 * edge with a negative offset, and stretches the current and later steps across the width.
 * updatePixelOnePercent turns that width into a pixel scale, which is rebuilt only when the
 * current step changes, the size changes or a new list is set. On ACTION_UP a skippable current
 * step is reported to a listener.
 */
package com.shuyu.v2.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.shuyu.gsyvideoplayer.v2.R
import kotlin.math.roundToInt

/**
 * Step percents are read as fractions of the whole: they are summed and compared against the 0 to
 * 1 progress, so a list adding up to 1 spans the full play range.
 */
class StepProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    //进度背景
    private val mBackColor = Color.parseColor("#686868")

    //步骤线条颜色
    private val mStepColor = Color.parseColor("#8C8C8C")

    //播放进度颜色
    private val mProgressColor = Color.parseColor("#FF7514")

    //缓冲进度颜色
    private val mSecondProgressColor = Color.parseColor("#CCCCCC")

    //标题颜色
    private val mTextColor = Color.parseColor("#B7B7B7")

    //标题选中颜色
    private val mSelectedTextColor = Color.parseColor("#FFFFFF")

    //辅助
    //间隔大小
    private val mSpaceWidth: Int = resources.getDimensionPixelSize(R.dimen.gsy_v2_dp_2)

    //线条宽度
    private val mProgressWidth: Int = resources.getDimensionPixelSize(R.dimen.gsy_v2_dp_4)

    //标题顶部间隔
    private val mTextTopMargin: Int = resources.getDimensionPixelSize(R.dimen.gsy_v2_dp_6)
    //标题字体高度
    private val mTextHeight: Float
    /**
     * Kept so onDraw can place the label baseline from the ascent.
     */
    private val mFontMetrics: Paint.FontMetrics

    //data
    private val mProgressPaint = Paint()
    private val mTextPaint = Paint()
    /**
     * Owned copy of the steps; setStepList replaces its contents, so later changes to the caller's
     * list don't reach the bar.
     */
    private var mStepList: MutableList<Step> = mutableListOf()
    /**
     * Rewritten on every draw as minus the width of all steps before the current one plus their
     * gaps, so a value set from outside does not last.
     */
    var mOffset: Float = 0f
    private var mProgress: Float = 0f
    private var mSecondProgress: Float = 0f

    //界面选中内容改变
    private var mPreSelectedIndex: Int = -1 //记录上次选中项
    /**
     * Times 100 gives the pixel span shared by the current and later steps; onDraw divides it by
     * their summed percent to get pixels per unit of percent.
     */
    private var mPixelOnePercent = 0f//刷新ui时，展示1%进度所占据的像素

    init {
        mProgressPaint.isAntiAlias = true
        mProgressPaint.isDither = true
        mTextPaint.isAntiAlias = true
        mTextPaint.isDither = true
        mTextPaint.textSize = resources.getDimension(R.dimen.gsy_v2_sp_12)
        mTextPaint.color = mTextColor
        mFontMetrics = mTextPaint.fontMetrics
        // This height feeds onMeasure, so the view is just tall enough for the stroke, the gap and
        // one row of text.
        mTextHeight = Math.abs(mFontMetrics.ascent) + Math.abs(mFontMetrics.descent)
    }

    /**
     * Accepts a drawable and ignores it; the bar paints only with its own Paint colors.
     */
    fun setProgressDrawable(drawable: Drawable) = Unit

    fun setThumb(thumb: Drawable) = Unit

    class Step constructor(val name: String, val percent: Float, val skip: Boolean = false)

    private var mOnSkipListener: ((index: Int, percent: Float) -> Unit)? = null

    /**
     * Told, when the user taps the bar while the current step may be skipped, that step's index
     * and the 0 to 1 fraction where the next step starts.
     */
    fun setOnSkipListener(listener: (index: Int, percent: Float) -> Unit) {
        mOnSkipListener = listener
    }

    /** The play position as a 0 to 1 fraction (setProgress takes 0 to 100). */
    var progress: Float
        /**
         * JvmName renames the accessors because getProgress(): Int and setProgress(Float) already
         * take the default JVM names.
         */
        @JvmName("getProgressFraction") get() = mProgress
        @JvmName("setProgressFraction") set(value) {
            mProgress = value
            postInvalidate()
        }

    /** The buffered position as a 0 to 1 fraction (setSecondaryProgress takes 0 to 100). */
    var secondaryProgress: Float
        @JvmName("getSecondaryProgressFraction") get() = mSecondProgress
        @JvmName("setSecondaryProgressFraction") set(value) {
            mSecondProgress = value
            postInvalidate()
        }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a listener the event is not consumed, so touches reach views behind; with one,
        // every event is consumed, so the view keeps the gesture through to ACTION_UP.
        val listener = mOnSkipListener ?: return false
        if (event.action == MotionEvent.ACTION_UP) {
            var end = 0f
            for ((index, step) in mStepList.withIndex()) {
                end += step.percent
                // With steps 0.2, 0.3, 0.5 and progress 0.35, the running ends are 0.2 and then
                // 0.5, so index 1 is picked and, if it may be skipped, the listener gets 1 and
                // 0.5. The strict greater-than means a progress exactly on a boundary picks the
                // later step here, while onDraw picks the earlier one.
                if (end > mProgress) {
                    if (step.skip) listener(index, end)
                    break
                }
            }
        }
        return true
    }

    fun setStepList(data: List<Step>) {
        mStepList.clear()
        mStepList.addAll(data)
        // Builds the scale from the first step, and forgetting the last index makes the next draw
        // rebuild it for the real current step.
        updatePixelOnePercent(0)
        mPreSelectedIndex = -1
        postInvalidate()
    }

    /**
     * Takes 0 to 100 and stores a fraction, so 35 becomes 0.35; getProgress rounds back to the
     * same 0 to 100 scale.
     */
    fun setProgress(progress: Float) {
        mProgress = progress / 100f
        postInvalidate()
    }

    fun setSecondaryProgress(secondaryProgress: Int) {
        mSecondProgress = secondaryProgress / 100f
        postInvalidate()
    }

    fun getProgress() = (mProgress * 100).roundToInt()

    fun getSecondaryProgress() = (mSecondProgress * 100).roundToInt()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The scale depends on width, so forgetting the last index forces onDraw to rebuild it at
        // the new size.
        mPreSelectedIndex = -1
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = widthMeasureSpec
        // Height is fixed to the stroke, the label gap and one text row; the width spec is passed
        // through unchanged.
        var height = (mTextHeight + mTextTopMargin + mProgressWidth).toInt()
        height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        setMeasuredDimension(width, height)
    }

    /**
     * preSelected is the current step index; the scale is built so steps from it onward, with one
     * gap each, fill the view width.
     */
    private fun updatePixelOnePercent(preSelected: Int){
        // With width 1000, gap 4 and three steps from index 0, this leaves 1000 - 12 = 988 pixels,
        // so one percent is 9.88 pixels.
        val canUseWidth = width - mSpaceWidth * (mStepList.size-preSelected)
        mPixelOnePercent = canUseWidth/100f
        var txtInsciblePartItem : Step ?= null
        var preSelected2 = -1
        val offset = resources.getDimension(R.dimen.gsy_v2_dp_20) //保证文字的可视距离

        //over fix 保证文字显示(减少文字被遮挡可能性，最坏情况为文字居中显示)
        if(preSelected < mStepList.size - 1 ){
            // w1 and w2 are the spare pixels left in the current and next segments after their
            // labels, each segment sized by its share of the remaining steps; only these two
            // labels are ever drawn.
            val w1 = getPercent(preSelected, preSelected) * canUseWidth - mTextPaint.measureText(mStepList[preSelected].name)
            val w2 = getPercent(preSelected, preSelected+1) * canUseWidth - mTextPaint.measureText(mStepList[preSelected + 1].name)
            // When either spare is under the 20dp margin, the tighter of the two segments is
            // widened.
            if(w1 < offset || w2 < offset){//防止文字被遮挡
                if(w1 < w2){
                    txtInsciblePartItem = mStepList[preSelected]
                    preSelected2 = preSelected
                }else {
                    txtInsciblePartItem = mStepList[preSelected+1]
                    preSelected2 = preSelected + 1
                }
            }
        }
        txtInsciblePartItem?.let {
            //让该项宽度刚好容纳文字与可视距离，据此换算1%进度的像素
            val percentPadingW = (offset + mTextPaint.measureText(it.name))/getPercent(preSelected, preSelected2)/100
            // Dividing the label width plus margin by the step's share makes that segment exactly
            // that wide in onDraw. With a share of 0.25 and 150 pixels needed, one percent becomes
            // 6 pixels, the remaining span 600, and the segment 0.25 × 600 = 150. Every other step
            // grows by the same factor, so the remaining steps may then run past the right edge.
            mPixelOnePercent = percentPadingW
        }
        Log.d("StepProgressBar", "mPixelOnePercent $mPixelOnePercent")
    }

    /**
     * Share of step end among all steps from start to the end of the list; with steps 0.2, 0.3,
     * 0.5, getPercent(1, 2) gives 0.5 / 0.8 = 0.625.
     */
    private fun getPercent(start: Int, end: Int): Float {
        var totalLength = 0F
        for (i in start until mStepList.size) {
            totalLength += mStepList[i].percent
        }
        return  mStepList[end].percent/totalLength
    }

    override fun onDraw(canvas: Canvas) {
        var startX: Float
        var endX: Float
        var endProgressX: Float

        //默认线
        mProgressPaint.strokeWidth = mProgressWidth.toFloat()
        mProgressPaint.color = mBackColor
        startX = 0f
        endX = width.toFloat()
        // Full-width background track, drawn at half the stroke so the line's top edge sits at y
        // 0.
        canvas.drawLine(startX, 0 + mProgressWidth / 2f, endX, 0 + mProgressWidth / 2f, mProgressPaint)

        //计算当前选中数组下标
        var temp = 0f
        var currentSelectedIndex = 0 //当前选中项下标
        for ((index, progressData) in mStepList.withIndex()) {
            temp += progressData.percent
            // The first step whose running end reaches the progress becomes current; the check
            // against 1 stops at the step where the totals reach the whole.
            if (temp >= mProgress || temp >= 1f) {
                currentSelectedIndex = index
                break
            }
        }

        //选中区域变化，将重新刷新1%占据屏幕的宽度
        if(currentSelectedIndex != mPreSelectedIndex){
            updatePixelOnePercent(currentSelectedIndex)
            mPreSelectedIndex = currentSelectedIndex
        }

        var percentTotal = 0f
        for(i in currentSelectedIndex until mStepList.size){
            percentTotal += mStepList[i].percent
        }

        // Pixels per unit of percent, so the current and later steps span mPixelOnePercent × 100.
        // With width 1000, gap 4, steps 0.2, 0.3, 0.5 and current index 1, the span is 992 and the
        // remaining total 0.8, giving 1240. Step 1 is then 372 pixels and step 2 is 620.
        val canUsePerWidth = mPixelOnePercent*100/percentTotal

        //计算选中区域之前各项所占的像素宽度，作为向左的偏移
        mOffset = 0f
        for(i in 0 until currentSelectedIndex){
            val percent = mStepList[i].percent
            // Each earlier step shifts everything left by its length plus one gap. In the example
            // the offset is -(0.2 × 1240 + 4) = -252, so step 0 lies off screen and step 1 starts
            // at x 0.
            mOffset -= (canUsePerWidth* percent + mSpaceWidth)
        }

        //绘制进度线条
        mProgressPaint.color = mStepColor
        var alreadyDrawLineWidth = 0F
        for (i in mStepList.indices) {
            val progressData = mStepList[i]
            val length = mStepList[i].percent * canUsePerWidth
            endX = alreadyDrawLineWidth + length
            canvas.drawLine(
                alreadyDrawLineWidth + mOffset,
                0 + mProgressWidth / 2f,
                endX + mOffset,
                0 + mProgressWidth / 2f,
                mProgressPaint
            )
            // Moves past the segment and its gap; the fill and label loops repeat this stepping,
            // so their x positions line up with these segments.
            alreadyDrawLineWidth += length + mSpaceWidth
        }

        //绘制缓冲进度
        endProgressX = mSecondProgress * canUsePerWidth
        mProgressPaint.color = mSecondProgressColor
        alreadyDrawLineWidth = 0f
        temp = 0f
        for (i in mStepList.indices) {
            val length = mStepList[i].percent * canUsePerWidth
            // Pixels still to fill. A fraction of 0.35 at 1240 per unit gives 434: step 0 takes
            // its whole 248, step 1 gets a 186 pixel partial fill, and later steps get nothing.
            val spaceWidth = endProgressX - temp
            when {
                spaceWidth >= length -> {
                    canvas.drawLine(
                        alreadyDrawLineWidth + mOffset,
                        0 + mProgressWidth / 2f,
                        alreadyDrawLineWidth + length + mOffset,
                        0 + mProgressWidth / 2f,
                        mProgressPaint
                    )
                    temp += length
                }
                spaceWidth > 0 -> {
                    canvas.drawLine(
                        alreadyDrawLineWidth + mOffset,
                        0 + mProgressWidth / 2f,
                        alreadyDrawLineWidth + spaceWidth + mOffset,
                        0 + mProgressWidth / 2f,
                        mProgressPaint
                    )
                    temp += spaceWidth
                }
                else -> {
                }
            }
            alreadyDrawLineWidth += length + mSpaceWidth
        }

        //绘制当前进度
        endProgressX = mProgress * canUsePerWidth
        mProgressPaint.color = mProgressColor
        alreadyDrawLineWidth = 0f
        temp = 0f
        for (i in mStepList.indices) {
            val length = mStepList[i].percent * canUsePerWidth
            val spaceWidth = endProgressX - temp
            when {
                spaceWidth >= length -> {
                    canvas.drawLine(
                        alreadyDrawLineWidth + mOffset,
                        0 + mProgressWidth / 2f,
                        alreadyDrawLineWidth + length + mOffset,
                        0 + mProgressWidth / 2f,
                        mProgressPaint
                    )
                    temp += length
                }
                spaceWidth > 0 -> {
                    canvas.drawLine(
                        alreadyDrawLineWidth  + mOffset,
                        0 + mProgressWidth / 2f,
                        alreadyDrawLineWidth + spaceWidth + mOffset,
                        0 + mProgressWidth / 2f,
                        mProgressPaint
                    )
                    temp += spaceWidth
                }
                else -> {
                }
            }
            alreadyDrawLineWidth += length + mSpaceWidth
        }

        //绘制进度文字
        var textDrawPosX = 0f
        for ((index, data) in mStepList.withIndex()) {
            val length = mStepList[index].percent * canUsePerWidth
            // Only the current and next labels are drawn, each starting at its segment's left
            // edge, with the current one in the selected color.
            if (currentSelectedIndex <= index && index <= currentSelectedIndex + 1) {
                if (index == currentSelectedIndex) {
                    mTextPaint.color = mSelectedTextColor
                } else {
                    mTextPaint.color = mTextColor
                }
                // The baseline sits one ascent below the stroke and margin, so the tops of the
                // glyphs line up with the margin.
                canvas.drawText(
                    data.name,
                    textDrawPosX + mOffset,
                    0 + mProgressWidth + mTextTopMargin + Math.abs(mFontMetrics.ascent),
                    mTextPaint
                )
            }
            textDrawPosX += length + mSpaceWidth
        }
    }

    /**
     * Matches the 0 to 100 scale of setProgress and getProgress.
     */
    fun getMax() = 100
}
