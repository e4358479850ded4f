/*
 * One shared SPUtils preference store, named after the app's package name and created when this
 * file's class initializes.
 */
package com.nornelor.feature.base.utils

import com.blankj.utilcode.util.SPUtils
import com.nornelor.feature.base.AppContext

val defaultPrefs: SPUtils = SPUtils.getInstance("${AppContext.app().packageName}")
