/*
 * Binds each ItemData row into the device_list_item layout: the icon, the name, and a status label
 * whose text and color both follow the item's connected flag. A change to that flag only shows
 * after the adapter is told to rebind the row.
 */
package com.nornelor.module.device

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelor.module.device.databinding.DeviceListItemBinding

class DeviceAdapter(data: MutableList<ItemData>) : BaseQuickAdapter<ItemData, BaseViewHolder>(R.layout.device_list_item, data) {

    override fun convert(holder: BaseViewHolder, item: ItemData) {
        val binding = DeviceListItemBinding.bind(holder.itemView)
        binding.logo.setImageResource(item.iconResId)
        binding.deviceName.text = item.deviceName
        // Both branches set the text and the color, so a recycled view never keeps the other
        // state's color.
        if (item.connected) {
            binding.deviceConnectStatus.text = context.getString(R.string.d_connected)
            binding.deviceConnectStatus.setTextColor(Color.parseColor("#FAAD14"))
        } else {
            binding.deviceConnectStatus.text = context.getString(R.string.d_disconnected)
            binding.deviceConnectStatus.setTextColor(Color.parseColor("#999999"))
        }
    }
}
