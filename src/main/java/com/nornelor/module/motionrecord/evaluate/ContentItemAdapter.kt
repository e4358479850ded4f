/*
 * Fills the content-value rows of the evaluation dialog and spaces them as a two-column grid. The
 * adapter copies each option's text and isSelected flag into its row, and the decoration adds a
 * column gap on odd positions and a bottom gap under every cell.
 */
package com.nornelor.module.motionrecord.evaluate

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelor.module.motionrecord.databinding.ItemContentEvaluateDialogBinding
import com.nornelor.module.motionrecord.evaluate.EvaluateManager.ContentItemOption

/**
 * The content values of the evaluation dialog; a picked value shows as selected.
 */
class ContentItemAdapter(data: MutableList<ContentItemOption>, layoutResId: Int) :
    BaseQuickAdapter<ContentItemOption, BaseViewHolder>(layoutResId, data) {

    /**
     * The row view is bound again on each call, so after an option's isSelected flag changes, its
     * row shows the new state only once that row is refreshed.
     */
    override fun convert(holder: BaseViewHolder, item: ContentItemOption) {
        val binding = ItemContentEvaluateDialogBinding.bind(holder.itemView)
        binding.text.text = item.value
        binding.text.isSelected = item.isSelected
    }
}

/**
 * Gaps of the two-column grid of content values.
 */
class ContentItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Odd positions (1, 3, 5…) form the right column of the two-column grid, so only they get
        // a 10 dp gap from their left neighbour; position 0 gets none.
        if (parent.getChildAdapterPosition(view) % 2 == 1) {
            outRect.left = ConvertUtils.dp2px(10f)
        }
        // Unlike the bike summary grid, this gap is added under the last row as well.
        outRect.bottom = ConvertUtils.dp2px(10f)
    }
}
