package com.nornelor.module.device.provider

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.feature.base.module.device.IDeviceProvider
import com.nornelor.feature.base.module.main.VersionInfo
import com.nornelor.module.device.repository.MotionRepository
import com.nornelor.module.device.widget.FirmwareUpgradeDialog
import io.reactivex.Single

/**
 * Device-module entry point. init keeps no state; the repository is built on the first version
 * check.
 */
class DeviceProvider : IDeviceProvider {
    override fun init(context: Context) {}

    private val mDeviceRepository: MotionRepository by lazy { MotionRepository() }

    // This interface carries no device name or pid, so "" and 0 send none, as the home screens
    // do for a missing one. A reply without version info ends in an error.
    override fun checkFirmwareVersion(
        firmwareVersion: String,
        playType: String,
    ): Single<VersionInfo> = mDeviceRepository.fetchFirmwareUpgradeVersion(firmwareVersion, playType, "", 0)
        .map { it.versionInfo }

    override fun showFirmwareUpgradeDialog(
        fragmentActivity: FragmentActivity,
        lifecycleOwner: LifecycleOwner,
        bleManager: IBleManager,
        currentVersion: String,
        newVersionInfo: VersionInfo,
    ) {
        // Each call builds and shows a new dialog; nothing here keeps a reference to it.
        FirmwareUpgradeDialog(fragmentActivity, lifecycleOwner, bleManager)
            .setCurrentVersion(currentVersion)
            .setNewVersionInfo(newVersionInfo)
            .show()
    }
}
