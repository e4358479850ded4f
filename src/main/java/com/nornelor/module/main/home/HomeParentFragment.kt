/*
 * Hosts a horizontal tab strip of four device types (bike, elliptic, rower, sliding) and shows the
 * child home fragment of the selected tab. The adapter's bind step both styles each tab and shows
 * or hides that tab's fragment, so every full rebind also switches pages. When a device connects,
 * its tab is moved to the front and selected, either from the BLE event bus or one second after
 * the BLE service connects. The device name is saved under "first_tab" so the order comes back on
 * the next view creation. The fragment also refreshes the BLE icon, schedules a satisfaction
 * dialog 5 s after becoming visible, and limits how often the version upgrade dialog appears.
 */
package com.nornelor.module.main.home

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvishew.xlog.XLog
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.ble.sdk.api.MsgBleConnectChange
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.fragment.BaseViewBindingFragment
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.isSameDay
import com.nornelor.feature.base.module.main.VersionInfoWrap
import com.nornelor.feature.base.utils.PermissionUtil
import com.nornelor.feature.base.utils.defaultPrefs
import com.nornelor.module.main.Helper
import com.nornelor.module.main.R
import com.nornelor.module.main.databinding.FragmentHomeParentBinding
import com.nornelor.module.main.databinding.ItemHomeTabBinding
import com.nornelor.module.main.home.bike.fragment.BikeHomeFragment
import com.nornelor.module.main.home.elliptic.fragment.EllipticHomeFragment
import com.nornelor.module.main.home.rower.fragment.RowerHomeFragment
import com.nornelor.module.main.home.slide.fragment.SlideHomeFragment
import com.nornelor.module.main.tab.HomeTabActivity
import com.nornelor.module.main.tab.HomeTabViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.CompletableObserver
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.util.Calendar

class HomeParentFragment : BaseViewBindingFragment<FragmentHomeParentBinding>() {

    /**
     * Built over tabList itself, so reordering tabList and then calling notifyDataSetChanged
     * reorders the strip.
     */
    private var tabAdapter: BaseQuickAdapter<TabItem, BaseViewHolder>? = null

    /**
     * Obtained from the host activity's ViewModelProvider, so one instance is shared with the
     * activity rather than created per fragment.
     */
    private val mViewModel: HomeTabViewModel by lazy {
        ViewModelProvider(requireActivity()).get(HomeTabViewModel::class.java)
    }

    /**
     * Adapter position of the highlighted tab; convert compares each holder's position with it to
     * decide which child fragment is visible.
     */
    private var selectedTabIndex = 0

    /**
     * List order is display order; index 0 is the tab last moved to the front.
     */
    private val tabList = mutableListOf<TabItem>()

    private val mMainHandler = Handler(Looper.getMainLooper())

    /**
     * Posted and removed in onStart, onStop, onHiddenChanged and onDestroy, so it runs only after
     * 5 s of uninterrupted visibility.
     */
    private val mShowSatisfyDialogRunnable = Runnable {
        val activity = requireActivity() as HomeTabActivity
        activity.evaluateShowSatisfyDialog()
    }

    override fun onServiceConnected(bleManager: IBleManager) {
        super.onServiceConnected(bleManager)
        // After 1000 ms, moves the tab of the first connected manager to the front; if no manager
        // is connected or no tab matches, the order stays as it is.
        mMainHandler.postDelayed({
            getBleManager().firstOrNull { it.isConnected() }?.let { manager ->
                tabList.firstOrNull { it.deviceType == manager.getBleDeviceType() }?.let { item ->
                    updateFirstTab(item)
                }
            }
        }, 1000)
        // Runs immediately, unlike the delayed tab check above.
        refreshBle()
    }

    override fun enableBleManager(): Boolean = true

    override fun initBleService(): Array<BleDevice> {
        // The same four device types get a tab in onViewCreated.
        return arrayOf(BleDevice.BIKE, BleDevice.SLIDE, BleDevice.Elliptic, BleDevice.Rower)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mBinding.deviceTab.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // Reuses a child fragment already registered under the device-name tag, for example after
        // recreation, instead of creating a second one; the tag matches the one passed to add in
        // convert.
        tabList.add(TabItem(getString(com.nornelor.feature.base.R.string.b_bike), BleDevice.BIKE, (childFragmentManager.findFragmentByTag(BleDevice.BIKE.name) as? BikeHomeFragment) ?: BikeHomeFragment()))
        tabList.add(TabItem(getString(com.nornelor.feature.base.R.string.b_circle_trainer), BleDevice.Elliptic, (childFragmentManager.findFragmentByTag(BleDevice.Elliptic.name) as? EllipticHomeFragment) ?: EllipticHomeFragment()))
        tabList.add(TabItem(getString(com.nornelor.feature.base.R.string.b_rower), BleDevice.Rower, (childFragmentManager.findFragmentByTag(BleDevice.Rower.name) as? RowerHomeFragment) ?: RowerHomeFragment()))
        tabList.add(TabItem(getString(com.nornelor.feature.base.R.string.b_sliding), BleDevice.SLIDE, (childFragmentManager.findFragmentByTag(BleDevice.SLIDE.name) as? SlideHomeFragment) ?: SlideHomeFragment()))
        // Restores the last tab moved to the front. An empty or unknown name matches no tab, so
        // the default order (bike, elliptic, rower, sliding) stays.
        val firstTabName = defaultPrefs.getString("first_tab", "")
        tabList.firstOrNull { it.deviceType.name == firstTabName }?.let { updateFirstTab(it) }
        // Each bind commits its own transaction, showing or adding the selected tab's fragment and
        // hiding the others. Because of this, a full notifyDataSetChanged is what switches the
        // visible page.
        tabAdapter = object : BaseQuickAdapter<TabItem, BaseViewHolder>(R.layout.item_home_tab, tabList) {
            override fun convert(holder: BaseViewHolder, item: TabItem) {
                val itemBinding = ItemHomeTabBinding.bind(holder.itemView)
                itemBinding.deviceName.text = item.tabName
                if (holder.adapterPosition == selectedTabIndex) {
                    itemBinding.deviceName.setTextColor(Color.parseColor("#222222"))
                    itemBinding.deviceName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f)
                    itemBinding.deviceName.typeface = Typeface.DEFAULT_BOLD
                    childFragmentManager.beginTransaction().run {
                        // Adds the fragment on its first selection, tagged with the device name;
                        // after that it is only shown.
                        if (item.fragment.isAdded) {
                            show(item.fragment)
                        } else {
                            add(R.id.fragment_container, item.fragment, item.deviceType.name)
                        }
                        // Allows the commit even after state has been saved, at the cost of the
                        // change possibly being lost on restore.
                        commitAllowingStateLoss()
                    }
                } else {
                    itemBinding.deviceName.setTextColor(Color.parseColor("#666666"))
                    itemBinding.deviceName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                    itemBinding.deviceName.typeface = Typeface.DEFAULT
                    // Fragments that were never selected are not added, so for them an empty
                    // transaction is committed.
                    childFragmentManager.beginTransaction().run {
                        if (item.fragment.isAdded) {
                            hide(item.fragment)
                        }
                        commitAllowingStateLoss()
                    }
                }
            }
        }
        mBinding.deviceTab.adapter = tabAdapter
        // Clicking the already selected tab does nothing; any other click rebinds the whole list,
        // which reruns the show and hide logic.
        tabAdapter?.setOnItemClickListener { _, _, position ->
            if (selectedTabIndex != position) {
                selectedTabIndex = position
                tabAdapter?.notifyDataSetChanged()
            }
        }
        mBinding.ivBleDevice.setOnClickListener {
            // Does nothing if there are no managers. Otherwise it requests permissions, then asks
            // only the first manager to open Bluetooth. The device chooser opens only when both
            // steps complete; errors are only printed.
            getBleManager().let { manager ->
                if (manager.isNotEmpty()) {
                    PermissionUtil.requestLocationBlePermissions(requireActivity(), RxPermissions(requireActivity())).andThen(manager[0].openBle(requireActivity()))
                        .subscribe(object : CompletableObserver {
                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d)
                            }

                            override fun onComplete() {
                                ARouter.getInstance().build(RouteTable().buildChooseDeviceUri()).navigation()
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                            }
                        })
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //收到BLE连接结果消息
        LiveEventBus.get<Any>("MSG_BLE_CONNECTED_CHANGED").observe(this) {
            it as MsgBleConnectChange
            if (it.isConnected) {
                tabList.firstOrNull { tab ->
                    tab.deviceType == it.deviceType
                }?.let { tab ->
                    updateFirstTab(tab)
                }
            } else {
                getBleManager().firstOrNull { manager -> manager.isConnected() }?.let { manager ->
                    tabList.firstOrNull { tab ->
                        tab.deviceType == manager.getBleDeviceType()
                    }?.let { tab ->
                        updateFirstTab(tab)
                    }
                }
            }
            refreshBle()
        }
        // Runs once per fragment creation, so a recreated fragment repeats the server check.
        checkVersionUpgradeDialog()

    }

    override fun onStart() {
        super.onStart()
        XLog.tag("SatisfyDialog").d("onHiddenChanged onStart")
        refreshBle()
        // Removing first keeps at most one pending post, so each start restarts the 5 s countdown.
        mMainHandler.removeCallbacks(mShowSatisfyDialogRunnable)
        mMainHandler.postDelayed(mShowSatisfyDialogRunnable, 5000)
    }

    override fun onStop() {
        super.onStop()
        XLog.tag("SatisfyDialog").d("onHiddenChanged onStop")
        mMainHandler.removeCallbacks(mShowSatisfyDialogRunnable)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        XLog.tag("SatisfyDialog").d("onHiddenChanged hidden:$hidden")
        // Mirrors onStart and onStop for show and hide transactions, so the countdown runs only
        // while the fragment is visible.
        if (!hidden) {
            mMainHandler.removeCallbacks(mShowSatisfyDialogRunnable)
            mMainHandler.postDelayed(mShowSatisfyDialogRunnable, 5000)
        } else {
            mMainHandler.removeCallbacks(mShowSatisfyDialogRunnable)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mMainHandler.removeCallbacks(mShowSatisfyDialogRunnable)
    }

    private fun updateFirstTab(tab: TabItem) {
        // Removing before inserting keeps the item unique in the list; remove does nothing if the
        // tab is absent. Selecting index 0 makes this device's page the visible one.
        tabList.remove(tab)
        tabList.add(0, tab)
        selectedTabIndex = 0
        // During the restore in onViewCreated the adapter is still null, so only the list and the
        // saved preference change; the adapter is then built from the reordered list.
        tabAdapter?.notifyDataSetChanged()
        defaultPrefs.put("first_tab", tab.deviceType.name)
    }

    private fun refreshBle() {
        // The icon shows whether any managed device is connected, not which one.
        if (getBleManager().any { it.isConnected() }) {
            mBinding.ivBleDevice.setImageResource(R.drawable.m_ic_ble_connected)
        } else {
            mBinding.ivBleDevice.setImageResource(R.drawable.m_ic_ble_not_connect)
        }
    }

    private fun checkVersionUpgradeDialog() {
        mViewModel.fetchAppUpgradeVersion().subscribe(object : SingleObserver<VersionInfoWrap> {
            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onSuccess(versionInfoWrap: VersionInfoWrap) {
                // Nothing happens when versionInfo is null. Forced updates (is_force 1) always
                // show the dialog. For a stored entry with the same version, is_force 2 hides the
                // dialog on the same calendar day, and is_force 3 hides it whenever a positive
                // time was stored. Any other is_force value, a different version, or a missing
                // stored entry shows the dialog.
                versionInfoWrap.versionInfo?.run {
                    var needShowDialog = true
                    if (is_force != 1) {
                        //非强制更新才进行限制
                        val oldDialogTimeValue = defaultPrefs.getString("APP_UPGRADE_DIALOG_TIMESTAMP", "")
                        if (oldDialogTimeValue.isNotBlank()) {
                            // The stored value has the form "version:millis". For example,
                            // "v5:1234" splits into "v5" and 1234; with fewer than two parts no
                            // limit is applied.
                            val oldDialogTimeValueWrap = oldDialogTimeValue.split(":")
                            if (oldDialogTimeValueWrap.size >= 2) {
                                val oldVersion = oldDialogTimeValueWrap[0]
                                var oldShowDialogTime = 0L
                                try {
                                    // A non-numeric time leaves 0. The same-day check then
                                    // compares against the epoch, and the is_force 3 check treats
                                    // the dialog as never shown.
                                    oldShowDialogTime = oldDialogTimeValueWrap[1].toLong()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                val updateDate = Calendar.getInstance()
                                updateDate.timeInMillis = oldShowDialogTime
                                //只有相同的版本才需要限制
                                if (oldVersion == version) {
                                    if (is_force == 2) {
                                        //可更新,同一天内不重复出现
                                        if (Calendar.getInstance().isSameDay(updateDate)) {
                                            //如果在同一天内就不支持在更新
                                            needShowDialog = false
                                        }
                                    }
                                    if (is_force == 3) {
                                        //可更新,曾经提示过了就不再提示了
                                        if (oldShowDialogTime > 0L) {
                                            //只要曾经提示过就不在提示,除非服务器修改版本号
                                            needShowDialog = false
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (needShowDialog) {
                        // Every dialog that is shown, forced or not, rewrites the stored entry
                        // with the current version and time.
                        Helper.showAppUpgradeDialog(requireContext(), this)
                        defaultPrefs.put("APP_UPGRADE_DIALOG_TIMESTAMP", "$version:${System.currentTimeMillis()}")
                    }
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }
        })
    }

    private fun addSatisfyEvaluate(txt: String) {
        val json = JSONObject()
        json.put("txt", txt)
        val txt = json.toJSONString()
        mViewModel.addEvaluate("", "1", txt).io2Main().subscribe(object : CompletableObserver {
            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onComplete() {
                XLog.tag("addSatisfyEvaluate").d("onComplete")
            }

            override fun onError(e: Throwable) {
                XLog.tag("addSatisfyEvaluate").e("onError: ${e.message}")
                e.printStackTrace()
            }
        })
    }
}
