/*
 * Draws one day's goal marker: an 18dp icon chosen by status, centred at the top, with a text
 * label along the bottom. The label text, size, colour and starting status come from XML
 * attributes. The view sets its own size from the icon and text, and changing status redraws it.
 */
package com.nornelor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.ConvertUtils
import kotlin.math.abs

class MotionGoalView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    companion object {
        const val UNSTART = 0
        const val UNCOMPLETE = 1
        const val COMPLETE = 2
    }

    /**
     * The icons are loaded only when first drawn, one per status.
     */
    private val completeDrawable by lazy { ResourcesCompat.getDrawable(resources, R.drawable.ic_target_completed, null) }
    private val unCompleteDrawable by lazy { ResourcesCompat.getDrawable(resources, R.drawable.ic_target_moved, null) }
    private val unStartDrawable by lazy { ResourcesCompat.getDrawable(resources, R.drawable.ic_target_unstart, null) }
    private val drawableSize = ConvertUtils.dp2px(18f)
    private val textPaint = Paint()
    private var mTextHeight = 0f
    private var mTextDescent = 0f
    private var padding = ConvertUtils.dp2px(10f)

    private val text: String
    private val textSize: Float
    private val textColor: Int
    /**
     * postInvalidate lets a new status come from any thread, and the redraw happens on the UI
     * thread.
     */
    var status = 0
        set(value) {
            field = value
            postInvalidate()
        }

    init {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.MotionGoalView, 0, 0)
        text = typeArray.getString(R.styleable.MotionGoalView_text) ?: ""
        textSize = typeArray.getDimension(R.styleable.MotionGoalView_textSize, ConvertUtils.sp2px(12f).toFloat())
        textColor = typeArray.getColor(R.styleable.MotionGoalView_textColor, Color.parseColor("#666666"))
        status = typeArray.getInt(R.styleable.MotionGoalView_status, UNSTART)
        typeArray.recycle()

        textPaint.isAntiAlias = true
        textPaint.isDither = true
        textPaint.textSize = textSize
        textPaint.color = textColor
        // fontMetrics is read after textSize is set, because the metrics depend on the paint's
        // current size.
        textPaint.fontMetrics.run {
            mTextHeight = this.descent - this.ascent
            mTextDescent = abs(this.descent)
        }
    }

    /**
     * The parent's specs are ignored. Width is the larger of the text width and 18dp, and height
     * is 18dp plus one text line plus 10dp of padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val textWidth = textPaint.measureText(text).toInt()
        val width = maxOf(textWidth, drawableSize)
        val height = drawableSize + mTextHeight + padding
        val widthSize = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val heightSize = MeasureSpec.makeMeasureSpec(height.toInt(), MeasureSpec.EXACTLY)
        super.onMeasure(widthSize, heightSize)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Any value other than the three constants draws the same icon as UNSTART.
        val drawable = when (status) {
            UNSTART -> unStartDrawable
            UNCOMPLETE -> unCompleteDrawable
            COMPLETE -> completeDrawable
            else -> unStartDrawable
        }
        drawable?.run {
            // The icon is centred horizontally: with a measured width of 60 and a drawableSize of
            // 48, the bounds run from 6 to 54.
            setBounds((measuredWidth - drawableSize) / 2, 0, measuredWidth - (measuredWidth - drawableSize) / 2, drawableSize)
            draw(canvas)
        }
        // The text is drawn from the left edge, with its baseline raised by the descent so the
        // lowest glyph parts touch the bottom edge.
        canvas.drawText(text, 0f, measuredHeight - mTextDescent, textPaint)
    }

}
