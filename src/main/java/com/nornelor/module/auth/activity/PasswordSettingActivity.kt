/*
 * Collects a verification code and a new password for a phone number, then either registers an
 * account or sets the password, depending on the action extra. ARouter injection in onCreate fills
 * the three public fields before anything reads them. The view model supplies a countdown LiveData
 * that drives the fetch-code button, plus RxJava Singles for fetching a code, registering and
 * setting the password. Every subscription is passed to addSubscription. Results either navigate
 * elsewhere through ARouter or return RESULT_OK to the caller.
 */
package com.nornelor.module.auth.activity

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.module.auth.LoginInfoBean
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.network.FedException
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.auth.R
import com.nornelor.module.auth.databinding.ActivityPasswordSettingBinding
import com.nornelor.module.auth.viewmodel.PasswordSettingViewModel
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class PasswordSettingActivity : BaseViewBindingActivity<ActivityPasswordSettingBinding>() {
    /**
     * When true, onCreate requests a code for mPhone right away. The value comes from the
     * "sendSMS" extra.
     */
    @JvmField
    var mSendSMS: Boolean = false

    /**
     * Comes from the "phone" extra. If it stays empty, both buttons show the telephone-empty toast
     * and stop.
     */
    @JvmField
    var mPhone: String = ""

    /**
     * Picks the submit button label and which request submit sends. Any value other than the two
     * literals keeps the layout's label, and submit then does nothing after validation.
     */
    @JvmField
    var mAction: String = "PWD_ACTION_REGISTER"

    private lateinit var pwdSettingViewModel: PasswordSettingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before mSendSMS, mPhone or mAction are read; otherwise they still hold their
        // defaults.
        ARouter.getInstance().inject(this)
        pwdSettingViewModel = ViewModelProvider(this).get(PasswordSettingViewModel::class.java)
        if (mSendSMS) {
            // Automatic send: a successful result is ignored and errors are only printed, but the
            // disposable is still tracked.
            pwdSettingViewModel.fetchVerifyCode(mPhone).subscribe(object: SingleObserver<Boolean> {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onSuccess(t: Boolean) {

                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

            })
        }
        if (mAction == "PWD_ACTION_REGISTER") {
            mBinding.btnRegister.setText(R.string.auth_register)
        } else if (mAction == "PWD_ACTION_SET_PWD") {
            mBinding.btnRegister.setText(R.string.auth_confirm)
        }
        // A value of 0 or below re-enables the button with its default text; for example, 42
        // disables it and shows "42S".
        pwdSettingViewModel.countDown.observe(this) {
            if (it <= 0) {
                mBinding.btnFetchVerifyCode.isEnabled = true
                val source = getString(R.string.auth_fetch_verify_code)
                mBinding.btnFetchVerifyCode.text = source

            } else {
                mBinding.btnFetchVerifyCode.isEnabled = false
                mBinding.btnFetchVerifyCode.text = "${it}S"
            }
        }
        // The timer starts on every creation, even when no code was requested here.
        pwdSettingViewModel.startTimer()
        mBinding.titleNav.setOnNavClickListener(object: OnNavClickListener {
            override fun onBackNavClicked() {
                finish()
            }
        })


        mBinding.btnFetchVerifyCode.setOnClickListener {
            if (StringUtils.isEmpty(mPhone)) {
                FedToast.toastMessage(R.string.auth_telephone_cannot_empty)
                return@setOnClickListener
            }
            // Uses the two-argument callback, which receives either a result or an error, never
            // both.
            addSubscription(pwdSettingViewModel.fetchVerifyCode(mPhone).subscribe({t: Boolean?, thr: Throwable? ->
                if (thr != null) {
                    thr.printStackTrace()
                    FedToast.toastMessage(thr.message ?: "")
                } else {
                    // Comparing with true means a null result shows the failure toast, the same as
                    // false.
                    if (t == true) {
                        FedToast.toastMessage(R.string.auth_verify_code_send)
                    } else {
                        FedToast.toastMessage(R.string.auth_fetch_verify_code_fail)
                    }
                }
            }))
        }
        mBinding.btnRegister.setOnClickListener {
            // All inputs are trimmed, so spaces at the ends do not count toward the length check
            // or the match check.
            val verifyCode = mBinding.verifyCodeInput.text.toString().trim()
            val pwd = mBinding.passwordInput.text.toString().trim()
            val reTypePwd = mBinding.confirmPasswordInput.text.toString().trim()
            if (StringUtils.isEmpty(mPhone)) {
                FedToast.toastMessage(getString(R.string.auth_telephone_cannot_empty))
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(verifyCode)) {
                FedToast.toastMessage(getString(R.string.auth_p_input_verify_code))
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(pwd)) {
                FedToast.toastMessage(getString(R.string.auth_password_not_empty))
                return@setOnClickListener
            }
            // The trimmed length must be 6 to 20 inclusive: 5 characters are rejected and 20 are
            // accepted.
            if (pwd.length < 6 || pwd.length > 20) {
                FedToast.toastMessage(getString(R.string.auth_password_length_check))
                return@setOnClickListener
            }
            // The checks run in order, and only the first failing one shows its toast.
            if (pwd != reTypePwd) {
                FedToast.toastMessage(getString(R.string.auth_password_inconformity))
                return@setOnClickListener
            }
            if (mAction == "PWD_ACTION_REGISTER") {
                // On success the LoginInfoBean is ignored; the user goes to the home tab and this
                // screen closes.
                addSubscription(pwdSettingViewModel.register(mPhone, verifyCode, pwd, reTypePwd).subscribe({ _: LoginInfoBean?, thr: Throwable? ->
                    if (thr != null) {
                        thr.printStackTrace()
                        if (thr is FedException) {
                            // Only FedException codes are routed: 56336 opens the person-info
                            // route and 56352 the bind-phone route, and both close this screen.
                            // Any other code toasts the message.
                            when (thr.code) {
                                56336 -> {
                                    ARouter.getInstance().build(RouteTable().buildPerfectPersonInfoUri())
                                        .navigation()
                                    finish()
                                }

                                56352 -> {
                                    ARouter.getInstance().build(RouteTable().buildBindPhoneUri())
                                        .navigation()
                                    finish()
                                }

                                else -> {
                                    // A null message falls back to an empty string toast.
                                    FedToast.toastMessage(thr.message ?: "")
                                }
                            }
                        } else {
                            FedToast.toastMessage(thr.message ?: "")
                        }
                    } else {
                        ARouter.getInstance().build(RouteTable().buildHomeTabUri()).navigation()
                        finish()
                    }
                }))
            } else if (mAction == "PWD_ACTION_SET_PWD") {
                addSubscription(pwdSettingViewModel.setPassword(mPhone, verifyCode, pwd, reTypePwd).subscribe({ t: Boolean?, thr: Throwable? ->
                    if (thr != null) {
                        thr.printStackTrace()
                        FedToast.toastMessage(thr.message ?: "")
                    } else {
                        // The Boolean result is not checked; any success finishes with RESULT_OK,
                        // so a caller that started this screen for a result sees success.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }))
            }
        }
    }

    /**
     * The override only calls super; its only addition is the annotation carrying event A000001
     * with page_type register_page.
     */
    @StatisticAfter(eventId = "A000001", keys = ["page_type"], values = ["register_page"])
    override fun onStart() {
        super.onStart()
    }
}
