/*
 * logout returns the Single from the repository's delete() through io2Main; it clears no local
 * login state itself.
 */
package com.nornelor.module.auth.viewmodel

import android.app.Application
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.auth.repository.AuthRepository
import io.reactivex.Single

class LogoutVModel(application: Application) : BaseViewModel(application) {

    private val mAuthRepository by lazy { AuthRepository() }

    fun logout(): Single<Boolean> {
        return mAuthRepository.delete().io2Main()
    }
}
