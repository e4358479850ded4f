package com.nornelor.module.main.mine.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.record.IRecordModule
import com.nornelor.feature.base.module.record.PCRecordStatInfo
import com.nornelor.feature.base.module.record.TargetStatus
import com.nornelor.feature.base.module.setting.ISettingModule
import com.nornelor.feature.base.viewmodel.BaseViewModel

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MyViewModel(application: Application) :
    BaseViewModel(application) {

    /**
     * Observers get these three values only through fetchPCIndex; failures leave earlier values in
     * place.
     */
    val targetStatus = MutableLiveData<List<TargetStatus>>()
    val recordStatInfo = MutableLiveData<PCRecordStatInfo>()
    val freeLimit = MutableLiveData<String>()
    /**
     * Starts false, so observers see no unread messages before fetchMessageStatus succeeds.
     */
    val unReadMsg = MutableLiveData<Boolean>(false)
    /**
     * Resolved once per view model by route path; the cast throws if nothing under that path
     * implements IRecordModule.
     */
    private val mRecordRepo: IRecordModule =
        ARouter.getInstance().build("/record/service")
            .navigation() as IRecordModule

    fun fetchPCIndex(timeStart: String, timeEnd: String) {
        // The values are posted inside flatMap on the io thread, so postValue rather than setValue
        // is required. The true result is only a completion signal.
        mRecordRepo.fetchPCIndex(timeStart, timeEnd).flatMap {
            targetStatus.postValue(it.target_status_list)
            recordStatInfo.postValue(it.best_rank_info)
            freeLimit.postValue(it.free_limit)
            Single.just(true)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Boolean> {
                override fun onSuccess(t: Boolean) {
                }

                override fun onSubscribe(d: Disposable) {
                    // Registered with the base view model so the request can be disposed along
                    // with it.
                    addSubscription(d)
                }

                // Errors are only logged; no LiveData is updated.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    fun fetchMessageStatus() {
        // Looked up again on every call rather than kept in a field.
        val settingModule = ARouter.getInstance().build("/setting/service")
            .navigation() as ISettingModule
        settingModule.fetchMessageStatus().io2Main().subscribe(object : SingleObserver<Boolean> {
            override fun onSuccess(t: Boolean) {
               unReadMsg.postValue(t)
            }

            override fun onSubscribe(d: Disposable) {
                this@MyViewModel.addSubscription(d)
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }
        })
    }
}
