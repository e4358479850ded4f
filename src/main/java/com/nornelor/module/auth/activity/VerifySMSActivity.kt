/*
 * Runs the SMS check screen: on creation it asks the view model to send a code to the phone number
 * in the intent, then lets the user resend it or submit the typed code. The view model's countDown
 * LiveData sets the resend button's label and whether it is enabled, and startTimer is called only
 * after a send succeeds. Each request shows a wait dialog on subscribe and shows an error tip on a
 * throwable or a false result, and its disposable goes to addSubscription. A confirmed code ends
 * the activity with RESULT_OK and the code in a "code" extra.
 */
package com.nornelor.module.auth.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.StringUtils
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.module.auth.R
import com.nornelor.module.auth.databinding.ActivityVerifyCodeBinding
import com.nornelor.module.auth.viewmodel.VerifySMSViewModel
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class VerifySMSActivity : BaseViewBindingActivity<ActivityVerifyCodeBinding>() {
    /**
     * Keys for the intent extras read in onCreate; LogoutAccountActivity sets both through the
     * router when it opens this screen.
     */
    companion object {
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_TELEPHONE = "EXTRA_TELEPHONE"
    }

    /**
     * Lazy, so the view model is first fetched in onCreate; ViewModelProvider returns the same
     * instance for this activity across configuration changes.
     */
    private val mViewModel: VerifySMSViewModel by lazy {
        ViewModelProvider(this).get(VerifySMSViewModel::class.java)
    }

    /**
     * Set only inside the intent block in onCreate, and to an empty string when the telephone
     * extra is missing, which both click handlers then reject with a toast.
     */
    private lateinit var mPhone: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the first send so every countdown value is shown; for example 30 gives
        // the formatted "send again" label with 30 and a disabled button, while 0 or less gives
        // the no-time label and enables it.
        mViewModel.countDown.observe(this) { seconds ->
            if (seconds > 0) {
                mBinding.sendAgain.text = getString(R.string.auth_send_again, seconds)
            } else {
                mBinding.sendAgain.setText(R.string.auth_send_again_notime)
            }
            mBinding.sendAgain.isEnabled = seconds <= 0
        }

        // The first code request happens here, so it fires once per onCreate, including after the
        // activity is recreated.
        intent?.let {
            mPhone = it.getStringExtra(EXTRA_TELEPHONE) ?: ""
            mBinding.tvTitle.text = it.getStringExtra(EXTRA_TITLE)

//             首次获取验证码
            val disposable = mViewModel.fetchVerifyCode(mPhone)
                .doOnSubscribe {
                    WaitDialog.show(R.string.auth_verify_code_pending)
                }
                .subscribe { result, throwable ->
                    throwable?.let {
                        TipDialog.show(
                            it.message ?: "",
                            WaitDialog.TYPE.ERROR
                        )
                    } ?: run {
                        // A true result dismisses the wait dialog, shows which number the code
                        // went to and starts the resend countdown; false shows the fetch-failed
                        // tip and starts no countdown.
                        if (result) {
                            WaitDialog.dismiss()
                            mBinding.hasSendVerifyCode.text = getString(R.string.auth_has_send_verify_code, mPhone)
                            mViewModel.startTimer()
                        } else {
                            TipDialog.show(
                                R.string.auth_fetch_verify_code_fail,
                                WaitDialog.TYPE.ERROR
                            )
                        }
                    }
                }
            addSubscription(disposable)
        }

        mBinding.ivBackImage.setOnClickListener {
            finish()
        }
        // Same request as the first send, but a success only restarts the countdown and leaves the
        // "code sent to" text as it was.
        mBinding.sendAgain.setOnClickListener {
            if (StringUtils.isEmpty(mPhone)) {
                FedToast.toastMessage(R.string.auth_telephone_cannot_empty)
                return@setOnClickListener
            }
            val disposable = mViewModel.fetchVerifyCode(mPhone)
                .doOnSubscribe { WaitDialog.show(R.string.auth_verify_code_pending) }
                .subscribe { result, throwable ->
                    throwable?.let {
                        TipDialog.show(
                            it.message ?: "",
                            WaitDialog.TYPE.ERROR
                        )
                    } ?: run {
                        if (result) {
                            WaitDialog.dismiss()
                            mViewModel.startTimer()
                        } else {
                            TipDialog.show(
                                R.string.auth_fetch_verify_code_fail,
                                WaitDialog.TYPE.ERROR
                            )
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
            // Trimmed first, so input made only of spaces counts as empty and is rejected before
            // any request.
            val code = mBinding.verifyEditText.content.trim()
            if (StringUtils.isEmpty(code)) {
                FedToast.toastMessage(R.string.auth_p_input_verify_code)
                return@setOnClickListener
            }
            val disposable = mViewModel.checkSMS(mPhone, code)
                .doOnSubscribe {
                    WaitDialog.show("")
                }
                .subscribe { result, throwable ->
                    throwable?.let {
                        TipDialog.show(it.message ?: "", WaitDialog.TYPE.ERROR)
                    } ?: run {
                        // On success the typed code is returned to the caller;
                        // LogoutAccountActivity checks only the request and result codes.
                        if (result) {
                            WaitDialog.dismiss()
                            val data = Intent()
                            data.putExtra("code", code)
                            setResult(Activity.RESULT_OK, data)
                            finish()
                        } else {
                            TipDialog.show(
                                R.string.auth_verify_code_error,
                                WaitDialog.TYPE.ERROR
                            )
                        }
                    }
                }
            addSubscription(disposable)
        }
    }

    override fun initStatusBar() {
        // Sets white status and navigation bars.
        window.statusBarColor = resources.getColor(com.nornelor.feature.base.R.color.white)
        //设置状态栏字体是否高亮
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.navigationBarColor = resources.getColor(com.nornelor.feature.base.R.color.white)
    }
}
