/*
 * Presents two entries, one for the user agreement and one for the privacy policy. Each entry
 * opens the privacy route with a localized title and the path of an HTML file bundled in the app's
 * assets. The back button closes the screen.
 */
package com.nornelor.module.setting.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.setting.R
import com.nornelor.module.setting.databinding.ActivityPrivacyHomeBinding

@Route(path = RouteTable.PrivacyHome)
class PrivacyHomeActivity : BaseViewBindingActivity<ActivityPrivacyHomeBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                finish()
            }

        })
        mBinding.userAgreementItem.setOnClickListener(View.OnClickListener {
            ARouter.getInstance().build(
                RouteTable().buildPrivacyUri(
                    getString(R.string.s_user_agreement),
                    "file:///android_asset/user_agreement.html"
                )
            ).navigation()
        })
        // Follows the same pattern as the item above; only the title string and the asset file
        // differ.
        mBinding.privacyAgreementItem.setOnClickListener(View.OnClickListener {
            ARouter.getInstance().build(
                RouteTable().buildPrivacyUri(
                    getString(R.string.s_privacy_policy),
                    "file:///android_asset/privacy_agreement.html"
                )
            ).navigation()
        })
    }
}
