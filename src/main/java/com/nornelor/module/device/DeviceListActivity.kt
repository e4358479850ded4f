/*
 * Shows a fixed list of four BLE device kinds, marks which ones are connected, and routes a tap
 * according to mAction. ARouter fills mAction from the launching intent before the screen is
 * built, and the title and click handling both read it. Connection state lives in the shared data
 * list. refresh() sets it when the BLE service connects, and bus messages on
 * "MSG_BLE_CONNECTED_CHANGED" keep it current afterward. A tap either opens the detail screen of
 * an already connected device, or asks for location/BLE permissions, opens Bluetooth and goes to
 * the scan-result screen with a URI to return to.
 */
package com.nornelor.module.device

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.ble.sdk.api.MsgBleConnectChange
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.module.device.DeviceListAction
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.utils.PermissionUtil
import com.nornelor.feature.base.widget.DividerItemDecoration
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.device.databinding.ActivityDeviceListBinding
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

class DeviceListActivity : BaseViewBindingActivity<ActivityDeviceListBinding>() {

    /**
     * This is the same list object that is handed to the adapter, so changes to connected made in
     * place show up after notifyDataSetChanged.
     */
    internal lateinit var data: MutableList<ItemData>
    private lateinit var deviceAdapter: DeviceAdapter

    // ACTION_DEVICE_LIST: manage the devices, ACTION_CHOOSE_DEVICE: choose one to connect
    @JvmField
    var mAction = DeviceListAction.ACTION_DEVICE_LIST

    override fun onCreate(savedInstanceState: Bundle?) {
        // Sets mAction from the "action" intent extra. Without that extra it stays
        // ACTION_DEVICE_LIST.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        // List order is the display order, and click positions index into it. Every row starts
        // disconnected until refresh() or a bus message updates it.
        data = mutableListOf(
            ItemData(
                com.nornelor.feature.base.R.drawable.logo_bike,
                getString(com.nornelor.feature.base.R.string.b_bike),
                BleDevice.BIKE,
                false
            ),
            ItemData(
                com.nornelor.feature.base.R.drawable.logo_circle_trainer,
                getString(com.nornelor.feature.base.R.string.b_circle_trainer),
                BleDevice.Elliptic,
                false
            ),
            ItemData(
                com.nornelor.feature.base.R.drawable.logo_rower,
                getString(com.nornelor.feature.base.R.string.b_rower),
                BleDevice.Rower,
                false
            ),
            ItemData(
                com.nornelor.feature.base.R.drawable.logo_slide,
                getString(com.nornelor.feature.base.R.string.base_sliding_plate),
                BleDevice.SLIDE,
                false
            ),
        )
        // Back closes the screen. The right button opens a help page through the privacy route,
        // titled with d_normal_issues.
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                finish()
            }

            override fun onRightNavClicked(view: View) {
                ARouter.getInstance()
                    .build(
                        RouteTable().buildPrivacyUri(
                            AppContext.app().getString(R.string.d_normal_issues),
                            "https://support.example/app/help?lang=cn"
                        )
                    )
                    .navigation()
            }
        })
        // There is no else branch, so any other action value leaves the title unset.
        when (mAction) {
            DeviceListAction.ACTION_DEVICE_LIST -> mBinding.titleNavView.setTitle(getString(R.string.d_device_manager))
            DeviceListAction.ACTION_CHOOSE_DEVICE -> mBinding.titleNavView.setTitle(getString(R.string.d_connect_device))
        }
        mBinding.deviceList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mBinding.deviceList.addItemDecoration(DividerItemDecoration(this))
        deviceAdapter = DeviceAdapter(data)
        mBinding.deviceList.adapter = deviceAdapter
        // position indexes data directly, which holds because the adapter was built on this same
        // list.
        deviceAdapter.setOnItemClickListener { _, _, position ->
            when (mAction) {
                DeviceListAction.ACTION_DEVICE_LIST -> {
                    // The manager can be null. Both a null manager and a disconnected one fall
                    // through to the permission-and-scan path.
                    val bleManager = getBleManager(data[position].deviceType)
                    if (bleManager != null && bleManager.isConnected()) {
                        ARouter.getInstance().build(
                            RouteTable().buildDeviceDetail(
                                bleManager.getBleDeviceType().name
                            )
                        ).navigation()
                    } else {
                        // The permission request runs first, then openBle. With no manager,
                        // Completable.complete() stands in so the chain still completes, but
                        // onComplete then navigates nowhere.
                        PermissionUtil.requestLocationBlePermissions(
                            this, RxPermissions(this)
                        )
                            .andThen(bleManager?.openBle(this) ?: Completable.complete())
                            .subscribe(object : CompletableObserver {
                                override fun onSubscribe(d: Disposable) {
                                    addSubscription(d)
                                }

                                // The scan-result screen is given this device's detail URI as its
                                // return target, along with the device type name taken from the
                                // manager.
                                override fun onComplete() {
                                    bleManager?.let {
                                        // The scan-result route gets this device's detail URI. The
                                        // ACTION_CHOOSE_DEVICE branch passes the home tab URI instead.
                                        ARouter.getInstance().build(
                                            RouteTable().buildScanResult(
                                                RouteTable()
                                                    .buildDeviceDetail(
                                                        bleManager.getBleDeviceType().name
                                                    )
                                                    .toString(),
                                                bleManager.getBleDeviceType().name
                                            )
                                        ).navigation()

                                    }
                                }

                                // An error from either step is only printed. No navigation happens
                                // and the row stays unchanged.
                                override fun onError(e: Throwable) {
                                    e.printStackTrace()
                                }
                            })
                    }
                }
                // Unlike the manage branch, this one skips the connected check and always goes
                // through permissions and scanning. It returns to the home tab, and the type name
                // comes from the row rather than the manager.
                DeviceListAction.ACTION_CHOOSE_DEVICE -> {
                    val bleManager = getBleManager(data[position].deviceType)
                    PermissionUtil.requestLocationBlePermissions(
                        this, RxPermissions(this)
                    )
                        .andThen(bleManager?.openBle(this) ?: Completable.complete())
                        .subscribe(object : CompletableObserver {
                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d)
                            }
                            override fun onComplete() {
                                bleManager?.let {
                                    ARouter.getInstance().build(
                                        RouteTable().buildScanResult(
                                            RouteTable().buildHomeTabUri().toString(),
                                            data[position].deviceType.name
                                        )
                                    ).navigation()
                                }
                            }
                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                            }
                        })
                }
            }
        }
        // The payload is cast to MsgBleConnectChange, so any other type posted on this key throws.
        // Messages for a type not in data are ignored, and only the first row with a matching type
        // is updated.
        LiveEventBus.get<Any>("MSG_BLE_CONNECTED_CHANGED")
            .observe(this) { any ->
                (any as MsgBleConnectChange).let { bleConnectChange ->
                    data.find { it.deviceType == bleConnectChange.deviceType }?.let {
                        it.connected = bleConnectChange.isConnected
                        // The whole list is rebound, even though only one row changed.
                        deviceAdapter.notifyDataSetChanged()
                    }
                }
            }
    }

    /**
     * Recomputes every row from its manager, with a missing manager counted as disconnected. For
     * example, if only the rower's manager reports isConnected() as true, only that row reads
     * connected.
     */
    fun refresh() {
        for (itemData in data) {
            val bleManager = getBleManager(itemData.deviceType)
            itemData.connected = bleManager?.isConnected() ?: false
        }
        deviceAdapter.notifyDataSetChanged()
    }

    /**
     * Once the BLE service is bound, the rows are brought in line with the real connection state.
     */
    override fun onServiceConnected(bleManager: IBleManager) {
        super.onServiceConnected(bleManager)
        refresh()
    }

    /**
     * These are the same four types that appear in data, listed in a different order. Rows and
     * managers are matched by type, not by position.
     */
    override fun initBleService(): Array<BleDevice> {
        return arrayOf(
            BleDevice.SLIDE,
            BleDevice.BIKE,
            BleDevice.Elliptic,
            BleDevice.Rower
        )
    }

    /**
     * The statistics hook for this event id takes its parameters from getStatisticParams below.
     */
    @StatisticAfter(eventId = "A000001")
    override fun onStart() {
        super.onStart()
    }

    /**
     * For "A000001", page_type is set according to mAction, and an unknown action gives an empty
     * string. Any other event id gets an empty map.
     */
    override fun getStatisticParams(eventID: String, vararg aspectArgs: Any): Map<String, Any> {
        val map = HashMap<String, Any>()
        when (eventID) {
            "A000001" -> {
                map["page_type"] = when (mAction) {
                    DeviceListAction.ACTION_DEVICE_LIST -> "equipment_manager_page"
                    DeviceListAction.ACTION_CHOOSE_DEVICE -> "able_connect_device"
                    else -> ""
                }
            }
        }
        return map
    }

    override fun enableBleManager(): Boolean {
        return true
    }
}
