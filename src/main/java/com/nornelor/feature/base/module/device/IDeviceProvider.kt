/*
 * Declares a routable device service: the firmware check emits one VersionInfo, which a caller can
 * then pass, together with the current version and a BLE manager, to the upgrade dialog.
 */
package com.nornelor.feature.base.module.device

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.alibaba.android.arouter.facade.template.IProvider
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.feature.base.module.main.VersionInfo

import io.reactivex.Single

interface IDeviceProvider : IProvider {
    fun checkFirmwareVersion(
        firmwareVersion: String,
        playType: String = "1"
    ): Single<VersionInfo>

    fun showFirmwareUpgradeDialog(
        fragmentActivity: FragmentActivity,
        lifecycleOwner: LifecycleOwner,
        bleManager: IBleManager,
        currentVersion: String,
        versionInfo: VersionInfo
    )

}
