/*
 * Clips the image to a rectangle whose four corners each have their own radius, read from XML
 * attributes and defaulting to 10dp. The radii are fixed once in init. Every draw rebuilds the
 * reused path from the measured size and clips the canvas before the image is drawn.
 */
package com.nornelor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.blankj.utilcode.util.ConvertUtils

class RoundImageView(context: Context,attrs: AttributeSet?):AppCompatImageView(context,attrs) {

    private  var mLeftTopRadius:Float= DEFAULT_RADIUS
    private  var mRightTopRadius:Float= DEFAULT_RADIUS
    private  var mLeftBottomRadius:Float= DEFAULT_RADIUS
    private  var mRightBottomRadius:Float= DEFAULT_RADIUS

    val path= Path()
    private val rectF= RectF()

    companion object{
        val DEFAULT_RADIUS= ConvertUtils.dp2px(10f).toFloat()
    }

    init{
        // The TypedArray returned by apply is recycled only after all four radii are read.
        context.obtainStyledAttributes(attrs,R.styleable.RoundImageView).apply {
            mLeftTopRadius=getDimension(R.styleable.RoundImageView_leftTopRadius,DEFAULT_RADIUS)
            mRightTopRadius=getDimension(R.styleable.RoundImageView_rightTopRadius,DEFAULT_RADIUS)
            mLeftBottomRadius=getDimension(R.styleable.RoundImageView_leftBottomRadius,DEFAULT_RADIUS)
            mRightBottomRadius=getDimension(R.styleable.RoundImageView_rightBottomRadius,DEFAULT_RADIUS)
        }.recycle()
    }

    // Clip the drawing area to a rectangle with per-corner radii
    override fun onDraw(canvas: Canvas) {
        rectF.left=0f
        rectF.top=0f
        rectF.right=measuredWidth.toFloat()
        rectF.bottom=measuredHeight.toFloat()
        path.reset()
        // addRoundRect expects x,y pairs in clockwise order from the top-left corner, so the
        // bottom-right pair must come before the bottom-left one.
        path.addRoundRect(rectF, floatArrayOf(
            mLeftTopRadius,mLeftTopRadius,
            mRightTopRadius,mRightTopRadius,
            mRightBottomRadius,mRightBottomRadius,
            mLeftBottomRadius,mLeftBottomRadius
        ),Path.Direction.CW)
        // The clip must be set before super.onDraw so that the drawable's pixels outside the
        // rounded corners are discarded.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
