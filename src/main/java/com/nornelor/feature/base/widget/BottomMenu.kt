package com.nornelor.feature.base.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.nornelor.feature.base.R
import com.nornelor.feature.base.databinding.BottomMenuLayoutBinding

/**
 * A menu of text items at the bottom of the screen (bottom_menu_layout), with an optional title
 * and a cancel row. A click on an item closes the menu unless the listener returns true.
 */
class BottomMenu private constructor() {
    companion object {
        fun build() = BottomMenu()
    }

    private var mTitle = ""
    private var mCancelText = ""
    private var mItems: List<String> = emptyList()
    var mOnMenuItemClickListener: OnMenuItemClickListener? = null

    fun setTitle(title: String) = apply { mTitle = title }

    fun setCancelText(text: String) = apply { mCancelText = text }

    fun setMenuItem(items: MutableList<String>) = apply { mItems = items }

    fun setOnMenuItemClickListener(listener: OnMenuItemClickListener) = apply { mOnMenuItemClickListener = listener }

    fun show(): CustomDialog = CustomDialog.build()
        .setCustomView(object : OnBindView<CustomDialog>(R.layout.bottom_menu_layout) {
            override fun onBind(dialog: CustomDialog, v: View) {
                val binding = BottomMenuLayoutBinding.bind(v)
                binding.tvTitle.text = mTitle
                binding.tvTitle.visibility = if (mTitle.isEmpty()) View.GONE else View.VISIBLE
                binding.tvCancel.text = mCancelText
                binding.tvCancel.setOnClickListener { dialog.dismiss() }
                binding.recyclerView.layoutManager = LinearLayoutManager(v.context)
                binding.recyclerView.adapter =
                    object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bottom_menu, mItems.toMutableList()) {
                        override fun convert(holder: BaseViewHolder, item: String) {
                            holder.setText(R.id.tv_menu_item, item)
                        }
                    }.apply {
                        setOnItemClickListener { adapter, view, position ->
                            if (mOnMenuItemClickListener?.onMenuItemClick(adapter, view, position) != true) dialog.dismiss()
                        }
                    }
            }
        })
        .setAlign(CustomDialog.ALIGN.BOTTOM)
        .show()
}
