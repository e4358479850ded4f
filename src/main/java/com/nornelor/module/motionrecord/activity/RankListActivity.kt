/*
 * Shows ranking lists in five tabs (all, skate, bike, elliptic, rower), each backed by its own
 * RankListFragment. It moves the tab for the connected or last used device to position 1 in the
 * tab bar. A tab click only writes the tab key into the view model's LiveData; its observer
 * updates the checked states and swaps fragments, so every switch takes one path. The device type
 * comes from the saved "first_tab" preference, BLE connection events and the service callback, and
 * each of these ends in updateFirstTab.
 */
package com.nornelor.module.motionrecord.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.StringUtils
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.ble.sdk.api.MsgBleConnectChange
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.utils.defaultPrefs
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.motionrecord.R
import com.nornelor.module.motionrecord.databinding.ActivityRankListBinding
import com.nornelor.module.motionrecord.fragment.RankListFragment
import com.nornelor.module.motionrecord.fragment.RankTypeItem
import com.nornelor.module.motionrecord.vmodel.RankActivityVModel
import com.nornelor.widget.MyTabItem
import com.jeremyliao.liveeventbus.LiveEventBus

class RankListActivity : BaseViewBindingActivity<ActivityRankListBinding>() {
    /**
     * Maps each device type to its tab key and its tab view id. TAB_ALL has no device entry, so
     * its tab is never moved.
     */
    private val idMap = hashMapOf(
        BleDevice.SLIDE to Pair("TAB_SKATE", R.id.skate_board_tab_item),
        BleDevice.BIKE to Pair("TAB_BIKE", R.id.bike_tab_item),
        BleDevice.Elliptic to Pair("TAB_ELLIPTIC", R.id.elliptic_tab_item),
        BleDevice.Rower to Pair("TAB_ROWER", R.id.rower_tab_item)
    )

    /**
     * Each tab key maps to its rank types, with ids "1" to "9". The map is lazy because getString
     * needs the activity's resources, which are not ready while fields are initialised.
     */
    private val rankTabList by lazy {
        val list = HashMap<String, List<RankTypeItem>>()
        list["TAB_ALL"] =
            mutableListOf(RankTypeItem("1", getString(R.string.r_cumulative_time)))
        list["TAB_SKATE"] = mutableListOf(
            RankTypeItem("2", getString(R.string.r_cumulative_count)),
            RankTypeItem("3", getString(R.string.r_cumulative_calorie))
        )
        list["TAB_BIKE"] = mutableListOf(
            RankTypeItem("4", getString(R.string.r_cumulative_distance)),
            RankTypeItem("5", getString(R.string.r_cumulative_calorie))
        )
        list["TAB_ELLIPTIC"] = mutableListOf(
            RankTypeItem("6", getString(R.string.r_cumulative_distance)),
            RankTypeItem("7", getString(R.string.r_cumulative_calorie))
        )
        list["TAB_ROWER"] = mutableListOf(
            RankTypeItem("8", getString(R.string.r_cumulative_distance)),
            RankTypeItem("9", getString(R.string.r_cumulative_calorie))
        )
        list
    }

    /**
     * Caches fragments by tab key, and the same keys serve as fragment manager tags.
     */
    private val rankTabFragments = HashMap<String, Fragment>()

    private val mRankVModel by lazy {
        ViewModelProvider(this)[RankActivityVModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        for (key in rankTabList.keys) {
            // After recreation the fragment manager has already restored these fragments. Reusing
            // them by tag stops a second copy from being added to the container.
            supportFragmentManager.findFragmentByTag(key)?.let { rankTabFragments[key] = it }
        }
        LiveEventBus.get<MsgBleConnectChange>("MSG_BLE_CONNECTED_CHANGED").observe(this) {
            // On a disconnect, another BLE manager that is still connected decides the first tab.
            // If none is connected, the tab order stays as it is.
            if (!it.isConnected) {
                val bleManager = getBleManager().firstOrNull { it.isConnected() }
                if (bleManager != null) {
                    updateFirstTab(bleManager.getBleDeviceType())
                }
            } else {
                updateFirstTab(it.deviceType)
            }
        }

        // Restores the tab order from the last saved device name; an empty string means nothing
        // has been saved yet.
        val firstTabName = defaultPrefs.getString("first_tab", "")
        if (!StringUtils.isEmpty(firstTabName)) {
            val bleDevice = BleDevice.parse(firstTabName)
            updateFirstTab(bleDevice)
        }

        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                finish()
            }
        })

        mBinding.rankListTabItem.allTabItem.setOnClickListener {
            // Clicks only set the key; the observer at the end of onCreate does the checking and
            // switching.
            mRankVModel.tabItem.value = "TAB_ALL"
        }
        mBinding.rankListTabItem.skateBoardTabItem.setOnClickListener {
            mRankVModel.tabItem.value = "TAB_SKATE"
        }
        mBinding.rankListTabItem.bikeTabItem.setOnClickListener {
            mRankVModel.tabItem.value = "TAB_BIKE"
        }
        mBinding.rankListTabItem.ellipticTabItem.setOnClickListener {
            mRankVModel.tabItem.value = "TAB_ELLIPTIC"
        }
        mBinding.rankListTabItem.rowerTabItem.setOnClickListener {
            mRankVModel.tabItem.value = "TAB_ROWER"
        }

        // Exactly one tab is checked for each known key.
        mRankVModel.tabItem.observe(this) {
            mBinding.rankListTabItem.allTabItem.checked = it == "TAB_ALL"
            mBinding.rankListTabItem.skateBoardTabItem.checked = it == "TAB_SKATE"
            mBinding.rankListTabItem.bikeTabItem.checked = it == "TAB_BIKE"
            mBinding.rankListTabItem.ellipticTabItem.checked = it == "TAB_ELLIPTIC"
            mBinding.rankListTabItem.rowerTabItem.checked = it == "TAB_ROWER"
            switchTabFragment(it)
        }
    }

    private fun getTabFragment(tabIndex: String): Fragment {
        var fragment = rankTabFragments[tabIndex]
        if (fragment == null) {
            fragment = RankListFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(
                "rankTypeList",
                ArrayList<RankTypeItem>().apply { rankTabList[tabIndex]?.let { addAll(it) } })
            fragment.arguments = bundle
            rankTabFragments[tabIndex] = fragment
        }
        return fragment
    }

    private fun switchTabFragment(tabItem: String) {
        val ft = supportFragmentManager.beginTransaction()
        val tabFragment = getTabFragment(tabItem)
        // A fragment that was already added is shown again rather than re-added, which keeps its
        // state. A new fragment is added with the tab key as its tag, so onCreate can find it
        // after recreation.
        if (tabFragment.isAdded)
            ft.show(tabFragment)
        else
            ft.add(R.id.fragment_container, tabFragment, tabItem)

        // Every other added fragment is hidden in the same transaction, so only the selected tab
        // is visible.
        for (fragment in rankTabFragments.values) {
            if (fragment.isAdded && fragment != tabFragment) {
                ft.hide(fragment)
            }
        }
        // This commits even after the state has been saved, in which case the change can be lost
        // when the activity is restored.
        ft.commitAllowingStateLoss()
    }

    override fun initStatusBar() {
        // Lets the layout extend under the status bar, which is made transparent below.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = resources.getColor(com.nornelor.feature.base.R.color.transparent)
        window.navigationBarColor = resources.getColor(com.nornelor.feature.base.R.color.white)
    }

    override fun initBleService(): Array<BleDevice> {
        // These are the device types this screen binds BLE services for, the same four that have
        // movable tabs in idMap.
        return arrayOf(BleDevice.BIKE, BleDevice.SLIDE, BleDevice.Elliptic, BleDevice.Rower)
    }

    override fun onServiceConnected(bleManager: IBleManager) {
        // Only a connected manager moves a tab; otherwise the order restored in onCreate stays.
        if (bleManager.isConnected()) {
            updateFirstTab(bleManager.getBleDeviceType())
        }
    }

    private fun updateFirstTab(deviceType: BleDevice) {
        val tabItem = idMap[deviceType]
        val container = mBinding.rankListTabItem.tabContainer
        if (tabItem != null) {
            val skate = findViewById<MyTabItem>(tabItem.second)
            // Index 1 is the slot after the container's first child. For example, a tab at index 3
            // is removed and reinserted at 1, which shifts the tabs between them one step right.
            if (container.indexOfChild(skate) != 1) {
                container.removeView(skate)
                container.addView(skate, 1)
            }
        }
        // The name is saved even for device types without a tab, so the next launch parses it
        // again.
        defaultPrefs.put("first_tab", deviceType.name)

    }

    override fun enableBleManager(): Boolean = true
}
