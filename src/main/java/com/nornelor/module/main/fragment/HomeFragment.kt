/*
 * Drives the home tab: an image banner, two horizontal course lists and sport-mode buttons, with
 * navigation gated on a BLE device connection. In onCreate it loads view model data, then starts
 * and binds a BLE host service. The binder it gets back becomes mBleManager. Both the binding
 * callback and the "MSG_BLE_CONNECTED_CHANGED" bus event redraw the connection icon. onViewCreated
 * sets up click handlers and feeds view model LiveData into the banner and course adapters.
 * Device-dependent taps do nothing until the service is bound. If no device is connected, they
 * request permissions, open Bluetooth and then route to a scan screen that carries the intended
 * destination.
 */
package com.nornelor.module.main.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.ble.sdk.BleHostService
import com.nornelor.ble.sdk.Utils
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.fragment.BaseViewBindingFragment
import com.nornelor.feature.base.module.course.ImageJump
import com.nornelor.feature.base.module.device.SportMode
import com.nornelor.module.main.R
import com.nornelor.module.main.databinding.FragmentHomeTabBinding
import com.nornelor.module.main.viewmodel.HomeVModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tbruyelle.rxpermissions2.RxPermissions
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.indicator.RectangleIndicator

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

class HomeFragment : BaseViewBindingFragment<FragmentHomeTabBinding>() {
    /**
     * Assigned in the init methods that onViewCreated calls, so they must run before the LiveData
     * observers that use these adapters.
     */
    private lateinit var barAdapter: MyBannerImageAdapter
    private lateinit var newCourseAdapter: CourseAdapter
    private lateinit var hotCourseAdapter: CourseAdapter

    /**
     * Scoped to the fragment rather than its view, so the same instance and its loaded data
     * survive view recreation.
     */
    private val mViewModel: HomeVModel by lazy {
        ViewModelProvider(this).get(HomeVModel::class.java)
    }

    /**
     * Set only in onServiceConnected. Binding is asynchronous, so every click handler checks
     * isInitialized first and ignores taps that arrive before the service is bound.
     */
    private lateinit var mBleManager: BleHostService.BleManagerNative
    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
            // The cast requires the service's onBind to return this binder type; any other type
            // throws ClassCastException here.
            mBleManager = iBinder as BleHostService.BleManagerNative
            refreshBle(mBleManager.isConnected)
        }

        // Leaves mBleManager and the icon untouched; later icon updates come only through the bus
        // event observed in onCreate.
        override fun onServiceDisconnected(componentName: ComponentName?) {}
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called in onCreate rather than onViewCreated, so data loads once per fragment instance;
        // re-created views get the latest values when they observe again.
        mViewModel.initData()
        // Start the BLE service and bind to it to obtain the manager
        val intent = Intent(context, BleHostService::class.java)
        // Starting the service as well as binding it keeps the service running after unbindService
        // in onDestroy, because a started service lasts until it is stopped.
        context?.startService(intent)
        context?.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)

        // Observed with the fragment's lifecycle, not the view's. `it == true` turns a null
        // payload into "not connected".
        LiveEventBus.get<Boolean>("MSG_BLE_CONNECTED_CHANGED").observe(this) {
            refreshBle(it == true)
        }
    }

    /**
     * Connected shows the connected icon and hides the tip; any other state shows the
     * not-connected icon and the tip.
     */
    fun refreshBle(isConnect: Boolean){
        if (isConnect) {
            mBinding.ivBleDevice.setImageResource(R.drawable.m_ic_ble_connected)
            mBinding.bleDeviceTip.visibility = View.GONE
        } else {
            mBinding.ivBleDevice.setImageResource(R.drawable.m_ic_ble_not_connect)
            mBinding.bleDeviceTip.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with bindService in onCreate; the service itself stays started.
        context?.unbindService(mServiceConnection)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The top device icon always goes through the permission and Bluetooth-enable chain,
        // whether or not a device is already connected.
        mBinding.ivBleDevice.setOnClickListener {
            if (!::mBleManager.isInitialized) return@setOnClickListener
            val rxPermissions = RxPermissions(requireActivity())
            // andThen subscribes to openBle only after the permission Completable completes. A
            // failure in either step skips navigation and shows the availability toast.
            Utils.requestPermissions(rxPermissions)
                .andThen(mBleManager.openBle(requireActivity()))
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        // The Disposable is passed to addSubscription so it is tracked alongside
                        // the fragment's other subscriptions.
                        addSubscription(d)
                    }

                    override fun onComplete() {
                        // The scan result route receives the destination as a URI string; here
                        // that destination is the home tab itself.
                        ARouter.getInstance().build(
                            RouteTable.buildScanResult((RouteTable.buildHomeTabUri()).toString())
                        )
                            .navigation()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        FedToast.toastMessage(R.string.d_check_ble_available)
                    }
                })
        }
        // Must precede the observers below, which dereference the lateinit adapters.
        initBarList()
        initSportMode()
        initCourseList()

        // viewLifecycleOwner removes these observers when the view is destroyed, so no update
        // reaches a dead binding.
        mViewModel.loopImages.observe(viewLifecycleOwner) {
            mBinding.banner.setDatas(it)
        }
        mViewModel.newCourseList.observe(viewLifecycleOwner) {
            // Reads the current value instead of the lambda parameter, which is the same list. The
            // adapter is reassigned to the RecyclerView on every emission.
            newCourseAdapter.setList(mViewModel.newCourseList.value)
            mBinding.newCourseRecyclerView.adapter = newCourseAdapter
        }
        mViewModel.hotCourseList.observe(viewLifecycleOwner) {
            hotCourseAdapter.setList(mViewModel.hotCourseList.value)
            mBinding.hotCourseRecyclerView.adapter = hotCourseAdapter
        }
    }

    private fun initBarList() {
        // Ties the banner to the view lifecycle and draws a rectangle indicator for the current
        // page.
        mBinding.banner.addBannerLifecycleObserver(viewLifecycleOwner)
            .setIndicator(RectangleIndicator(context))
        // Starts with no images; content arrives through setDatas in the loopImages observer.
        barAdapter = MyBannerImageAdapter(ArrayList())

        mBinding.banner.adapter = barAdapter
        mBinding.banner.setOnBannerListener(object : OnBannerListener<ImageJump> {
            override fun OnBannerClick(data: ImageJump?, position: Int) {
                // Each banner item carries its own route as jump_uri, which is parsed and passed
                // straight to ARouter.
                val uri = Uri.parse(data?.jump_uri)
                ARouter.getInstance().build(uri).navigation()
            }

        })
    }

    /**
     * The free, time and count buttons follow one pattern. A connected device navigates at once;
     * otherwise the permission and openBle chain runs and then the scan screen opens with the
     * mode's route as its destination. Free mode opens the sport screen directly, while time and
     * count open a target screen first.
     */
    private fun initSportMode() {
        mBinding.freeMode.setOnClickListener {
            if (!::mBleManager.isInitialized) return@setOnClickListener
            if (mBleManager.isConnected) {
                ARouter.getInstance().build(RouteTable.buildSportMode(SportMode.FREE)).navigation()
            } else {
                val rxPermissions = RxPermissions(requireActivity())
                Utils.requestPermissions(rxPermissions)
                    .andThen(mBleManager.openBle(requireActivity()))
                    .subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {
                            addSubscription(d)
                        }

                        override fun onComplete() {
                            ARouter.getInstance().build(
                                RouteTable.buildScanResult((RouteTable.buildSportMode(SportMode.FREE)).toString())
                            ).navigation()
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            FedToast.toastMessage(R.string.d_check_ble_available)
                        }
                    })
            }
        }
        mBinding.timeMode.setOnClickListener {
            if (!::mBleManager.isInitialized) return@setOnClickListener
            if (mBleManager.isConnected) {
                // TIME goes to the target-setting route rather than the sport screen, unlike FREE.
                ARouter.getInstance().build(RouteTable.buildSportTarget(SportMode.TIME)).navigation()
            } else {
                val rxPermissions = RxPermissions(requireActivity())
                Utils.requestPermissions(rxPermissions)
                    .andThen(mBleManager.openBle(requireActivity()))
                    .subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {
                            addSubscription(d)
                        }

                        override fun onComplete() {
                            ARouter.getInstance().build(
                                RouteTable.buildScanResult((RouteTable.buildSportTarget(SportMode.TIME)).toString())
                            ).navigation()
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            FedToast.toastMessage(R.string.d_check_ble_available)
                        }
                    })
            }
        }
        mBinding.countMode.setOnClickListener {
            if (!::mBleManager.isInitialized) return@setOnClickListener
            if (mBleManager.isConnected) {
                // Same flow as TIME, with COUNT as the mode passed to the target route.
                ARouter.getInstance().build(RouteTable.buildSportTarget(SportMode.COUNT)).navigation()
            } else {
                val rxPermissions = RxPermissions(requireActivity())
                Utils.requestPermissions(rxPermissions)
                    .andThen(mBleManager.openBle(requireActivity()))
                    .subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {
                            addSubscription(d)
                        }

                        override fun onComplete() {
                            ARouter.getInstance().build(
                                RouteTable.buildScanResult((RouteTable.buildSportTarget(SportMode.COUNT)).toString())
                            ).navigation()
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            FedToast.toastMessage(R.string.d_check_ble_available)
                        }
                    })
            }
        }
        mBinding.gameMode.setOnClickListener {

        }
    }

    /**
     * Both lists scroll horizontally and share the same item decoration. Only a tap on the cover
     * image counts as a click.
     */
    private fun initCourseList() {
        mBinding.newCourseRecyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        newCourseAdapter = CourseAdapter()
        mBinding.newCourseRecyclerView.addItemDecoration(CourseItemDecoration())

        newCourseAdapter.addChildClickViewIds(R.id.iv_cover_image)
        newCourseAdapter.setOnItemChildClickListener { _, _, position ->
            mViewModel.newCourseList.value?.get(position)?.let {
                ARouter.getInstance().build(RouteTable.buildCourseDetailUri(courseId = it.id))
                    .navigation()
            }
        }

        mBinding.hotCourseRecyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        hotCourseAdapter = CourseAdapter()
        mBinding.hotCourseRecyclerView.addItemDecoration(CourseItemDecoration())

        hotCourseAdapter.addChildClickViewIds(R.id.iv_cover_image)
        hotCourseAdapter.setOnItemChildClickListener { _, _, position ->
            mViewModel.hotCourseList.value?.get(position)?.let {
                ARouter.getInstance().build(RouteTable.buildCourseDetailUri(courseId = it.id))
                    .navigation()
            }
        }
    }
}
