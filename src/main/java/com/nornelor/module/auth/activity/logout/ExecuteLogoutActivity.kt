/*
 * Carries out account deletion: the button calls the view model's logout, and when it returns true
 * the activity disconnects each device from getBleManager and then calls AuthManager.exit(true).
 * An error or a false result shows an error tip instead, and nothing else happens. The devices
 * come from initBleService, and BLE handling is turned on by enableBleManager. The logout
 * disposable and each disconnect's disposable are passed to addSubscription.
 */
package com.nornelor.module.auth.activity.logout

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.auth.R
import com.nornelor.module.auth.databinding.ActivityExecuteLogoutBinding
import com.nornelor.module.auth.export.AuthManager
import com.nornelor.module.auth.viewmodel.LogoutVModel
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ExecuteLogoutActivity : BaseViewBindingActivity<ActivityExecuteLogoutBinding>() {
    private val mViewModel: LogoutVModel by lazy {
        ViewModelProvider(this).get(LogoutVModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                finish()
            }
        })
        mBinding.btnLogoutAccount.setOnClickListener {
            val disposable = mViewModel.logout()
                .doOnSubscribe { WaitDialog.show("") }
                .subscribe { result, throwable ->
                    throwable?.let {
                        TipDialog.show(it.message ?: "", WaitDialog.TYPE.ERROR)
                    } ?: run {
                        if (result) {
                            WaitDialog.dismiss()
                            // The disconnects are only subscribed, not awaited: AuthManager.exit
                            // runs straight after the loop, whatever their outcome.
                            for (ble in getBleManager()) {
                                ble.disconnect()
                                    .subscribe(object : Observer<Boolean> {
                                        // Each disconnect's disposable is handed to
                                        // addSubscription as soon as it subscribes.
                                        override fun onSubscribe(d: Disposable) {
                                            addSubscription(d)
                                        }

                                        override fun onNext(t: Boolean) {
                                        }

                                        // A failed disconnect is only printed, so it neither stops
                                        // the loop nor blocks the exit.
                                        override fun onError(e: Throwable) {
                                            e.printStackTrace()
                                        }

                                        override fun onComplete() {
                                        }
                                    })
                            }
                            AuthManager.exit(true)
                        } else {
                            TipDialog.show(
                                R.string.auth_logout_account_fail, WaitDialog.TYPE.ERROR
                            )
                        }
                    }
                }
            addSubscription(disposable)
        }
    }

    /**
     * Lists the four device types the base activity gets for its BLE handling; getBleManager in
     * onCreate iterates the managers built from this list.
     */
    override fun initBleService(): Array<BleDevice> {
        return arrayOf(BleDevice.SLIDE,BleDevice.BIKE,BleDevice.Elliptic,BleDevice.Rower)
    }

    override fun enableBleManager(): Boolean {
        return true
    }
}
