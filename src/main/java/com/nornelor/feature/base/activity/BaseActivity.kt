package com.nornelor.feature.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.module.record.IRecordModule
import com.nornelor.feature.base.module.statistic.StatisticAbility
import com.nornelor.feature.base.utils.BaseHelper
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.math.abs

/**
 * Base of every screen: keeps it in ActivityManager, disposes its subscriptions, reports its page
 * to UMeng, and, when enableCheckTimeDialog is true, warns once a start when the phone's clock is
 * more than MAX_CLOCK_DRIFT_SECONDS away from the server's (us/timestamp/).
 */
abstract class BaseActivity : AppCompatActivity(), StatisticAbility {
    companion object {
        const val MAX_CLOCK_DRIFT_SECONDS = 300
    }

    private val mCompositeDisposable by lazy { CompositeDisposable() }

    fun addSubscription(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    open fun enableCheckTimeDialog(): Boolean = false

    override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
        return hashMapOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityManager.add(this)
    }

    override fun onStart() {
        super.onStart()
        if (enableCheckTimeDialog()) {
            val recordModule = ARouter.getInstance().build(RouteTable.RecordService).navigation() as IRecordModule
            addSubscription(recordModule.getTimestamp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ serverSeconds ->
                    if (abs(System.currentTimeMillis() / 1000 - serverSeconds) > MAX_CLOCK_DRIFT_SECONDS) {
                        BaseHelper.checkTimeDialog(this, serverSeconds.toLong())
                    }
                }, { it.printStackTrace() }))
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityManager.remove(this)
        mCompositeDisposable.clear()
    }
}
