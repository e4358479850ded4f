/*
 * Draws a thin divider line under each visible RecyclerView child except the last, inset by left
 * and right padding. The colour and insets default to module resources. The paint is built once at
 * construction and reused on every draw pass, so later changes to the constructor values do not
 * reach it.
 */
package com.nornelor.feature.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.nornelor.feature.base.R

class DividerItemDecoration(context: Context,
                            val color: Int = context.resources.getColor(R.color.clr_EBEBEB),
                            val paddingLeft: Float = context.resources.getDimension(R.dimen.dp_16),
                            val paddingRight: Float = context.resources.getDimension(R.dimen.dp_16))
     : RecyclerView.ItemDecoration() {
    private val textPaint = Paint().apply {
        isDither = true
        isAntiAlias = true
        color = this@DividerItemDecoration.color
        // A stroke of half a dp converted to pixels keeps the line the same physical thickness
        // across screen densities.
        strokeWidth = ConvertUtils.dp2px(0.5f).toFloat()
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val viewGroup = (parent as ViewGroup)
        val count = viewGroup.children.count()
        viewGroup.children.withIndex().forEach{
            // Skipping index count - 1 leaves no line under the last attached child, so with 4
            // children lines go under indices 0 to 2.
            if (it.index < count - 1){
                // The line runs from paddingLeft to the child's measured width minus paddingRight,
                // at the child's bottom edge in parent coordinates.
                c.drawLine(paddingLeft, it.value.bottom.toFloat(), it.value.measuredWidth - paddingRight, it.value.bottom.toFloat(), textPaint)
            }
        }
    }

}
