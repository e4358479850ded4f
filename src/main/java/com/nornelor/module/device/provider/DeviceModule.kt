/*
 * Implements the device module contract by handing firmware checks and motion record reports to a
 * lazily created MotionRepository, and by building the OTA upgrade dialog. The repository's
 * Singles are returned unchanged. The single-record overloads wrap the record in a one-element
 * list, call the list version, and keep only the first returned status. init does nothing, so the
 * repository is created on first use.
 */
package com.nornelor.module.device.provider

import android.content.Context

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.feature.base.module.device.DetailReportStatus
import com.nornelor.feature.base.module.device.FtmsMotionRecordDetail
import com.nornelor.feature.base.module.device.IDeviceModule
import com.nornelor.feature.base.module.device.ReportRecord
import com.nornelor.feature.base.module.device.ReportStatus
import com.nornelor.feature.base.module.main.VersionInfo
import com.nornelor.feature.base.module.main.VersionInfoWrap
import com.nornelor.feature.base.module.record.BaseContent
import com.nornelor.module.device.repository.MotionRepository
import com.nornelor.module.device.widget.OTAUpgradeDialog
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback

import io.reactivex.Single

class DeviceModule : IDeviceModule {

    override fun init(context: Context) {

    }

    /**
     * Created on first access and then shared by every call on this instance.
     */
    private val mDeviceRepository: MotionRepository by lazy { MotionRepository()}

    override fun checkFirmwareVersion(
        firmwareVersion: String,
        playType: String,
        bluetoothName: String,
        pid: Int
    ): Single<VersionInfoWrap> =
        mDeviceRepository.fetchFirmwareUpgradeVersion(firmwareVersion, playType, bluetoothName, pid)


    /**
     * The dialog gets the activity, BLE manager and callback. The current and new versions are set
     * on the builder before show(), and this method returns whatever show() returns.
     */
    override fun showFirmwareUpgradeDialog(
        fragmentActivity: FragmentActivity,
        lifecycleOwner: LifecycleOwner,
        bleManager: IBleManager,
        currentVersion: String,
        versionInfo: VersionInfo,
        dialogLifecycleCallback: DialogLifecycleCallback<CustomDialog>
    ) = OTAUpgradeDialog(fragmentActivity, bleManager, dialogLifecycleCallback)
        .setCurrentVersion(currentVersion)
        .setNewVersionInfo(versionInfo)
        .show()

    /**
     * The list is passed straight to the repository, so an empty list is sent as an empty JSON
     * object rather than short-circuited here.
     */
    override fun reportMotionRecord(
        records: List<ReportRecord>,
        playType: String
    ): Single<List<ReportStatus>> =
        mDeviceRepository.reportMotionRecord(records, playType)

    // Single-record variant: falls back to a status with code 0 when the server returns no entry
    override fun reportMotionRecord(record: ReportRecord, playType: String): Single<ReportStatus> =
        reportMotionRecord(mutableListOf(record), playType)
            .map { it.getOrNull(0) ?: ReportStatus(record.getSeqNum(), 0) }

    override fun <T: BaseContent> reportMotionRecordDetail(records: List<FtmsMotionRecordDetail<T>>, playType : String): Single<List<DetailReportStatus>> =
        mDeviceRepository.reportMotionRecordDetail(records, playType)

    /**
     * Same fallback as the single-record report, keyed by detail_seq_num. For example, if the
     * server answers with an empty list for a detail whose detail_seq_num is "7", the result is
     * DetailReportStatus("7", 0).
     */
    override fun <T: BaseContent> reportMotionRecordDetail(record: FtmsMotionRecordDetail<T>, playType : String): Single<DetailReportStatus> =
        reportMotionRecordDetail(mutableListOf(record),playType)
            .map { it.getOrNull(0) ?: DetailReportStatus(record.detail_seq_num, 0) }

}
