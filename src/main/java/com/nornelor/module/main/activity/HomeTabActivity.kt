/*
 * Hosts three tabs (home 0, record 1, mine 2) in one fragment container. The selected index lives
 * in `HomeTabViewModel`'s LiveData, and a single observer reacts to every change by restyling the
 * status bar, swapping fragments and updating the tab highlights. The starting index comes from
 * the "tab" extra injected by ARouter. Tab clicks and `onNewIntent` write new indexes into the
 * same LiveData, so every path goes through that one observer.
 */
package com.nornelor.module.main.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.module.main.R
import com.nornelor.module.main.databinding.ActivityHomeTabBinding
import com.nornelor.module.main.fragment.HomeParentFragment
import com.nornelor.module.main.fragment.MineFragment
import com.nornelor.module.main.viewmodel.HomeTabViewModel

class HomeTabActivity : BaseViewBindingActivity<ActivityHomeTabBinding>() {
    @JvmField
    var tabIndex = 0

    /**
     * Looking up the tag first reuses a fragment the FragmentManager restored after recreation
     * instead of adding a duplicate. The tag must match the one passed to `add` in
     * `switchTabFragment`.
     */
    private val homeFragment by lazy {
        supportFragmentManager.findFragmentByTag("home") as? HomeParentFragment ?: HomeParentFragment()
    }

    /**
     * This fragment is created from an ARouter path rather than a class in this module, so it is
     * typed only as `Fragment`.
     */
    private val recordFragment  by lazy {
        supportFragmentManager.findFragmentByTag("record")
            ?: ARouter.getInstance().build("/motionRecord/RecordFragment").navigation() as Fragment
    }

    private val mineFragment by lazy {
        supportFragmentManager.findFragmentByTag("mine") as? MineFragment ?: MineFragment()
    }

    /**
     * Scoped to the activity, so the selected tab survives configuration changes.
     */
    private val mViewModel: HomeTabViewModel by lazy {
        ViewModelProvider(this).get(HomeTabViewModel::class.java)
    }

    override fun initStatusBar() {
        //不调用基类的沉浸式，每个tab单独设置状态栏
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //注入参数
        ARouter.getInstance().inject(this)
        // Seeds the index only when the ViewModel has none. After a rotation, the user's last tab
        // therefore wins over the original intent extra. `postValue` delivers later on the main
        // thread, when the observer below is already attached.
        if (mViewModel.getTabIndex().value == null) {
            mViewModel.getTabIndex().postValue(tabIndex)
        }


        // LiveData also redelivers the latest value when the activity becomes active again. Any
        // index other than 0, 1 or 2 leaves the status bar, the highlights and the visible
        // fragment unchanged.
        mViewModel.getTabIndex().observe(this) {
            initStatusBar(it)
            switchTabFragment(it)
            if (it == 0) {
                mBinding.homeTabIcon.isSelected = true
                mBinding.homeTabText.isSelected = true
                mBinding.recordTabIcon.isSelected = false
                mBinding.recordTabText.isSelected = false
                mBinding.mineTabIcon.isSelected = false
                mBinding.mineTabText.isSelected = false
            } else if (it == 1) {
                mBinding.homeTabIcon.isSelected = false
                mBinding.homeTabText.isSelected = false
                mBinding.recordTabIcon.isSelected = true
                mBinding.recordTabText.isSelected = true
                mBinding.mineTabIcon.isSelected = false
                mBinding.mineTabText.isSelected = false
            } else if (it == 2) {
                mBinding.homeTabIcon.isSelected = false
                mBinding.homeTabText.isSelected = false
                mBinding.recordTabIcon.isSelected = false
                mBinding.recordTabText.isSelected = false
                mBinding.mineTabIcon.isSelected = true
                mBinding.mineTabText.isSelected = true
            }
        }

        // Clicks run on the main thread, so `value` is set synchronously and the observer fires
        // immediately.
        mBinding.homeTab.setOnClickListener {
            mViewModel.getTabIndex().value = 0
        }

        mBinding.recordTab.setOnClickListener {
            mViewModel.getTabIndex().value = 1
        }

        mBinding.mineTab.setOnClickListener {
            mViewModel.getTabIndex().value = 2
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // An intent without a "tab" extra falls back to 0, which brings the home tab forward.
        val integer = intent?.getIntExtra("tab", 0)
        mViewModel.getTabIndex().postValue(integer)
    }

    /**
     * Builds one transaction that adds the chosen fragment on first use, or shows it if already
     * added. It hides only those other fragments that are already added, so fragments not yet
     * created are not added just to be hidden.
     */
    private fun switchTabFragment(index: Int) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        when (index) {
            0 -> {
                if (homeFragment.isAdded) {
                    fragmentTransaction.show(homeFragment)
                } else {
                    fragmentTransaction.add(R.id.fragment_container, homeFragment, "home")
                }
                if (mineFragment.isAdded) {
                    fragmentTransaction.hide(mineFragment)
                }

                if (recordFragment.isAdded) {
                    fragmentTransaction.hide(recordFragment)
                }
            }
            1 -> {
                if (recordFragment.isAdded) {
                    fragmentTransaction.show(recordFragment)
                } else {
                    fragmentTransaction.add(R.id.fragment_container, recordFragment, "record")
                }

                if (homeFragment.isAdded) {
                    fragmentTransaction.hide(homeFragment)
                }

                if (mineFragment.isAdded) {
                    fragmentTransaction.hide(mineFragment)
                }
            }
            2 -> {
                if (mineFragment.isAdded) {
                    fragmentTransaction.show(mineFragment)
                } else {
                    fragmentTransaction.add(R.id.fragment_container, mineFragment, "mine")
                }

                if (homeFragment.isAdded) {
                    fragmentTransaction.hide(homeFragment)
                }

                if (recordFragment.isAdded) {
                    fragmentTransaction.hide(recordFragment)
                }
            }
        }
        fragmentTransaction.commit()
    }

    /**
     * Tab 0 gets a white status bar with dark icons. Tab 1 draws its content behind a transparent
     * bar and keeps dark icons. Tab 2 also draws behind a transparent bar, but without the
     * light-status-bar flag, so its icons are light.
     */
    private fun initStatusBar(tabIndex: Int) {
        when (tabIndex) {
            0 -> {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.statusBarColor = resources.getColor(com.nornelor.feature.base.R.color.white)
            }
            1 -> {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.statusBarColor = resources.getColor(com.nornelor.feature.base.R.color.transparent)
            }
            2 -> {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.statusBarColor = resources.getColor(com.nornelor.feature.base.R.color.transparent)
            }
        }
    }
}
