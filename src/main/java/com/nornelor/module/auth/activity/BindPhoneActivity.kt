/*
 * Bind-phone screen: it checks the typed number, asks BindPhoneVModel to send a verification code,
 * and on success hands the number to the verification-code screen in binding mode. Both the title
 * bar's back button and the system back go through onBackPressed, which returns to the login
 * screen prefilled with the typed number.
 */
package com.nornelor.module.auth.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.RegexUtils
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.auth.R
import com.nornelor.module.auth.databinding.ActivityBindPhoneBinding
import com.nornelor.module.auth.viewmodel.BindPhoneVModel
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * 绑定手机号页面
 */
class BindPhoneActivity : BaseViewBindingActivity<ActivityBindPhoneBinding>() {
    /**
     * Created on first use and scoped to this activity through ViewModelProvider.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this).get(BindPhoneVModel::class.java);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                onBackPressed();
            }
        })
        mBinding.btnBindPhone.setOnClickListener {
            val phone = mBinding.inputPhone.text.toString();
            // The number is checked locally first, so an invalid number shows a toast and no code
            // request is sent.
            if (!RegexUtils.isMobileExact(phone)) {
                FedToast.toastMessage(R.string.auth_telephone_format_error)
                return@setOnClickListener
            }

            mViewModel.sendVerifyCode(phone).subscribe(object : SingleObserver<Boolean> {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                // The Boolean result is not inspected; any successful emission moves on to code
                // entry with ACTION_BINDING.
                override fun onSuccess(result: Boolean) {
                    ARouter.getInstance().build(
                        RouteTable().buildVerifyCodeLogin(
                            phone,
                            VerifyCodeActivity.ACTION_BINDING
                        )
                    )
                        .navigation()
                    // Finishing here keeps this screen out of the back stack, so back from code
                    // entry does not return to it.
                    finish()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    // Shows the server or exception message if there is one, otherwise the generic
                    // fetch-code failure text.
                    FedToast.toastMessage(
                        e.message ?: getString(R.string.auth_fetch_verify_code_fail)
                    )
                }

            })
        }
    }

    override fun onBackPressed() {
        super.onBackPressed();
        // CLEAR_TOP brings back an existing login screen and removes the activities above it,
        // passing along whatever number was typed, even an empty one.
        ARouter.getInstance().build(
            RouteTable().buildLoginUri(
                mBinding.inputPhone.text.toString()
            )
        ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation()
        finish();
    }
}
