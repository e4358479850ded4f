/*
 * Feedback hub with two entries. The phone row opens a one-item bottom menu, and picking that item
 * starts the dialer with a fixed number. The advice row routes to the path that RouteTable builds
 * for FeedBack. Nothing is kept between taps, and each phone tap builds a fresh menu.
 */
package com.nornelor.module.setting.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.widget.BottomMenu
import com.nornelor.feature.base.widget.OnMenuItemClickListener
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.setting.R
import com.nornelor.module.setting.databinding.ActivityFeedbackHomeBinding

class FeedBackHomeActivity : BaseViewBindingActivity<ActivityFeedbackHomeBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener{
            override fun onBackNavClicked() {
                finish()
            }
        })
        mBinding.customerPhoneItem.setOnClickListener {
            // The menu holds a single item, so the listener below ignores position and dials on
            // any pick.
            val menuItems = mutableListOf(getString(R.string.s_call_400))
            BottomMenu.build().run {
                setMenuItem(menuItems)
                setCancelText(this@FeedBackHomeActivity.getString(com.nornelor.feature.base.R.string.b_cancel))
                setOnMenuItemClickListener(object : OnMenuItemClickListener {
                    override fun onMenuItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
                        // ACTION_DIAL only fills in the dialer and the user still places the call,
                        // so no call permission is involved.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:400 400 400"))
                        this@FeedBackHomeActivity.startActivity(intent)
                        return true
                    }
                }).show()
            }
        }
        mBinding.adviseFeedBackItem.setOnClickListener {
            // The target path comes from RouteTable given the argument FeedBack, so the page that
            // opens is decided there.
            ARouter.getInstance().build(RouteTable().buildAdviseFeedback("FeedBack")).navigation()
        }
    }
}
