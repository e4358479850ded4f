/*
 * Shows one exercise machine's details: name, connection state, serial number, MAC, type and
 * firmware version. The device type comes from the routed deviceType string, and each row is fed
 * by LiveData on DeviceDetailVModel. When a connected manager arrives through onServiceConnected,
 * or a connect event arrives on the event bus, initData waits a delay and then reads serial,
 * version and upgrade info in sequence, posting each to the view model. The main button either
 * enables Bluetooth and routes to a scan page, or disconnects and closes. Tapping the firmware row
 * opens an upgrade dialog once update info exists.
 */
package com.nornelor.module.device.activity

import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.ble.sdk.api.MsgBleConnectChange
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.R
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.utils.PermissionUtil
import com.nornelor.feature.base.utils.defaultPrefs
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.device.databinding.ActivityDeviceDetailBinding
import com.nornelor.module.device.repository.model.DeviceItem
import com.nornelor.module.device.viewmodel.DeviceDetailVModel
import com.nornelor.module.device.widget.OTAUpgradeDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.View

@Route(path = RouteTable.DeviceDetail)
class DeviceDetailActivity : BaseViewBindingActivity<ActivityDeviceDetailBinding>() {
    @JvmField
    var deviceType: String = BleDevice.SLIDE.name
    private lateinit var mViewModel: DeviceDetailVModel
    /**
     * Kept so a disconnect event can skip finishing while the upgrade dialog is showing.
     */
    private var mUpgradeDialog: OTAUpgradeDialog? = null

    // 创建和管理协程
    private val mainScope = MainScope()

    override fun enableBleManager(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so deviceType already holds the intent's value when
        // initBleService is first used.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(DeviceDetailVModel::class.java)
        mViewModel.deviceName.observe(this) {
            mBinding.deviceName.setValue(it)
        }
        mViewModel.connectState.observe(this) {
            // With true the state row reads connected and the button offers disconnect; with false
            // the row reads disconnected and the button offers connect.
            mBinding.deviceState.setValue(if (it) getString(com.nornelor.module.device.R.string.d_connected) else getString(com.nornelor.module.device.R.string.d_disconnected))
            mBinding.btnDeviceDisconnect.text = if (it) getString(com.nornelor.module.device.R.string.d_device_disconnect) else getString(com.nornelor.module.device.R.string.d_connect_device)
        }
        mViewModel.serialNum.observe(this) {
            mBinding.deviceSn.setValue(it)
        }
        mViewModel.mac.observe(this) {
            mBinding.deviceMac.setValue(it)
        }
        mViewModel.displayVersion.observe(this) {
            mBinding.firmwareVersion.setValue(it)
        }
        // initBleService returns a one-element array, so index 0 is this screen's device type.
        val bleDevice = initBleService()[0]
        // SLIDE hides the serial number row, the other three listed types hide the MAC row, and
        // any other type leaves both visible with the type row unset.
        when (bleDevice) {
            BleDevice.BIKE -> {
                mBinding.deviceMac.visibility = View.GONE
                mBinding.deviceType.setValue(R.string.b_bike)
            }
            BleDevice.Elliptic -> {
                mBinding.deviceMac.visibility = View.GONE
                mBinding.deviceType.setValue(R.string.b_circle_trainer)
            }
            BleDevice.Rower -> {
                mBinding.deviceMac.visibility = View.GONE
                mBinding.deviceType.setValue(R.string.b_rower)
            }
            BleDevice.SLIDE -> {
                mBinding.deviceSn.visibility = View.GONE
                mBinding.deviceType.setValue(R.string.b_sliding)
            }
            else -> {}
        }
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                finish()
            }
        })
        mBinding.btnDeviceDisconnect.setOnClickListener {
            // The branch depends on the manager's connection state at click time, not on the
            // button label.
            val bleManager = getBleManager(bleDevice)
            bleManager?.let {
                if (!bleManager.isConnected()) {
                    // openBle only runs after the permission Completable completes; a failure in
                    // either step reaches onError and shows the same Bluetooth toast.
                    PermissionUtil.requestLocationBlePermissions(this, RxPermissions(this))
                            .andThen(bleManager.openBle(this)).subscribe(object : CompletableObserver {
                                override fun onSubscribe(d: Disposable) {
                                    addSubscription(d)
                                }

                                override fun onComplete() {
                                    // Passes this screen's own detail route string and the device
                                    // name to the scan result route.
                                    ARouter.getInstance()
                                            .build(RouteTable().buildScanResult(RouteTable().buildDeviceDetail(bleDevice.name).toString(), bleDevice.name))
                                            .navigation()
                                }

                                override fun onError(e: Throwable) {
                                    e.printStackTrace()
                                    FedToast.toastMessage(getString(R.string.b_check_ble_available))
                                }
                            })
                } else {
                    // Any emitted value, true or false, finishes the screen; results are observed
                    // on the main thread because finish and toasts touch the UI.
                    bleManager.disconnect().observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Boolean> {
                        override fun onSubscribe(d: Disposable) {
                            addSubscription(d)
                        }

                        override fun onNext(t: Boolean) {
                            finish()
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            FedToast.toastMessage(e.message ?: e.toString())
                        }

                        override fun onComplete() {

                        }

                    })
                }
            }
        }
        mBinding.firmwareVersion.setOnClickListener {
            // Nothing happens until initData has posted newVersionInfo, and only while the manager
            // reports connected.
            mViewModel.newVersionInfo.value?.let { versionInfo ->
                getBleManager(initBleService()[0])?.let { bleManager ->
                    if (bleManager.isConnected()) {
                        mUpgradeDialog = OTAUpgradeDialog(this, bleManager, object : DialogLifecycleCallback<CustomDialog>() {
                            override fun onShow(dialog: CustomDialog?) {
                                super.onShow(dialog)
                                when (bleManager.getBleDeviceType()) {
                                    // On show, the current connect handle is saved under a
                                    // preference key chosen by device type; other types save
                                    // nothing.
                                    BleDevice.SLIDE -> defaultPrefs.put("hasCheckedConnectHandle", bleManager.getConnectHandle())
                                    BleDevice.BIKE -> defaultPrefs.put("BIKE_CONNECT_ID", bleManager.getConnectHandle())
                                    BleDevice.Elliptic -> defaultPrefs.put("ELLIPTIC_CONNECT_ID", bleManager.getConnectHandle())
                                    BleDevice.Rower -> defaultPrefs.put("ROWER_CONNECT_ID", bleManager.getConnectHandle())
                                    else -> {}
                                }
                            }

                            override fun onDismiss(dialog: CustomDialog?) {
                                super.onDismiss(dialog)
                                // Closing the dialog finishes the screen only if the device is no
                                // longer connected.
                                if (getBleManager(initBleService()[0])?.isConnected() != true) {
                                    finish()
                                }
                            }

                        }).setCurrentVersion(mViewModel.currVersionName.value ?: "")
                                .setNewVersionInfo(versionInfo)?.apply {
                                    // If setNewVersionInfo returns null no dialog is shown; the
                                    // lambda passed to show finishes this screen.
                                    show {
                                        finish()
                                    }
                                }
                    }
                }

            }
        }
        // Registered after the observers above, so connect events can update rows that are already
        // bound.
        registerBleConnectChanged()
    }

    private fun registerBleConnectChanged() {
        LiveEventBus.get<Any>("MSG_BLE_CONNECTED_CHANGED").observe(this) {
            // Every payload on this key is cast to MsgBleConnectChange, and only events whose type
            // matches this screen's device are handled.
            val message = it as MsgBleConnectChange
            if (message.deviceType == initBleService()[0]) {
                if (message.isConnected) {
                    getBleManager(initBleService()[0])?.let { bleManager ->
                        // 当前设备已连接
                        mViewModel.deviceName.postValue(bleManager.getDevice()?.name ?: "")
                        mViewModel.connectState.postValue(true)
                        mViewModel.mac.postValue(bleManager.getDeviceAddress())
                        // Waits 3000 ms here, against 1000 ms in onServiceConnected, before
                        // reading from the device.
                        initData(bleManager, 3000)
                    }
                } else {
                    //当前设备已断连
                    mViewModel.connectState.postValue(false)
                    // A disconnect closes the screen unless the upgrade dialog is open; that
                    // dialog's onDismiss then decides whether to finish.
                    if (mUpgradeDialog?.isShow() != true) {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * A manager that is not connected, or has no device, leaves the rows unchanged until a connect
     * event arrives; name and state are written to the views directly, while mac goes through the
     * view model.
     */
    override fun onServiceConnected(bleManager: IBleManager) {
        if (bleManager.isConnected()) {
            bleManager.getDevice()?.let {
                mBinding.deviceName.tvValue?.text = it.name ?: ""
                mBinding.deviceState.tvValue?.text = getString(com.nornelor.module.device.R.string.d_connected)
                mBinding.btnDeviceDisconnect.text = getString(com.nornelor.module.device.R.string.d_device_disconnect)
                mViewModel.mac.postValue(it.address)
                initData(bleManager, 1000)
            }
        }
    }


    /**
     * Each flatMap starts only after the previous Single succeeds, so an error at any step skips
     * the rest and is only printed. For example, with delayMillis 1000 the serial read starts
     * about one second after the call, then the version read, then the upgrade lookup.
     */
    private fun initData(
        bleManager: IBleManager,
        delayMillis: Long = 2000
    ) {
        val bleDeviceType = initBleService()[0].playType
        // The wait runs in mainScope, so cancelling that scope in onDestroy stops a pending delay
        // and the emitter never signals.
        Single.create<Boolean> { emitter ->
            // 启动一个协程的作用域
            mainScope.launch(Dispatchers.Main) {
                delay(delayMillis)
                emitter.onSuccess(true)
            }
        }.flatMap {
            bleManager.getSerialNum()
        }.flatMap {
            mViewModel.serialNum.postValue(it)
            bleManager.getVersion()
        }.flatMap { version ->
            mViewModel.currVersionName.postValue(version)
            // The stored device item supplies the pid; a missing item sends pid 0 and a missing
            // device name sends an empty string.
            val deviceItem = bleManager.getExtraData("EXTRA_DATA_DEVICE_ITEM") as DeviceItem?
            mViewModel.fetchUpgradeVersion(version, bleDeviceType, bleManager.getDevice()?.name ?: "", deviceItem?.pid ?: 0)
        }.flatMapCompletable {
            // Only the version info is kept; completing here ends the chain with no further
            // output.
            mViewModel.newVersionInfo.postValue(it.versionInfo)
            Completable.complete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {

                    }

                })
    }

    /**
     * A new one-element array is built on each call, so later changes to deviceType are picked up.
     */
    override fun initBleService(): Array<BleDevice> {
        return arrayOf(BleDevice.parse(deviceType))
    }

    override fun onDestroy() {
        super.onDestroy()
        // cancel 方法是一个扩展函数，它尝试取消这个范围内所有开启的协程
        mainScope.cancel()
    }
}
