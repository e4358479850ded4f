/*
 * Shows one switch for the notification setting and keeps it in step with
 * NotificationSettingVModel. On create, getNotify's Single reports the stored value and sets the
 * switch. Each user toggle calls enableNotify, and if that Completable fails the switch is flipped
 * back to its previous state. Every Disposable is passed to addSubscription from the base
 * activity.
 */
package com.nornelor.module.setting.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.setting.databinding.ActivityNotificationSettingBinding
import com.nornelor.module.setting.viewmodel.NotificationSettingVModel
import com.nornelor.widget.OnCheckChangedListener
import io.reactivex.CompletableObserver
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class NotificationSettingActivity : BaseViewBindingActivity<ActivityNotificationSettingBinding>() {
    /**
     * Created lazily on first use, which is the getNotify call in onCreate, after super.onCreate
     * has run.
     */
    private val mViewModel: NotificationSettingVModel by lazy {
        ViewModelProvider(this).get(NotificationSettingVModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                finish()
            }

        })

        mViewModel
            .getNotify()
            .subscribe(object : SingleObserver<Boolean> {
                override fun onSuccess(t: Boolean) {
                    mBinding.switchBtn.checked = t
                }

                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })

        mBinding.switchBtn.setOnCheckChangedListener(object : OnCheckChangedListener {
            override fun onChange(checked: Boolean) {
                mViewModel.enableNotify(checked)
                    .subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {
                            addSubscription(d)
                        }

                        // Nothing to do on success, because the switch already shows the value the
                        // user chose.
                        override fun onComplete() {
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            // Restores the prior state. For example, a failed attempt to turn
                            // notifications on (checked = true) sets the switch back to false.
                            mBinding.switchBtn.checked = !checked
                        }
                    })
            }

        })
    }
}
