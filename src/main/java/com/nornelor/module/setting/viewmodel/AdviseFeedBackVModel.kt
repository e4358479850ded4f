/*
 * Backs the feedback screen by holding the list of picked images and forwarding a submission to
 * SettingRepository, wrapped with io2Main.
 */
package com.nornelor.module.setting.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.setting.repository.SettingRepository
import io.reactivex.Single

class AdviseFeedBackVModel(application: Application) : BaseViewModel(application) {

    /**
     * Starts as an empty list rather than null, so observers can read it before any image is
     * added.
     */
    val imageItems = MutableLiveData<MutableList<ImageData>>(ArrayList())

    private val mSettingRepository = lazy { SettingRepository() }

    /**
     * Returns an unsubscribed Single. The request only runs when the caller subscribes, and server
     * failures arrive as errors.
     */
    fun feedback(feedTypes: String, desc: String, imgUris: List<String>, phone: String, name: String): Single<Boolean> {
        return mSettingRepository.value.feedback(feedTypes, desc, imgUris, phone, name).io2Main()
    }

}
