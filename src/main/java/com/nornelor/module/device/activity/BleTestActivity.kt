/*
 * Screen that binds to the BLE host service when created and keeps the returned binder as its BLE
 * manager handle. Binding auto-creates the service. The handle stays null until the system calls
 * onServiceConnected, so code that uses it must check for null.
 */
package com.nornelor.module.device.activity

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import com.nornelor.ble.sdk.BleHostService
import com.nornelor.ble.sdk.BleHostService.BleManagerNative
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.module.device.databinding.ActivityBleTestBinding

class BleTestActivity : BaseViewBindingActivity<ActivityBleTestBinding>() {

    private var mBleManager: BleManagerNative? = null
    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast expects the service to return a BleManagerNative binder; any other binder
            // type throws ClassCastException here.
            mBleManager = service as BleManagerNative
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindService(Intent(this, BleHostService::class.java), mServiceConnection, BIND_AUTO_CREATE)



        mBinding.btnSendData.setOnClickListener {
        }

    }


}
