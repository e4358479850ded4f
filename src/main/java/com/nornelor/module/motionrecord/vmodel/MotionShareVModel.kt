/*
 * Fetches the common setting through a lazily created MotionRecordRepository and exposes its QR
 * code URI in mQrCode.
 */
package com.nornelor.module.motionrecord.vmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.motionrecord.repository.MotionRecordRepository
import io.reactivex.Completable

class MotionShareVModel(application: Application) : BaseViewModel(application) {

    val mQrCode = MutableLiveData<String>()

    private val mRepository: MotionRecordRepository by lazy {
        MotionRecordRepository()
    }


    /**
     * 获取二维码
     */
    fun getCommonSetting(): Completable {
        // The same setting call as MotionDetailVModel.getShareImgList, reading only qrcode_uri;
        // mQrCode is posted only after subscription and a successful fetch.
        return mRepository.getCommonSetting().flatMapCompletable {
                mQrCode.postValue(it.qrcode_uri)
                Completable.complete()
        }.io2Main()
    }
}
