/*
 * Implements IAuthModule by passing exit straight to AuthManager; init does nothing.
 */
package com.nornelor.module.auth.provider

import android.content.Context
import com.nornelor.feature.base.module.auth.IAuthModule
import com.nornelor.module.auth.export.AuthManager

class AuthModuleService : IAuthModule {
    override fun init(context: Context?) {

    }

    override fun exit(toLogin: Boolean,phone: String) {
        AuthManager.exit(toLogin, phone)
    }
}
