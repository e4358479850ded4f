/*
 * Begins account deletion: Continue opens VerifySMSActivity with the logged-in user's phone and a
 * title, using request code 100. When that screen returns RESULT_OK for code 100,
 * ExecuteLogoutActivity is opened to finish the deletion.
 */
package com.nornelor.module.auth.activity.logout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.auth.R
import com.nornelor.module.auth.activity.VerifySMSActivity
import com.nornelor.module.auth.databinding.ActivityLogoutAccountBinding

class LogoutAccountActivity : BaseViewBindingActivity<ActivityLogoutAccountBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                finish()
            }
        })
        mBinding.btnContinue.setOnClickListener {
            // When no user is logged in, the value is null and the button does nothing.
            val user = AppContext.get().getLoginUser().value
            user?.let {
                ARouter.getInstance().build("/auth/VerifySMSActivity")
                    .withString(VerifySMSActivity.EXTRA_TELEPHONE, it.phone)
                    .withString(VerifySMSActivity.EXTRA_TITLE, getString(R.string.auth_verify_binded_phone_num))
                    .navigation(this, 100)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code and RESULT_OK are checked; the "code" extra in data is not used.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // 执行注销账号
            ARouter.getInstance().build("/auth/ExecuteLogoutActivity").navigation(this, 100)
        }
    }
}
