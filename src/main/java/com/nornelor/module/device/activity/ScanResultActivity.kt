/*
 * Scans for one kind of BLE device, lists what it finds and connects to the device the user taps.
 * The injected deviceType names a BleDevice, which decides the single BLE manager requested in
 * initBleService and looked up on every action. onServiceConnected installs history-report
 * callbacks and starts the search. The view model's scanResultCode is mapped into viewState, and
 * only the viewState observer switches which of the five sub-layouts is visible. Connect and
 * disconnect results change each list item's Status in place and push CONNECT_SUCCESS or
 * CONNECT_FAILURE into viewState.
 */
package com.nornelor.module.device.activity

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.BleException
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.module.device.SlideMotionRecord
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.utils.BaseHelper
import com.nornelor.feature.base.widget.DividerItemDecoration
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.device.Helper
import com.nornelor.module.device.R
import com.nornelor.module.device.databinding.ActivityScanResultBinding
import com.nornelor.module.device.databinding.RecyclerItemScanResultBinding
import com.nornelor.module.device.repository.model.DeviceItem
import com.nornelor.module.device.viewmodel.BleConnectViewState
import com.nornelor.module.device.viewmodel.ScanResultVModel
import com.nornelor.widget.Status
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

@Route(path = RouteTable.ScanResult)
class ScanResultActivity : BaseViewBindingActivity<ActivityScanResultBinding>() {

    /**
     * Created lazily through ViewModelProvider, so it is scoped to this activity and is first
     * built after the route extras are injected.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this)[ScanResultVModel::class.java]
    }

    @JvmField
    var mTargetUri = ""

    /**
     * Name of a BleDevice constant, SLIDE unless the "bleDevice" extra overrides it. Every manager
     * lookup re-parses it with BleDevice.parse.
     */
    @JvmField
    var deviceType = BleDevice.SLIDE.name

    override fun onCreate(savedInstanceState: Bundle?) {
        // 在super.onCreate前注入路由参数
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState);
        // Both retry buttons reset the view to SCANNING and restart the search. If no manager
        // exists for the type, only the view changes.
        mBinding.scanResultFail.btnReturnAndRetry.setOnClickListener {
            mViewModel.viewState.postValue(BleConnectViewState.SCANNING)
            getBleManager(BleDevice.parse(deviceType))?.let {
                mViewModel.startSearch(it)
            }
        }
        mBinding.connectFailure.btnReturnAndRetry.setOnClickListener {
            mViewModel.viewState.postValue(BleConnectViewState.SCANNING)
            getBleManager(BleDevice.parse(deviceType))?.let {
                mViewModel.startSearch(it)
            }
        }

        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                onBackPressed()
            }

            // Opens the help page through the privacy-URI route, titled with the d_normal_issues
            // string.
            override fun onRightNavClicked(view: View) {
                ARouter.getInstance()
                    .build(
                        RouteTable().buildPrivacyUri(
                            AppContext.app().getString(R.string.d_normal_issues),
                            "https://dev-marketing.vendor.example/app/help?lang=cn"
                        )
                    )
                    .navigation()
            }
        })
        mBinding.connectSuccess.btnComplete.setOnClickListener {
            // Navigation happens only when a target was injected and the last delivered state is
            // CONNECT_SUCCESS. postValue is asynchronous, so a state still in flight is not seen
            // here. The screen is closed in every case.
            if (mTargetUri.isNotEmpty() && mViewModel.viewState.value == BleConnectViewState.CONNECT_SUCCESS) {
                ARouter.getInstance()
                    .build(
                        Uri.parse(mTargetUri)
                    )
                    .navigation()
            }
            onBackPressed()
        }
        // Each state shows exactly one of the five sub-layouts and hides the others. Only
        // CONNECT_SUCCESS hides the back button, which leaves Complete as the way out.
        mViewModel.viewState.observe(this) {
            when (it) {
                BleConnectViewState.SCANNING -> {
                    mBinding.scanBleLayout.root.visibility = View.VISIBLE
                    mBinding.scanResultLayout.root.visibility = View.GONE
                    mBinding.connectSuccess.root.visibility = View.GONE
                    mBinding.scanResultFail.root.visibility = View.GONE
                    mBinding.connectFailure.root.visibility = View.GONE
                    mBinding.titleNavView.showBack(true)
                }
                BleConnectViewState.SCAN_SUCCESS -> {
                    mBinding.scanBleLayout.root.visibility = View.GONE
                    mBinding.scanResultLayout.root.visibility = View.VISIBLE
                    mBinding.connectSuccess.root.visibility = View.GONE
                    mBinding.scanResultFail.root.visibility = View.GONE
                    mBinding.connectFailure.root.visibility = View.GONE
                    mBinding.titleNavView.showBack(true)
                }
                BleConnectViewState.SCAN_FAIL -> {
                    mBinding.scanBleLayout.root.visibility = View.GONE
                    mBinding.scanResultLayout.root.visibility = View.GONE
                    mBinding.connectSuccess.root.visibility = View.GONE
                    mBinding.scanResultFail.root.visibility = View.VISIBLE
                    mBinding.connectFailure.root.visibility = View.GONE
                    mBinding.titleNavView.showBack(true)
                }
                BleConnectViewState.CONNECT_SUCCESS -> {
                    mBinding.scanBleLayout.root.visibility = View.GONE
                    mBinding.scanResultLayout.root.visibility = View.GONE
                    mBinding.scanResultFail.root.visibility = View.GONE
                    mBinding.connectSuccess.root.visibility = View.VISIBLE
                    mBinding.connectFailure.root.visibility = View.GONE
                    val textView =
                        mBinding.connectSuccess.root.findViewById<TextView>(R.id.bluetooth_name)
                    // The name shown comes from the manager's current device and is blank when
                    // either the manager or its device is null.
                    val bleManager = getBleManager(BleDevice.parse(deviceType))
                    textView.text = bleManager?.getDevice()?.name ?: ""
                    mBinding.titleNavView.showBack(false)
                }
                BleConnectViewState.CONNECT_FAILURE -> {
                    mBinding.scanBleLayout.root.visibility = View.GONE
                    mBinding.scanResultLayout.root.visibility = View.GONE
                    mBinding.scanResultFail.root.visibility = View.GONE
                    mBinding.connectSuccess.root.visibility = View.GONE
                    mBinding.connectFailure.root.visibility = View.VISIBLE
                    mBinding.titleNavView.showBack(true)
                }
            }
        }
        // Maps the numeric scan code to a view state: 0 to scanning, 1 to found and -1 to failed.
        // Any other code is ignored and leaves the view as it is.
        mViewModel.scanResultCode.observe(this) {
            when (it) {
                0 -> {
                    mViewModel.viewState.postValue(BleConnectViewState.SCANNING)
                }
                1 -> {
                    mViewModel.viewState.postValue(BleConnectViewState.SCAN_SUCCESS)
                }
                -1 -> {
                    mViewModel.viewState.postValue(BleConnectViewState.SCAN_FAIL)
                }
            }
        }
        mBinding.scanResultLayout.recyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mBinding.scanResultLayout.recyclerView.addItemDecoration(DividerItemDecoration(this))
        // The adapter starts with no data and is filled by the scanResultList observer. Each row
        // binds the icon, name, formatted MAC address and the connect button's Status.
        val adapter = object : BaseQuickAdapter<DeviceItem, BaseViewHolder>(
            R.layout.recycler_item_scan_result, null
        ) {
            override fun convert(holder: BaseViewHolder, item: DeviceItem) {
                val recyclerItemScanResultBinding =
                    RecyclerItemScanResultBinding.bind(holder.itemView)
                recyclerItemScanResultBinding.logo.setImageResource(item.getIconResId())
                recyclerItemScanResultBinding.name.text = item.name
                recyclerItemScanResultBinding.mac.text =
                    getString(R.string.d_mac_code, item.device.address)
                recyclerItemScanResultBinding.btnConnect.status = item.status;
            }
        }
        mBinding.scanResultLayout.recyclerView.adapter = adapter
        mViewModel.scanResultList.observe(this) {
            // setList replaces the adapter's whole data set with each emitted list.
            adapter.setList(it)
        }
        // Only the connect button inside a row raises child clicks.
        adapter.addChildClickViewIds(R.id.btn_connect)
        // Captured by the click lambda to debounce taps. A tap within 1000 ms of the last accepted
        // one is dropped: taps at 0 and 600 ms act once, while taps at 0 and 1200 ms act twice.
        var clickTime = 0L
        adapter.setOnItemChildClickListener { _, _, position ->
            if (System.currentTimeMillis() - clickTime < 1000) {
                return@setOnItemChildClickListener
            }
            clickTime = System.currentTimeMillis()
            val item = adapter.data[position]
            // A LOADED row is treated as the connected device, so tapping it disconnects. Any
            // other status starts a connection.
            if (item.status == Status.LOADED) {
                getBleManager(BleDevice.parse(deviceType))?.let {
                    it.disconnect().observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<Boolean> {
                            override fun onSubscribe(d: Disposable) {
                                // Handed to addSubscription for the activity to keep track of.
                                addSubscription(d)
                            }

                            // Every emitted value resets the row to PRELOADING, whether true or
                            // false, because the Boolean is not inspected.
                            override fun onNext(t: Boolean) {
                                item.status = Status.PRELOADING
                                adapter.notifyItemChanged(position)
                            }

                            // A failed disconnect only logs and shows a toast, and the row stays
                            // LOADED.
                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                FedToast.toastMessage(e.message ?: e.toString())
                            }

                            override fun onComplete() {

                            }

                        })
                }
            } else {
                getBleManager(BleDevice.parse(deviceType))?.let { bleManager ->
                    if (!bleManager.isEnable()) {
                        FedToast.toastMessage(R.string.d_check_ble_available)
                        return@setOnItemChildClickListener
                    }
                    if (bleManager.isConnected()) {
                        FedToast.toastMessage(R.string.d_connected_other_device)
                        return@setOnItemChildClickListener
                    }
                    // The row shows LOADING before the connect attempt starts.
                    item.status = Status.LOADING
                    adapter.notifyItemChanged(position)
                    // For SLIDE devices only, the logged-in user is passed to Helper.setWeight
                    // before connecting. This is skipped when there is no user.
                    if (BleDevice.parse(deviceType) == BleDevice.SLIDE) {
                        AppContext.get().getLoginUser().value?.let {
                            Helper.setWeight(bleManager, it)
                        }
                    }
                    // Connects with a 30000 ms timeout. Work runs on the io scheduler and results
                    // arrive on the main thread, where the adapter and toasts may be touched.
                    bleManager
                        .connectGattReady(item.device, 30000)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : CompletableObserver {
                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d)
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                // A connection left open by the failed attempt is torn down first.
                                // If that disconnect itself fails, the error is only logged.
                                if (bleManager.isConnected()) {
                                    bleManager.disconnect()
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(object : Observer<Boolean> {
                                            override fun onSubscribe(d: Disposable) {
                                                addSubscription(d)
                                            }

                                            override fun onNext(t: Boolean) {
                                                item.status = Status.PRELOADING
                                                adapter.notifyItemChanged(position)
                                            }

                                            override fun onError(e: Throwable) {
                                                e.printStackTrace()
                                            }

                                            override fun onComplete() {

                                            }

                                        })
                                }
                                // A connect timeout gets the fixed timeout text. Other errors use
                                // the exception's own message, or the generic failure string when
                                // the message is null. Both branches reset the row to PRELOADING
                                // before the state changes to CONNECT_FAILURE.
                                if (e is BleException && e.code == BleException.CONNECT_TIMEOUT) {
                                    item.status = Status.PRELOADING
                                    adapter.notifyItemChanged(position)
                                    val msg = getString(R.string.d_ble_connect_timeout)
                                    FedToast.toastMessage(msg)
                                } else {
                                    item.status = Status.PRELOADING
                                    adapter.notifyItemChanged(position)
                                    val msg = e.message ?: getString(R.string.d_ble_connect_fail)
                                    FedToast.toastMessage(msg)
                                }
                                mViewModel.viewState.postValue(BleConnectViewState.CONNECT_FAILURE)
                            }

                            override fun onComplete() {
                                // LOADED makes a later tap on this row disconnect. The item is
                                // also stored on the manager under EXTRA_DATA_DEVICE_ITEM before
                                // the success layout is shown.
                                item.status = Status.LOADED
                                adapter.notifyItemChanged(position)
                                bleManager.setExtraData(
                                    "EXTRA_DATA_DEVICE_ITEM",
                                    item
                                )
                                mViewModel.viewState.postValue(BleConnectViewState.CONNECT_SUCCESS)
                            }

                        })
                }
            }
        }

    }

    /**
     * Sets up the manager with the logged-in user, installs two callbacks that turn device motion
     * records into SlideMotionRecord uploads, then starts scanning. Each callback returns a
     * Completable that completes at once when there is nothing to upload.
     */
    override fun onServiceConnected(bleManager: IBleManager) {
        AppContext.get().getLoginUser().value?.let {
            Helper.setWeight(bleManager, it)
        }
        // Batch history drops records with fewer than 20 motions, so counts of 15, 20 and 42
        // upload two records. Each seq_num is the current millis, a dash and a random number from
        // 0 to 9999.
        bleManager.setHistoryReportCallback { records ->
            val list = records.filter { motion ->
                motion.motionCount >= 20
            }.map { record ->
                SlideMotionRecord(
                    record.calorie,
                    record.motionTime,
                    1,
                    bleManager.getDevice()?.address ?: "",
                    1,
                    1,
                    "${System.currentTimeMillis()}-${Math.floor(Math.random() * 10000).toInt()}",
                    record.motionCount,
                    record.timestamp,
                    record.motionCount,
                    0,
                    BaseHelper.getNetWorkType(),
                    "",
                    ""
                )
            }
            // An empty filtered list completes without calling the view model.
            if (list.isNotEmpty()) {
                mViewModel.reportHistoryMotionRecord(list)
            } else {
                Log.d("SlideBleHostService", "history data is empty")
                Completable.complete()
            }
        }
        bleManager.setRealHistoryReportCallback {
            // A single live record is uploaded as a one-element list with the same field values as
            // the batch path, but only when it has at least 20 motions.
            if (it.motionCount < 20) {
                // 运动次数不足时直接视为上报成功
                Completable.complete()
            } else {
                mViewModel.reportHistoryMotionRecord(
                    mutableListOf(
                        SlideMotionRecord(
                            calorie = it.calorie,
                            duration = it.motionTime,
                            game_type = 1,
                            hardware_id = bleManager.getDevice()?.address ?: "",
                            is_success = 1,
                            seq_num = "${System.currentTimeMillis()}-${Math.floor(Math.random() * 10000).toInt()}",
                            success_cnt = it.motionCount,
                            time_number = it.timestamp,
                            total_cnt = it.motionCount,
                            single_target = 0,
                            network_type = BaseHelper.getNetWorkType(),
                            network_content = "",
                            firmware_version = ""
                        )
                    )
                )
            }
        }
        mViewModel.startSearch(bleManager)
    }

    override fun onBleManagerClear(deviceType: BleDevice) {
        // Stops scanning on the manager for the cleared type, if one is still registered.
        getBleManager(deviceType)?.stopSearchBle();
    }

    override fun initBleService(): Array<BleDevice> {
        // Requests exactly one BLE service, for the injected device type.
        return arrayOf(BleDevice.parse(deviceType))
    }

    /**
     * The annotation ties statistic event A000001, with page_type connect_device_page, to onStart.
     * The method body only calls super.
     */
    @StatisticAfter(
        eventId = "A000001",
        keys = ["page_type"],
        values = ["connect_device_page"]
    )
    override fun onStart() {
        super.onStart()
    }

    override fun getStatisticParams(
        eventID: String,
        args: Array<out Any>
    ): MutableMap<String, Any> {
        // device_name is added only for event A000001; any other event id gets an empty map. The
        // when expression must cover every BleDevice value, each mapped to a lowercase label.
        val map = hashMapOf<String, Any>()
        if ("A000001" == eventID) {
            map["device_name"] = when (BleDevice.parse(deviceType)) {
                BleDevice.BIKE -> "bike"
                BleDevice.Elliptic -> "elliptical"
                BleDevice.Rower -> "rower"
                BleDevice.SLIDE -> "slide"
            }
        }
        return map
    }

    override fun enableBleManager(): Boolean {
        // Always returns true, so this screen always asks for BLE manager support.
        return true
    }
}
