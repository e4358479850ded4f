package com.nornelor.module.motionrecord.bike.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelor.module.motionrecord.databinding.BikeMotionDataItemBinding

/**
 * The summary grid of a bike record: each cell is a (name with unit, value) pair.
 */
class BikeMotionDetailAdapter(data: MutableList<Pair<String, String?>>, layoutResId: Int) :
    BaseQuickAdapter<Pair<String, String?>, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: Pair<String, String?>) {
        val binding = BikeMotionDataItemBinding.bind(holder.itemView)
        binding.tvDataName.text = item.first
        binding.tvDataValue.text = item.second ?: ""
    }
}
