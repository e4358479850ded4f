/*
 * Runs a password reset by phone number: the user requests an SMS verification code, then submits
 * the phone, the code and the new password twice. ForgetPasswordViewModel does the network work
 * through fetchCode and forgetPassword, and exposes a countDown LiveData that this screen mirrors
 * onto the fetch-code button. Text watchers move focus from field to field as each one reaches a
 * set length. The confirm button validates every input locally before any request, and a
 * successful reset routes to the login screen with the phone number.
 */
package com.nornelor.module.auth.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.auth.R
import com.nornelor.module.auth.databinding.ActivityForgetPasswordBinding
import com.nornelor.module.auth.viewmodel.ForgetPasswordViewModel
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class ForgetPasswordActivity : BaseViewBindingActivity<ActivityForgetPasswordBinding>() {

    private lateinit var mViewModel: ForgetPasswordViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this)[ForgetPasswordViewModel::class.java]
        // A countDown of zero or less re-enables the button and restores its normal label; a
        // positive value, e.g. 45, disables the button and shows "45S".
        mViewModel.countDown.observe(this) {
            if (it <= 0) {
                mBinding.btnFetchCode.isEnabled = true
                mBinding.btnFetchCode.text = getString(R.string.auth_fetch_verify_code)
            } else {
                mBinding.btnFetchCode.isEnabled = false
                mBinding.btnFetchCode.text = "${it}S"
            }
        }

        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                finish()
            }
        })

        mBinding.phoneNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, so any change that leaves 11 or more characters moves
                // focus to the code field and opens the keyboard there.
                if ((s?.length ?: 0) >= 11) {
                    mBinding.verifyCode.requestFocus()
                    KeyboardUtils.showSoftInput(mBinding.verifyCode)
                }
            }

        })

        mBinding.verifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Six or more characters in the code field moves focus on to the password field.
                if ((s?.length ?: 0) >= 6) {
                    mBinding.password.requestFocus()
                    KeyboardUtils.showSoftInput(mBinding.password)
                }
            }

        })

        mBinding.password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // 20 is the top of the 6 to 20 range enforced on confirm, so only a maximum-length
                // password moves focus on by itself.
                if ((s?.length ?: 0) >= 20) {
                    mBinding.confirmPassword.requestFocus()
                    KeyboardUtils.showSoftInput(mBinding.confirmPassword)
                }
            }

        })

        // The phone field takes focus first, so the auto-advance chain starts there.
        mBinding.phoneNum.requestFocus()
        KeyboardUtils.showSoftInput(mBinding.phoneNum)

        mBinding.btnFetchCode.setOnClickListener {
            val phone = mBinding.phoneNum.text.toString()
            // Only emptiness is checked here; the phone format check runs on confirm alone, so
            // fetchCode can receive a number that confirm would later reject.
            if (StringUtils.isEmpty(phone)) {
                FedToast.toastMessage(R.string.auth_input_telphone)
                return@setOnClickListener
            }
            // An error shows its message, or an empty tip when the message is null; a true result
            // shows a success tip and a false result shows a failure tip.
            val disposable = mViewModel.fetchCode(phone)
                .doOnSubscribe { WaitDialog.show("") }
                .subscribe { result, e ->
                    if (e != null) {
                        TipDialog.show(e.message ?: "", WaitDialog.TYPE.ERROR)
                    } else {
                        if (result) {
                            TipDialog.show(R.string.auth_verify_code_send, WaitDialog.TYPE.SUCCESS)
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

        // Confirm
        mBinding.btnConfirm.setOnClickListener {
            val phone = mBinding.phoneNum.text.toString().trim()
            val verifyCode = mBinding.verifyCode.text.toString().trim()
            val pwd = mBinding.password.text.toString().trim()
            val confirmPwd = mBinding.confirmPassword.text.toString().trim()
            // The checks run in this order and stop at the first failure with a toast: empty
            // phone, phone format, empty code, empty password, empty confirmation, length,
            // mismatch. All values are trimmed first, so a password made only of spaces counts as
            // empty.
            if (StringUtils.isEmpty(phone)) {
                FedToast.toastMessage(R.string.auth_telephone_cannot_empty)
                return@setOnClickListener
            }
            if (!RegexUtils.isMobileExact(phone)) {
                FedToast.toastMessage(R.string.auth_telephone_format_error)
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(verifyCode)) {
                FedToast.toastMessage(R.string.auth_p_input_verify_code)
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(pwd)) {
                FedToast.toastMessage(R.string.auth_password_not_empty)
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(confirmPwd)) {
                FedToast.toastMessage(R.string.auth_confirm_password_not_empty)
                return@setOnClickListener
            }
            // Length is measured after trimming, so 5 or 21 characters are rejected while 6 and 20
            // pass.
            if (pwd.length < 6 || pwd.length > 20) {
                FedToast.toastMessage(R.string.auth_password_length_check)
                return@setOnClickListener
            }
            if (pwd != confirmPwd) {
                FedToast.toastMessage(R.string.auth_password_inconformity)
                return@setOnClickListener
            }

            // confirmPwd is sent as well, even though the check above guarantees it equals pwd.
            val disposable = mViewModel.forgetPassword(phone, verifyCode, pwd, confirmPwd)
                .doOnSubscribe { WaitDialog.show("") }
                .subscribe { result, error ->
                    if (error != null) {
                        TipDialog.show(error.message ?: "", WaitDialog.TYPE.ERROR)
                    } else {
                        if (result) {
                            // On success this opens the login route built from the phone number
                            // and then dismisses the wait dialog; a false result shows a failure
                            // tip instead.
                            ARouter.getInstance().build(RouteTable().buildLoginUri(phone))
                                .navigation()
                            WaitDialog.dismiss()
                        } else {
                            TipDialog.show(R.string.auth_modify_pwd_fail, WaitDialog.TYPE.ERROR)
                        }
                    }
                }
            addSubscription(disposable)
        }
    }

}
