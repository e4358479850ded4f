package com.nornelor.module.motionrecord.bike.activity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils

/**
 * Spacing of the summary grid: a gap between the columns and below every row but the last.
 */
class BikeMotionDetailItemDecoration(private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        if (position % spanCount > 0) {
            outRect.left = ConvertUtils.dp2px(8f)
        }
        if (position / spanCount < (count - 1) / spanCount) {
            outRect.bottom = ConvertUtils.dp2px(12f)
        }
    }
}
