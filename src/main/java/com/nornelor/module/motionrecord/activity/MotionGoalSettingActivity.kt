/*
 * Lets the user pick a weekly exercise goal on two ruler widgets, one for days per week and one
 * for minutes per day, then saves it through the view model and returns it to the caller. ARouter
 * injection replaces the two default fields with intent extras before the rulers are set up. The
 * confirm button reads both rulers and subscribes to the save Completable, with a wait dialog
 * shown while it runs. On completion it puts the same two values into the result intent, under the
 * keys the injector reads, and finishes.
 */
package com.nornelor.module.motionrecord.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.R
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.motionrecord.databinding.ActivityMotionGoalBinding
import com.nornelor.module.motionrecord.vmodel.MotionGoalSettingVModel
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

class MotionGoalSettingActivity : BaseViewBindingActivity<ActivityMotionGoalBinding>() {
    @JvmField
    var mDayPerWeek = 4

    @JvmField
    var mMinutePerDay = 45

    private val mViewModel by lazy {
        ViewModelProvider(this)[MotionGoalSettingVModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the rulers are set up below, because it overwrites both fields from
        // the intent extras.
        ARouter.getInstance().inject(this)
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                finish()
            }
        })

        mBinding.tvDay.text = "$mDayPerWeek"
        // The range is 1 to 7 in steps of 1. The listener only mirrors the ruler into the label;
        // nothing is saved until confirm is pressed.
        mBinding.daysRulerView.setValue(mDayPerWeek.toFloat(), 1f, 7f, 1f)
        mBinding.daysRulerView.setOnValueChangeListener { value: Float ->
            mBinding.tvDay.text = "${value.toInt()}"
        }

        mBinding.tvTime.text = "$mMinutePerDay"
        // The range is 15 to 120 minutes in steps of 15, so the default of 45 is the third step.
        mBinding.timeRulerView.setValue(mMinutePerDay.toFloat(), 15f, 120f, 15f)
        mBinding.timeRulerView.setOnValueChangeListener { value: Float ->
            mBinding.tvTime.text = "${value.toInt()}"
        }

        mBinding.btnConfirm.setOnClickListener {
            // The values come from the rulers, not the labels, and toInt drops any fraction from
            // the float.
            val dayPerWeek = mBinding.daysRulerView.selectorValue.toInt()
            val minutePerDay = mBinding.timeRulerView.selectorValue.toInt()
            mViewModel.setConfig(dayPerWeek, minutePerDay)
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        // The dialog is shown as soon as the subscription starts, before any
                        // result arrives.
                        WaitDialog.show("")
                    }

                    override fun onComplete() {
                        WaitDialog.dismiss()
                        val intent = Intent()
                        // These are the keys the injector reads, so the caller can pass these
                        // extras back when it launches the screen again.
                        intent.putExtra("dayPerWeek", dayPerWeek)
                        intent.putExtra("minutePerDay", minutePerDay)
                        setResult(RESULT_OK, intent);
                        finish()
                    }

                    override fun onError(e: Throwable) {
                        // On error no result is set and the activity stays open, so the user can
                        // confirm again.
                        TipDialog.show(e.message, WaitDialog.TYPE.ERROR)
                    }
                }
                )
        }
    }

    override fun initStatusBar() {
        window.statusBarColor = resources.getColor(R.color.white)
        getWindow().getDecorView().systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.navigationBarColor = resources.getColor(R.color.white)
    }

    /**
     * This annotation ties a statistics event for this page type to the otherwise empty onStart
     * override.
     */
    @StatisticAfter(eventId = "A000001", keys = ["page_type"], values = ["record_weekgoal_page"]
)
    override fun onStart() {
        super.onStart()
    }
}
