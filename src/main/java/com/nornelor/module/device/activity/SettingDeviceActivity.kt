/*
 * Shows a switch for the device's speech setting and keeps it in sync with the view model. On
 * create, the Single from getSpeechEnable sets the switch's starting state. Each later toggle
 * sends the new value through enableSpeech. Both subscriptions are handed to addSubscription on
 * the base activity.
 */
package com.nornelor.module.device.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.device.databinding.ActivityDeviceSettingBinding
import com.nornelor.module.device.viewmodel.SettingDeviceVModel
import com.nornelor.widget.OnCheckChangedListener
import io.reactivex.CompletableObserver
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class SettingDeviceActivity : BaseViewBindingActivity<ActivityDeviceSettingBinding>() {

    private val mViewModel by lazy { ViewModelProvider(this).get(SettingDeviceVModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                finish()
            }
        })

        // If this Single fails, the error is only printed, and the switch keeps whatever state the
        // layout gives it.
        mViewModel.getSpeechEnable()
            .subscribe(object : SingleObserver<Boolean> {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onSuccess(t: Boolean) {
                    mBinding.switchBtn.checked = t
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })

        mBinding.switchBtn.setOnCheckChangedListener(object : OnCheckChangedListener {
            override fun onChange(checked: Boolean) {
                // Every toggle starts its own Completable, so rapid toggles can have several
                // requests in flight, each adding its own subscription.
                mViewModel.enableSpeech(checked)
                    .subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {
                            addSubscription(d)
                        }

                        override fun onComplete() {

                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            // Revert the switch when the change could not be applied
                            mBinding.switchBtn.checked = !checked
                        }
                    })
            }
        })
    }
}
