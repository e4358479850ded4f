/*
 * Updates a Bluetooth device's firmware through the Telink OTA library. `loadFile` reads a
 * firmware file into memory. `startProgramming` then passes those bytes, the OTA service and
 * characteristic UUIDs and a read interval to a `Device`, which performs the transfer. At
 * construction the `Device` reports state to the supplied listener and is registered for the BLE
 * manager's GATT callbacks. The helper also follows the owner's lifecycle so its disposables are
 * cleared on destroy.
 */
package com.nornelor.module.device.ota

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.feature.base.BaseApplication
import com.telink.ota.ble.Device
import com.telink.ota.ble.Device.DeviceStateCallback
import com.telink.ota.fundation.OtaSetting
import com.telink.ota.fundation.StatusCode
import io.reactivex.disposables.CompositeDisposable
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.UUID

class BikeOTAHelper(
    private val lifecycleOwner: LifecycleOwner,
    private val mBleManager: IBleManager,
    private val listener: OTAUpdateListener
) :
    DefaultLifecycleObserver, IOTA {

    private val mDisposableList = CompositeDisposable()
    private var mDevice: Device =
        Device(BaseApplication.instance, mBleManager)

    /**
     * Filled by `loadFile` and read by `startProgramming`. Until a load succeeds it is an empty
     * array, and that empty array is what would be sent.
     */
    private var firmwareData: ByteArray = ByteArray(0)

    companion object {
        val OTA_SERVICE: UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912")
        val OTA_UPGRADE: UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12")
    }


    var mDeviceStateCallback: DeviceStateCallback = object : DeviceStateCallback {

        override fun onOtaStateChanged(device: Device?, statusCode: StatusCode?) {

        }

        override fun onOtaProgressUpdate(progress: Int) {
        }
    }

    /**
     * Runs once per helper. It must run before `startProgramming`, because the `Device` only sees
     * GATT events and reports progress after these two registrations.
     */
    init {
        //注册状态监听
        mDevice.setDeviceStateCallback(listener)
        mBleManager.registerBluetoothGattCallback(mDevice)
        lifecycleOwner.lifecycle.addObserver(this)
    }


    override fun startProgramming() {
        // A new `OtaSetting` is built on every call, so each call picks up whatever `firmwareData`
        // holds at that moment.
        val setting = OtaSetting()
        //设置UUID  OTA服务   OTA特征
        setting.setServiceUUID(OTA_SERVICE)
        setting.setCharacteristicUUID(OTA_UPGRADE)
        setting.setFirmwareData(firmwareData)
        setting.setReadInterval(8)

        //开始OTA升级
        mDevice.startOta(setting)
    }

    override fun loadFile(filepath: String): Boolean {
        return try {
            val ins: InputStream = FileInputStream(filepath)
            firmwareData = ByteArray(ins.available())
            ins.read(firmwareData)
            ins.close()
            true
        } catch (e: IOException) {
            false
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The `isDisposed` guard keeps a repeated destroy callback from disposing the container
        // twice.
        if (!mDisposableList.isDisposed) {
            mDisposableList.dispose()
        }
    }

    override fun getUpgradeVersion(): String {
        return "2.0.4"
    }


}
