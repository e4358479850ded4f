/*
 * Changes the password from three input fields. The confirm button trims the fields, checks them,
 * and then subscribes to the view model's reset call while a wait dialog is shown. A true result
 * shows a success tip, starts a disconnect on each entry returned by getBleManager() and calls
 * AuthManager.exit. A false result or an error shows an error tip. Every subscription is passed to
 * addSubscription, so the base activity holds it.
 */
package com.nornelor.module.auth.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.KeyboardUtils
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.auth.R
import com.nornelor.module.auth.databinding.ActivityModifyPasswordBinding
import com.nornelor.module.auth.export.AuthManager
import com.nornelor.module.auth.viewmodel.ModifyPasswordVModel
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ModifyPasswordActivity : BaseViewBindingActivity<ActivityModifyPasswordBinding>() {

    /**
     * Assigned at the start of onCreate, before any listener that reads it is registered.
     */
    private lateinit var mViewModel: ModifyPasswordVModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(ModifyPasswordVModel::class.java)
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() = finish()
        })
        // The 500 ms delayed post runs after onCreate has returned, so focus and the keyboard are
        // requested once the screen is showing rather than while it is being created.
        Handler(Looper.getMainLooper()).postDelayed({
            mBinding.oldPassword.requestFocus()
            KeyboardUtils.showSoftInput(this)
        }, 500)
        mBinding.btnConfirm.setOnClickListener {
            val oldPassword = mBinding.oldPassword.text.toString().trim()
            val password = mBinding.password.text.toString().trim()
            val confirmPassword = mBinding.confirmPassword.text.toString().trim()
            // Lengths are counted after trim. For example, "  abcdef  " counts as 6 and passes,
            // while "abcde" (5) or a 21-character entry shows the length toast and stops the
            // click.
            if (oldPassword.length < 6 || oldPassword.length > 20) {
                FedToast.toastMessage(R.string.auth_password_length_check)
                return@setOnClickListener
            }
            // The new password follows the same 6 to 20 rule. The confirmation field needs no
            // length check of its own, because the equality test below forces it to match this
            // one.
            if (password.length < 6 || password.length > 20) {
                FedToast.toastMessage(R.string.auth_password_length_check)
                return@setOnClickListener
            }
            if (password != confirmPassword) {
                FedToast.toastMessage(R.string.auth_password_inconformity)
                return@setOnClickListener
            }
            // doOnSubscribe opens the wait dialog at the moment the request is subscribed. The
            // result then arrives as a (result, error) pair, in which a non-null error takes
            // precedence.
            val disposable = mViewModel.resetPwd(oldPassword, password, confirmPassword)
                    .doOnSubscribe {
                        WaitDialog.show(R.string.auth_modify_pwd_pending)
                    }
                    .subscribe { result, e ->
                        if (e != null) {
                            // A null error message falls back to an empty string for the tip.
                            TipDialog.show(e.message ?: "", WaitDialog.TYPE.ERROR)
                            return@subscribe
                        }
                        if (result) {
                            TipDialog.show(R.string.auth_modify_pwd_success)
                            // 修改密码成功断开连接 执行登出操作
                            for (ble in getBleManager()) {
                                ble.disconnect()
                                        .subscribe(object : Observer<Boolean> {
                                            override fun onSubscribe(d: Disposable) {
                                                addSubscription(d)
                                            }

                                            override fun onNext(t: Boolean) {
                                            }

                                            override fun onError(e: Throwable) {
                                                e.printStackTrace()
                                            }

                                            override fun onComplete() {
                                            }

                                        })
                            }
                            // Runs straight after the disconnect subscriptions are started, not
                            // after they complete.
                            AuthManager.exit(true)
                        } else {
                            TipDialog.show(R.string.auth_modify_pwd_fail, WaitDialog.TYPE.ERROR)
                        }
                    }
            addSubscription(disposable)
        }
    }

    /**
     * Returning true enables the base activity's BLE manager, which getBleManager() iterates after
     * a successful change.
     */
    override fun enableBleManager(): Boolean {
        return true
    }

    /**
     * These four device types are the ones this screen hands to the base class for its BLE
     * service.
     */
    override fun initBleService(): Array<BleDevice> {
        return arrayOf(BleDevice.BIKE, BleDevice.SLIDE, BleDevice.Elliptic, BleDevice.Rower)
    }
}
