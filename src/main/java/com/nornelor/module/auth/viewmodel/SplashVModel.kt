/*
 * Exposes the user-info fetch of a lazily created AuthRepository as a Single<LoginInfoBean>,
 * passed through io2Main before it is returned.
 */
package com.nornelor.module.auth.viewmodel

import android.app.Application
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.auth.LoginInfoBean
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.auth.repository.AuthRepository
import io.reactivex.Single

class SplashVModel(application: Application) : BaseViewModel(application) {

    /**
     * Created on first use, so a view model that is never asked for user info never builds a
     * repository.
     */
    private val mAuthRepository by lazy { AuthRepository() }

    fun fetchUserInfo(): Single<LoginInfoBean> {
        return mAuthRepository.fetchUserInfo().io2Main()
    }

}
