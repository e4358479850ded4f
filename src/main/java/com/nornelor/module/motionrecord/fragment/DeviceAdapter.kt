/*
 * Binds each ItemDevice to a device list row, showing an icon chosen by device type plus name,
 * value and unit.
 */
package com.nornelor.module.motionrecord.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.module.motionrecord.R
import com.nornelor.module.motionrecord.databinding.ListitemRecordDeviceBinding

/**
 * 显示运动记录设备列表的适配器
 */
class DeviceAdapter(dataList: MutableList<ItemDevice>):

    BaseQuickAdapter<ItemDevice, BaseViewHolder>(R.layout.listitem_record_device, dataList) {


    override fun convert(holder: BaseViewHolder, item: ItemDevice) {
        //复用itemView中缓存的Binding，没有则创建并缓存
        var binding = holder.itemView.tag as? ListitemRecordDeviceBinding
        if (binding == null) {
            binding = ListitemRecordDeviceBinding.bind(holder.itemView)
            holder.itemView.tag = binding
        }
        // Used as an expression with no else, so every BleDevice value needs a branch here.
        binding.iconDevice.setImageResource(when (item.bleDevice) {
            BleDevice.Elliptic -> R.drawable.r_device_list_elliptic
            BleDevice.BIKE -> R.drawable.r_device_list_bike
            BleDevice.Rower -> R.drawable.r_device_list_rower
            BleDevice.SLIDE -> R.drawable.r_device_list_slide
        })
        //设备名称
        binding.deviceName.text = item.name
        //运动数据值
        binding.value.text = item.value
        //运动数值的单位
        binding.unit.text = item.unit
    }

}
