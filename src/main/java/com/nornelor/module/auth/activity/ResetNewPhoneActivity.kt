/*
 * Changes the account's phone number. The user types a new number and the verification code sent
 * to it, and these are submitted along with the old phone and old code that arrive as Intent
 * extras. onCreate does all the wiring: it reads the extras, moves the focus and keyboard between
 * the two fields, and sets up the fetch-code and confirm buttons. Both buttons call
 * ModifyPhoneViewModel Singles, show a wait dialog while subscribed, and report the result through
 * TipDialog. On success, the cached login user's phone is updated before routing to the account
 * security screen.
 */
package com.nornelor.module.auth.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.module.auth.LoginInfoBean
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.auth.R
import com.nornelor.module.auth.databinding.ActivityResetNewPhoneBinding
import com.nornelor.module.auth.viewmodel.ModifyPhoneViewModel
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class ResetNewPhoneActivity : BaseViewBindingActivity<ActivityResetNewPhoneBinding>() {

    /**
     * Assigned at the start of onCreate, before any listener that uses it can fire.
     */
    private lateinit var mViewModel: ModifyPhoneViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(ModifyPhoneViewModel::class.java)
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                finish()
            }
        })
        // If an extra is missing, its field stays an empty string, and that empty value is passed
        // unchanged to modifyPhone.
        intent?.let {
            mOldPhone = it.getStringExtra(EXTRA_OLD_PHONE).orEmpty()
            mOldCode = it.getStringExtra(EXTRA_OLD_CODE).orEmpty()
        }

        // The focus and keyboard request is posted to the main looper 500 ms later, so it happens
        // after the screen has appeared rather than during onCreate.
        Handler(Looper.getMainLooper()).postDelayed({
            mBinding.phoneNum.requestFocus()
            KeyboardUtils.showSoftInput(this)
        }, 500)

        mBinding.phoneNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Move focus to the code field once a full 11-digit number is entered
            override fun afterTextChanged(s: Editable?) {
                // Elvis binds tighter than >=, so a null Editable counts as length 0. The check
                // runs on every edit while the text is 11 or more characters long, so each such
                // edit moves focus back to the code field.
                if (s?.length ?: 0 >= 11) {
                    mBinding.verifyCode.requestFocus()
                    KeyboardUtils.showSoftInput(mBinding.verifyCode)
                }
            }

        })

        mBinding.btnFetchCode.setOnClickListener {
            val phone = mBinding.phoneNum.text.toString()
            // The empty check comes before the format check so a blank field gets its own message
            // instead of the format error.
            if (StringUtils.isEmpty(phone)) {
                FedToast.toastMessage(R.string.auth_input_telphone)
                return@setOnClickListener
            }
            if (!RegexUtils.isMobileExact(phone)) {
                FedToast.toastMessage(R.string.auth_telephone_format_error)
                return@setOnClickListener
            }
            val disposable = mViewModel.fetchCode(phone)
                .doOnSubscribe {
                    WaitDialog.show(R.string.auth_verify_code_pending)
                }.subscribe { b, e ->
                    if (e != null) {
                        TipDialog.show(e.message.orEmpty(), WaitDialog.TYPE.ERROR)
                    } else {
                        if (b) {
                            TipDialog.show(R.string.auth_verify_code_send, WaitDialog.TYPE.SUCCESS)
                        } else {
                            TipDialog.show(R.string.auth_fetch_verify_code_fail, WaitDialog.TYPE.ERROR)
                        }
                    }
                }
            // The Disposable goes to the base class's addSubscription rather than being kept here.
            addSubscription(disposable)
        }

        mBinding.btnConfirm.setOnClickListener {
            val phone = mBinding.phoneNum.text.toString().trim()
            val code = mBinding.verifyCode.text.toString().trim()
            if (StringUtils.isEmpty(phone)) {
                FedToast.toastMessage(R.string.auth_telephone_cannot_empty)
                return@setOnClickListener
            }
            if (!RegexUtils.isMobileExact(phone)) {
                FedToast.toastMessage(R.string.auth_telephone_format_error)
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(code)) {
                FedToast.toastMessage(R.string.auth_p_input_verify_code)
                return@setOnClickListener
            }
            // The old phone and old code taken from the extras are sent together with the new,
            // trimmed phone and code.
            val disposable = mViewModel.modifyPhone(mOldPhone, mOldCode, phone, code)
                .doOnSubscribe {
                    WaitDialog.show(R.string.auth_modify_phone_pending)
                }.subscribe { b, e ->
                    if (e != null) {
                        TipDialog.show(e.message.orEmpty(), WaitDialog.TYPE.ERROR)
                    } else {
                        if (b) {
                            TipDialog.show(R.string.auth_modify_phone_success, WaitDialog.TYPE.SUCCESS)
                            // Only the phone field of the cached user changes. If no user is
                            // cached, the update is skipped but navigation still happens.
                            val userBean: LoginInfoBean? = AppContext.get()
                                .getLoginUser().value
                            if (userBean != null) {
                                userBean.phone = phone
                                AppContext.get().setLoginUser(userBean)
                            }
                            // With FLAG_ACTIVITY_CLEAR_TOP, if the account security screen is
                            // already in the back stack, every activity above it, this one
                            // included, is closed.
                            ARouter.getInstance()
                                .build("/auth/AccountSecurityActivity")
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .navigation()
                        } else {
                            TipDialog.show(R.string.auth_modify_phone_fail, WaitDialog.TYPE.ERROR)
                        }
                    }
                }
            addSubscription(disposable)
        }
    }

    companion object {
        const val EXTRA_OLD_PHONE = "EXTRA_OLD_PHONE"
        const val EXTRA_OLD_CODE = "EXTRA_OLD_CODE"
    }

    /**
     * Filled once in onCreate from EXTRA_OLD_PHONE and EXTRA_OLD_CODE; otherwise they stay "".
     */
    private var mOldPhone: String = ""
    private var mOldCode: String = ""

}
