/*
 * ARouter provider contract that fetches upgrade version information for a given app version.
 */
package com.nornelor.feature.base.module.main

import com.alibaba.android.arouter.facade.template.IProvider
import io.reactivex.Single

interface IMainModuleService : IProvider {

    fun fetchAppUpgradeVersion(appVersion: String): Single<VersionInfo>
}
