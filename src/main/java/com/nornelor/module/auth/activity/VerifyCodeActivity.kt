/*
 * Confirms an SMS code sent to mPhone, then logs in or binds that phone depending on mAction.
 * onCreate first injects the route extras so that mPhone and mAction are set before the prompt
 * text and the click handlers read them. The view model's countDown LiveData drives the resend
 * button's text and enabled state, and startTimer runs on open and again after each successful
 * resend. Confirm calls bindPhone for ACTION_BINDING or loginSMS for ACTION_LOGIN, and certain
 * FedException codes redirect to other routes instead of just showing a toast.
 */
package com.nornelor.module.auth.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.dialog.DialogUtils
import com.nornelor.feature.base.module.auth.LoginInfoBean
import com.nornelor.feature.base.network.FedException
import com.nornelor.module.auth.R
import com.nornelor.module.auth.databinding.ActivityVerifyCodeBinding
import com.nornelor.module.auth.viewmodel.VerifyCodeViewModel
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class VerifyCodeActivity : BaseViewBindingActivity<ActivityVerifyCodeBinding>() {


    /**
     * Assigned in onCreate before the observer and click handlers that use it are registered.
     */
    private lateinit var viewModel: VerifyCodeViewModel
    /**
     * Filled from the "phone" extra; stays "" when absent, and both buttons then stop at the
     * empty-phone toast.
     */
    @JvmField
    var mPhone: String = ""

    /**
     * Filled from the "action" extra; the default 0 matches neither constant, so confirm validates
     * the input and then does nothing.
     */
    @JvmField
    var mAction: Int = 0

    /**
     * Values expected in the "action" extra; they pick the request made on confirm.
     */
    companion object {
        const val ACTION_LOGIN = 100
        const val ACTION_BINDING = 200
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede the use of mPhone below, or the prompt would show an empty number.
        ARouter.getInstance().inject(this)
        viewModel = ViewModelProvider(this)[VerifyCodeViewModel::class.java]
        // Example: countDownTime 30 shows the formatted text with 30 and disables the button; 0 or
        // less shows the plain text and re-enables it.
        viewModel.countDown.observe(this) { countDownTime ->
            if (countDownTime > 0) {
                mBinding.sendAgain.text = getString(R.string.auth_send_again, countDownTime)
            } else {
                mBinding.sendAgain.setText(R.string.auth_send_again_notime)
            }
            mBinding.sendAgain.isEnabled = countDownTime <= 0
        }
        mBinding.hasSendVerifyCode.text = getString(R.string.auth_has_send_verify_code, mPhone)
        // Starting on open keeps resend disabled until the first countdown has run out.
        viewModel.startTimer()
        mBinding.ivBackImage.setOnClickListener {
            onBackPressed()
        }
        mBinding.sendAgain.setOnClickListener {
            if (StringUtils.isEmpty(mPhone)) {
                FedToast.toastMessage(R.string.auth_telephone_cannot_empty)
                return@setOnClickListener
            }
            // Exactly one of b and e is set; an error toasts its message or "", and b false toasts
            // a failure without restarting the timer.
            val disposable = viewModel.fetchVerifyCode(mPhone)
                .subscribe { b, e ->
                    if (e != null) {
                        FedToast.toastMessage(e.message ?: "")
                    } else {
                        if (b) {
                            viewModel.startTimer()
                            FedToast.toastMessage(R.string.auth_verify_code_send)
                        } else {
                            FedToast.toastMessage(R.string.auth_fetch_verify_code_fail)
                        }
                    }
                }
            addSubscription(disposable)
        }
        mBinding.btnConfirm.setOnClickListener {
            if (StringUtils.isEmpty(mPhone)) {
                FedToast.toastMessage(R.string.auth_telephone_cannot_empty)
                return@setOnClickListener
            }
            // Trimmed so whitespace-only input counts as empty.
            val verifyCode = mBinding.verifyEditText.content.trim()
            if (StringUtils.isEmpty(verifyCode)) {
                FedToast.toastMessage(R.string.auth_p_input_verify_code)
                return@setOnClickListener
            }
            when (mAction) {
                ACTION_BINDING -> {
                    viewModel.bindPhone(mPhone, verifyCode)
                        .subscribe(object : SingleObserver<LoginInfoBean> {
                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d)
                            }

                            // The returned LoginInfoBean is not read; success only opens the home
                            // tab and closes this screen.
                            override fun onSuccess(result: LoginInfoBean) {
                                ARouter.getInstance()
                                    .build(RouteTable().buildHomeTabUri())
                                    .navigation()
                                finish()
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                if (e is FedException) {
                                    when (e.code) {
                                        // Phone already bound: offer to log in with it instead
                                        20004 -> {
                                            DialogUtils.showMessageDialog(this@VerifyCodeActivity, "",
                                                getString(R.string.auth_login_with_binded_phone),
                                                arrayOf(getString(com.nornelor.feature.base.R.string.b_cancel), getString(R.string.auth_go_login))) {
                                                // Index 1 is the second button, "go login", which
                                                // opens login with mPhone; any other index only
                                                // closes the dialog.
                                                when (it) {
                                                    1 -> {
                                                        ARouter.getInstance()
                                                            .build(RouteTable().buildLoginUri(mPhone))
                                                            .navigation()
                                                        finish()
                                                    }
                                                }
                                                true
                                            }
                                            // Leaves onError, so the generic toast below is
                                            // skipped for this code.
                                            return
                                        }
                                    }
                                }
                                // Every other error shows a toast only when it carries a message.
                                e.message?.let { FedToast.toastMessage(it) }
                            }

                        })
                }
                ACTION_LOGIN -> {
                    // 20003 opens password setting without finishing, so back returns here; 56336
                    // and 56352 open their screens and finish.
                    val disposable = viewModel.loginSMS(mPhone, verifyCode).subscribe { loginInfoBean, throwable ->
                        if (throwable != null) {
                            throwable.printStackTrace()
                            if (throwable is FedException) {
                                when (throwable.code) {
                                    20003 -> {
                                        ARouter.getInstance().build(RouteTable().buildPasswordSettingUri(mPhone)).navigation()
                                    }
                                    56336 -> {
                                        ARouter.getInstance().build(RouteTable().buildPerfectPersonInfoUri()).navigation()
                                        finish()
                                    }
                                    56352 -> {
                                        ARouter.getInstance().build(RouteTable().buildBindPhoneUri()).navigation()
                                        finish()
                                    }
                                }
                            }
                            // Runs for every error, including the codes handled above, because
                            // those branches do not return.
                            FedToast.toastMessage(throwable.message ?: "")
                        } else {
                            ARouter.getInstance().build(RouteTable().buildHomeTabUri()).navigation()
                            finish()
                        }
                    }
                    addSubscription(disposable)
                }
            }
        }
    }


    /**
     * The back arrow also comes here: after super, it opens login with mPhone, with CLEAR_TOP, and
     * then finishes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        ARouter.getInstance()
            .build(RouteTable().buildLoginUri(mPhone))
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation()
        finish()
    }

    override fun initStatusBar() {
        window.statusBarColor = resources.getColor(com.nornelor.feature.base.R.color.white)
        // Assigning instead of OR-ing replaces any earlier visibility flags; the light flag keeps
        // the status icons dark on the white bar.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.navigationBarColor = resources.getColor(com.nornelor.feature.base.R.color.white)
    }
}
