/*
 * Switches between an unclaimed tab and a claimed tab, each shown in its own DataClaimFragment
 * inside one container. The view model's tabItem LiveData is the only record of the chosen tab:
 * the two buttons only write to it, and its observer sets both checked states and swaps the
 * fragments. Each tab key gets one fragment, which is cached and then shown or hidden rather than
 * replaced.
 */
package com.nornelor.module.motionrecord.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.motionrecord.R
import com.nornelor.module.motionrecord.databinding.ActivityDataClaimBinding
import com.nornelor.module.motionrecord.fragment.DataClaimFragment
import com.nornelor.module.motionrecord.vmodel.DataClaimVModel
import java.util.HashMap

/**
 * 数据认领
 */
class DataClaimActivity : BaseViewBindingActivity<ActivityDataClaimBinding>() {

    private lateinit var mViewModel: DataClaimVModel
    /**
     * Keyed by "UNCLAIMED" or "CLAIMED", so switchTabFragment can find every fragment it added and
     * hide it.
     */
    private val dataClaimFragments: HashMap<String, Fragment> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewModel = ViewModelProvider(this).get(DataClaimVModel::class.java)

        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                finish()
            }
        })
        // Nothing is shown until tabItem holds a value.
        mViewModel.tabItem.observe(this) {
            mBinding.unclaimed.checked = it == "UNCLAIMED"
            mBinding.claimed.checked = it == "CLAIMED"
            switchTabFragment(it)
        }
        mBinding.unclaimed.setOnClickListener { mViewModel.tabItem.value = "UNCLAIMED" }
        mBinding.claimed.setOnClickListener { mViewModel.tabItem.value = "CLAIMED" }
    }

    private fun getTabFragment(tabIndex: String): Fragment {
        var fragment = dataClaimFragments[tabIndex]
        // The first request for a key builds a fragment for that key, and later requests reuse the
        // same instance.
        if (fragment == null) {
            fragment = DataClaimFragment(tabIndex)
            dataClaimFragments[tabIndex] = fragment
        }
        return fragment
    }

    private fun switchTabFragment(tabItem: String) {
        val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        val targetFragment = getTabFragment(tabItem)
        if (targetFragment.isAdded) {
            fragmentTransaction.show(targetFragment)
        } else {
            fragmentTransaction.add(R.id.fragment_container, targetFragment)
        }
        // For example, switching from UNCLAIMED to CLAIMED shows or adds CLAIMED and hides
        // UNCLAIMED, while fragments that were never added are skipped.
        for (fragment in dataClaimFragments.values) {
            if (fragment.isAdded && fragment != targetFragment) {
                fragmentTransaction.hide(fragment)
            }
        }
        // Lets the switch commit even after the activity's state has been saved.
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun initStatusBar() {
        window.statusBarColor = resources.getColor(com.nornelor.feature.base.R.color.white)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.navigationBarColor = resources.getColor(com.nornelor.feature.base.R.color.white)
    }

}
