package com.nornelor.feature.base.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.nornelor.feature.base.R
import com.nornelor.feature.base.databinding.BottomMenuLayoutBinding
import com.nornelor.feature.base.databinding.ItemBottomMenuBinding

/**
 * A list of menu rows with an optional title and a cancel row, shown at the bottom of the top
 * activity (a DialogX CustomDialog of bottom_menu_layout). A tapped row goes to the listener, and
 * the menu closes when the listener returns true or there is none.
 */
class BottomMenu private constructor() {
    companion object {
        fun build() = BottomMenu()
    }

    private var mTitle = ""
    private var mMenuItems: List<String> = emptyList()
    private var mCancelText: String? = null
    var mOnMenuItemClickListener: OnMenuItemClickListener? = null

    fun setTitle(title: String) = apply { mTitle = title }

    fun setMenuItem(items: List<String>) = apply { mMenuItems = items }

    fun setCancelText(text: String) = apply { mCancelText = text }

    fun setOnMenuItemClickListener(listener: OnMenuItemClickListener) = apply { mOnMenuItemClickListener = listener }

    fun show(): CustomDialog = CustomDialog.build()
        .setCustomView(object : OnBindView<CustomDialog>(R.layout.bottom_menu_layout) {
            override fun onBind(dialog: CustomDialog, v: View) {
                val binding = BottomMenuLayoutBinding.bind(v)
                binding.tvTitle.text = mTitle
                binding.tvTitle.visibility = if (mTitle.isEmpty()) View.GONE else View.VISIBLE
                mCancelText?.let { binding.tvCancel.text = it }
                binding.tvCancel.setOnClickListener { dialog.dismiss() }
                binding.recyclerView.layoutManager = LinearLayoutManager(v.context)
                binding.recyclerView.adapter =
                    object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bottom_menu, mMenuItems.toMutableList()) {
                        override fun convert(holder: BaseViewHolder, item: String) {
                            ItemBottomMenuBinding.bind(holder.itemView).tvMenuItem.text = item
                        }
                    }.apply {
                        setOnItemClickListener { adapter, view, position ->
                            if (mOnMenuItemClickListener?.onMenuItemClick(adapter, view, position) != false) {
                                dialog.dismiss()
                            }
                        }
                    }
            }
        })
        .setAlign(CustomDialog.ALIGN.BOTTOM)
        .show()
}
