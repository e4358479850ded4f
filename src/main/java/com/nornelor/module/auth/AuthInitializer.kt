/*
 * Startup initializer for the auth module; its dependency list is empty, so androidx.startup has
 * no other initializer it must run first.
 */
package com.nornelor.module.auth

import android.content.Context
import androidx.startup.Initializer
import com.nornelor.feature.base.BaseApplication

class AuthInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        val isValidContext = context is BaseApplication;
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf();
    }
}
