/*
 * ARouter provider with one exit call; toLogin defaults to true and phone to empty.
 */
package com.nornelor.feature.base.module.auth

import com.alibaba.android.arouter.facade.template.IProvider

interface IAuthModule : IProvider {
    fun exit(toLogin: Boolean = true, phone: String = "")
}
