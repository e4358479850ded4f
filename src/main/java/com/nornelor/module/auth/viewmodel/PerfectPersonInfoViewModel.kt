/*
 * Holds a profile form preset with default values and saves it. editUserInfo sends the whole bean
 * with mode "1", then fetches the user info again, and turns the chain into a single true or an
 * error.
 */
package com.nornelor.module.auth.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.auth.LoginInfoBean
import com.nornelor.feature.base.network.FedException
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.auth.R
import com.nornelor.module.auth.repository.AuthRepository
import io.reactivex.Single

/**
 * 完善个人信息
 */
class PerfectPersonInfoViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Preset values let the form show gender "1", birthday 1990-1-1, height 170 and weight 70
     * before any edit.
     */
    val userLiveData = MutableLiveData(LoginInfoBean(
        gender = "1",
        birthday = "1990-1-1",
        height = "170",
        weight = "70"
    ))


    //==========Repository
    private val mAuthRepository: AuthRepository by lazy { AuthRepository() }


    fun editUserInfo(userInfo: LoginInfoBean): Single<Boolean> {
        // Passes "1" here, where PersonInfoVModel passes "2" for its one-field edits.
        return mAuthRepository.editUserInfo(userInfo, "1")
            .flatMap {
                // A false save becomes a FedException carrying the localized failure text, so
                // subscribers get an error rather than false. The fetched LoginInfoBean is dropped
                // by the next flatMap, so a success always emits true.
                if (it) mAuthRepository.fetchUserInfo()
                else Single.error<LoginInfoBean>(FedException(getApplication<Application>().getString(R.string.auth_user_info_save_fail)))
            }
            .flatMap { Single.just(true) }
            .io2Main()
    }
}
