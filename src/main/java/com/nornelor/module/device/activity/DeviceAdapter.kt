/*
 * Binds each ItemData to a choose_device_item row, setting the name text and a logo chosen by
 * device type. Rows follow the order of the list handed in by the activity.
 */
package com.nornelor.module.device.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.module.device.R
import com.nornelor.module.device.databinding.ChooseDeviceItemBinding

class DeviceAdapter(data: MutableList<ItemData>) :
    BaseQuickAdapter<ItemData, BaseViewHolder>(R.layout.choose_device_item, data) {

    override fun convert(holder: BaseViewHolder, item: ItemData) {
        val binding: ChooseDeviceItemBinding = ChooseDeviceItemBinding.bind(holder.itemView)
        // SLIDE and BIKE each get their own logo. Any other type, such as Elliptic, leaves the
        // logo view as it already is.
        if(item.getDeviceType() == BleDevice.SLIDE){
            binding.logo.setImageResource(com.nornelor.feature.base.R.drawable.logo_slide)
        }else if(item.getDeviceType() == BleDevice.BIKE){
            binding.logo.setImageResource(com.nornelor.feature.base.R.drawable.logo_bike)
        }
        binding.deviceName.text = item.getDeviceName()
    }
}
