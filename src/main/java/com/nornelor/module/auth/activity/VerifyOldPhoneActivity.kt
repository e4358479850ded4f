/*
 * Verifies the user's current phone before changing it. The screen shows the number masked,
 * focuses the code field and lets the user request an SMS code through
 * ModifyPhoneViewModel.fetchCode. Confirm checks the code with checkSMS, and a true result opens
 * ResetNewPhoneActivity with the old phone and code as extras. Each request shows a WaitDialog on
 * subscribe and then a TipDialog with the outcome.
 */
package com.nornelor.module.auth.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.auth.R
import com.nornelor.module.auth.databinding.ActivityVerifyOldPhoneBinding
import com.nornelor.module.auth.viewmodel.ModifyPhoneViewModel
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class VerifyOldPhoneActivity : BaseViewBindingActivity<ActivityVerifyOldPhoneBinding>() {


    /**
     * Filled from the "phone" extra by ARouter.inject; stays "" if none is given.
     */
    @JvmField
    var mPhone: String = ""

    private lateinit var mViewModel: ModifyPhoneViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        mViewModel = ViewModelProvider(this).get(ModifyPhoneViewModel::class.java)
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                // Closes only this screen, with no other navigation.
                finish()
            }
        })

        // Mask the middle digits of the phone number unless already masked
        var displayNum = mPhone
        // Example: "13812345678" has "1234" at 3..6 and shows as "138****5678"; an already masked
        // value, or one shorter than 11 characters, is shown as is. Only the display changes, not
        // mPhone.
        if (mPhone.length >= 11 && mPhone.substring(3..6) != "****") {
            displayNum = mPhone.replaceRange(range = 3..6, "****")
        }
        mBinding.phoneNum.setText(displayNum)

        // Runs 500 ms after onCreate on the main thread, then focuses the code field and opens the
        // soft keyboard.
        Handler(Looper.getMainLooper()).postDelayed({
            mBinding.verifyCode.requestFocus()
            KeyboardUtils.showSoftInput(this@VerifyOldPhoneActivity)
        }, 500)

        mBinding.btnFetchCode.setOnClickListener {
            if (StringUtils.isEmpty(mPhone)) {
                FedToast.toastMessage(R.string.auth_input_telphone)
                return@setOnClickListener
            }
            // Both checks run before any request, so an invalid number never reaches the view
            // model.
            if (!RegexUtils.isMobileExact(mPhone)) {
                FedToast.toastMessage(R.string.auth_telephone_format_error)
                return@setOnClickListener
            }
            // Unlike VerifyCodeActivity there is no countdown, so the button stays usable between
            // requests.
            val disposable = mViewModel.fetchCode(mPhone)
                .doOnSubscribe {
                    WaitDialog.show(R.string.auth_verify_code_pending)
                }
                .subscribe { data, throwable ->
                    if (throwable != null) {
                        TipDialog.show(throwable.message ?: "", WaitDialog.TYPE.ERROR)
                    } else {
                        if (data) {
                            TipDialog.show(R.string.auth_verify_code_send, WaitDialog.TYPE.SUCCESS)
                        } else {
                            TipDialog.show(R.string.auth_fetch_verify_code_fail, WaitDialog.TYPE.ERROR)
                        }
                    }
                }
            addSubscription(disposable)
        }
        mBinding.btnConfirm.setOnClickListener {
            // Read before the phone checks, though it is only used after them.
            val verifyCode = mBinding.verifyCode.text.toString().trim()
            if (StringUtils.isEmpty(mPhone)) {
                FedToast.toastMessage(R.string.auth_telephone_cannot_empty)
                return@setOnClickListener
            }
            if (!RegexUtils.isMobileExact(mPhone)) {
                FedToast.toastMessage(R.string.auth_telephone_format_error)
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(verifyCode)) {
                FedToast.toastMessage(R.string.auth_p_input_verify_code)
                return@setOnClickListener
            }

            val disposable = mViewModel.checkSMS(mPhone, verifyCode)
                .doOnSubscribe {
                    WaitDialog.show("")
                }
                .subscribe { data, throwable ->
                    if (throwable != null) {
                        TipDialog.show(throwable.message ?: "", WaitDialog.TYPE.ERROR)
                    } else {
                        if (data) {
                            // The WaitDialog is closed before navigating; this activity stays open
                            // beneath the new screen.
                            WaitDialog.dismiss()
                            ARouter.getInstance()
                                .build("/auth/ResetNewPhoneActivity")
                                .withString("EXTRA_OLD_PHONE", mPhone)
                                .withString("EXTRA_OLD_CODE", verifyCode)
                                .navigation()
                        } else {
                            // A false result means the server rejected the code, as opposed to a
                            // request error above.
                            TipDialog.show(R.string.auth_verify_code_error, WaitDialog.TYPE.ERROR)
                        }
                    }
                }
            addSubscription(disposable)
        }
    }
}
