/*
 * Draws a red outline that grows clockwise around the image in proportion to a progress
 * percentage. Setting progress schedules a redraw. onDraw turns the value into a length along the
 * perimeter and spends it edge by edge from the top-left corner, drawing whole edges and a partial
 * edge where the length runs out.
 */
package com.nornelor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.blankj.utilcode.util.ConvertUtils

class ProgressImageView(context: Context,attrs: AttributeSet):AppCompatImageView(context,attrs) {

    private val mPaint= Paint()

    init {
        mPaint.isDither=true
        mPaint.isAntiAlias=true
        mPaint.color= Color.parseColor("#E86452")
        mPaint.strokeWidth= ConvertUtils.dp2px(2f).toFloat()
    }

    var progress=0
        set(value) {
            field = value
            // postInvalidate lets progress be set from a non-UI thread, and the outline is redrawn
            // on the next frame.
            postInvalidate()
        }
    /** * 绘制方框 */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val perimeter=((width+height)*2).toFloat()
        // Progress 100 maps to zero length, so nothing shows when complete. For example, a 100x50
        // view has a perimeter of 300, and progress 50 gives 150.
        val progressPerimeter=perimeter/100*if (progress==100) 0 else progress
        val topProgressPerimeter= progressPerimeter-width
        if (topProgressPerimeter>0){

            canvas.drawLine(0f,0f,width.toFloat(),0f,mPaint)
            val rightProgressPerimeter=topProgressPerimeter-height
            if (rightProgressPerimeter>0){

                canvas.drawLine(width.toFloat(),0f,width.toFloat(),height.toFloat(),mPaint)
                val bottomProgressPerimeter=rightProgressPerimeter-width
                if (bottomProgressPerimeter>0) {
                    canvas.drawLine(width.toFloat(),height.toFloat(),0f,height.toFloat(),mPaint)
                    val leftProgressPerimeter=bottomProgressPerimeter-height
                    if (leftProgressPerimeter>0) {

                        canvas.drawLine(0f,height.toFloat(),0f,0f,mPaint)
                    }else{

                        canvas.drawLine(0f,height.toFloat(),0f,height-bottomProgressPerimeter,mPaint)
                    }
                }else{

                    canvas.drawLine(width.toFloat(),height.toFloat(),width-rightProgressPerimeter,height.toFloat(),mPaint)
                }
            }else{

                // The partial right edge is measured down from the top-right corner. In the 150
                // example, topProgressPerimeter is 50, so this line reaches y 50 and covers the
                // whole edge.
                canvas.drawLine(width.toFloat(),0f,width.toFloat(),topProgressPerimeter,mPaint)
            }
        }else{

            canvas.drawLine(0f,0f,progressPerimeter,0f,mPaint)
        }
    }
}
