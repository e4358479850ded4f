/*
 * Shows the installed version name and a check-version row whose look depends on an upgrade query
 * to the main module. onCreate wires the back button and the row taps, then starts
 * checkNewVersion. The query runs on the io scheduler and its result comes back on the main
 * thread, where onSuccess stores any newer VersionInfo in mNewVersionInfo. The check-version row
 * opens the upgrade dialog only once that field is set, so taps before the reply, after an error,
 * or when no newer version exists do nothing.
 */
package com.nornelor.module.setting.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.module.main.IMainModule
import com.nornelor.feature.base.module.main.VersionInfo
import com.nornelor.feature.base.module.main.VersionInfoWrap
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.setting.R
import com.nornelor.module.setting.databinding.ActivityAboutBinding
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AboutActivity : BaseViewBindingActivity<ActivityAboutBinding>() {
    private var lastClickTime = 0L
    private var count = 0
    /**
     * Looked up lazily from the router on first use; it resolves to null when the route yields an
     * object that is not an IMainModule, and then both the version check and the upgrade dialog
     * are skipped without any message.
     */
    private val mMainModule: IMainModule? by lazy {
        ARouter.getInstance().build("/main/service").navigation().let {
            if (it is IMainModule) {
                it
            } else {
                null
            }
        }
    }
    /**
     * Set only in onSuccess when the reply carries a versionInfo, and null otherwise.
     */
    private var mNewVersionInfo: VersionInfo? = null

    @StatisticAfter(eventId = "A000001",keys = ["page_type"]
        ,values = ["about_page"])
    /**
     * The body only delegates to super; the override is there to carry the StatisticAfter
     * annotation.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener{
            override fun onBackNavClicked() {
                finish()
            }
        })
        // A version name of 1.2.3, for example, is shown as V1.2.3.
        mBinding.currentVersion.setValue("V${AppUtils.getAppVersionName()}")
        mBinding.layoutCheckVersion.root.setOnClickListener {
            mNewVersionInfo?.apply {
                mMainModule?.showAppUpgradeDialog(this@AboutActivity, this)
            }
        }
        // Counts taps on the company name that follow each other within 500 ms
        mBinding.companyName.setOnClickListener {
            // A tap within 500 ms of the previous one extends the run: taps at 0, 300 and 700 ms
            // give a count of 3, and a fourth tap at 1300 ms resets it to 1.
            if (System.currentTimeMillis() - lastClickTime < 500) {
                count++
            } else {
                count = 1
            }
            lastClickTime = System.currentTimeMillis()
        }
        checkNewVersion()
    }
    private fun checkNewVersion() {
        // Every step is a safe call, so a missing module sends no request and the row keeps its
        // layout defaults.
        mMainModule?.fetchAppUpgradeVersion(AppUtils.getAppVersionName())
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : SingleObserver<VersionInfoWrap> {
                override fun onSubscribe(d: Disposable) {
                    // The subscription is handed to the activity's addSubscription, so it is
                    // tracked with the screen's other subscriptions.
                    this@AboutActivity.addSubscription(d)
                }

                override fun onError(e: Throwable) {
                    // Errors are only logged, so the row keeps its initial state and
                    // mNewVersionInfo stays null.
                    e.printStackTrace()
                }

                override fun onSuccess(t: VersionInfoWrap) {
                    // A non-null versionInfo means an upgrade is available: the row shows the
                    // has-newest text with the red dot and arrow. A null one shows the
                    // newest-version text and hides both.
                    t.versionInfo?.let {
                        mNewVersionInfo = it
                        mBinding.layoutCheckVersion.value.setText(R.string.s_has_newest_version)
                        mBinding.layoutCheckVersion.value.setTextColor(Color.parseColor("#222222"))
                        mBinding.layoutCheckVersion.redPoint.setVisibility(View.VISIBLE)
                        mBinding.layoutCheckVersion.arrow.setVisibility(View.VISIBLE)
                    } ?: run {
                        mBinding.layoutCheckVersion.value.setText(R.string.s_newest_version)
                        mBinding.layoutCheckVersion.value.setTextColor(Color.parseColor("#999999"))
                        mBinding.layoutCheckVersion.redPoint.setVisibility(View.GONE)
                        mBinding.layoutCheckVersion.arrow.setVisibility(View.GONE)
                    }

                }
            })
    }
}
