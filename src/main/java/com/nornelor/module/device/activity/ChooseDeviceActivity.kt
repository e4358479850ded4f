/*
 * Shows a fixed list of exercise device types and, when one is tapped, opens the scan-result route
 * for that type and closes itself. onCreate builds the ItemData list, passes that same list to
 * DeviceAdapter, and the click handler reads it back by position. List order therefore decides
 * which type each row launches.
 */
package com.nornelor.module.device.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.widget.DividerItemDecoration
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.device.R
import com.nornelor.module.device.databinding.ActivityChooseDeviceBinding

class ChooseDeviceActivity: BaseViewBindingActivity<ActivityChooseDeviceBinding>() {
    private lateinit var data:MutableList<ItemData>
    private lateinit var deviceAdapter: DeviceAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order here is row order. The click handler indexes this list by adapter position, so row
        // 0 is BIKE, row 1 Elliptic and row 2 SLIDE.
        data = mutableListOf(
            ItemData(getString(R.string.d_spinning_bike), BleDevice.BIKE),
            ItemData(getString(com.nornelor.feature.base.R.string.b_circle_trainer), BleDevice.Elliptic),
            ItemData(getString(R.string.d_skateboard), BleDevice.SLIDE),
        )


        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                finish()
            }
        })

        mBinding.deviceList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mBinding.deviceList.addItemDecoration(DividerItemDecoration(this))
        deviceAdapter = DeviceAdapter(data)
        mBinding.deviceList.adapter = deviceAdapter

        // The route carries the home tab URI and the enum name of the tapped type; for example,
        // row 2 passes "SLIDE". Calling finish() after navigation takes this chooser off the back
        // stack.
        deviceAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance()
                .build(RouteTable().buildScanResult(RouteTable().buildHomeTabUri().toString(), data[position].getDeviceType().name))
                .navigation()
            finish()
        }
    }
}
