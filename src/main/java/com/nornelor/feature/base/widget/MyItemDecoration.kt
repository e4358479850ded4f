/*
 * Draws a full-width, half-dp line in a fixed hex colour under each visible RecyclerView child
 * except the last, with no insets.
 */
package com.nornelor.feature.base.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils

class MyItemDecoration : RecyclerView.ItemDecoration() {

    private val mPaint = Paint().apply {
        color = Color.parseColor("#EBEBEB")
        isAntiAlias = true
        isDither = true
        // Converting half a dp to pixels keeps the line thickness the same across screen
        // densities.
        strokeWidth = ConvertUtils.dp2px(0.5f).toFloat()
    }
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount: Int = parent.getChildCount()
        parent.children.withIndex().forEach{
            // Comparing against childCount - 1 skips the last attached child, so with 3 children,
            // lines go under indices 0 and 1 only.
            if (it.index < childCount - 1) {
                // The y position is the child's bottom edge in the parent.
                c.drawLine(0f, it.value.bottom.toFloat(), it.value.measuredWidth.toFloat(), it.value.bottom.toFloat(), mPaint);
            }
        }
    }
}
