/*
 * Declares a device service whose calls return RxJava Singles: single or batch upload of motion
 * records and of detail records, answered by ReportStatus or DetailReportStatus entries, plus a
 * firmware version check returning VersionInfoWrap and an upgrade dialog built from a VersionInfo
 * and the current version. Every method except the dialog takes a string playType defaulting to
 * "1", which is separate from the integer getPlayType on records.
 */
package com.nornelor.feature.base.module.device

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.facade.template.IProvider
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.feature.base.module.main.VersionInfo
import com.nornelor.feature.base.module.main.VersionInfoWrap
import com.nornelor.feature.base.module.record.BaseContent
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import io.reactivex.Single

/**
 * Extending IProvider lets ARouter supply the implementation. Callers of showFirmwareUpgradeDialog
 * must handle a null result, because its CustomDialog return type is nullable.
 */
interface IDeviceModule : IProvider {

    /**
     * 上报单条运动记录
     */
    fun reportMotionRecord(
        record: ReportRecord,
        playType: String = "1"
    ): Single<ReportStatus>

    /**
     * 批量上报运动记录列表
     */
    fun reportMotionRecord(
        records: List<ReportRecord>,
        playType: String = "1"
    ): Single<List<ReportStatus>>

    /**
     * 上报单条运动详细记录
     */
    fun <T : BaseContent> reportMotionRecordDetail(
        record: FtmsMotionRecordDetail<T>,
        playType: String = "1"
    ): Single<DetailReportStatus>

    /**
     * 批量上报运动详细记录列表
     */
    fun <T : BaseContent> reportMotionRecordDetail(
        records: List<FtmsMotionRecordDetail<T>>,
        playType: String = "1"
    ): Single<List<DetailReportStatus>>

    /**
     * 检查更新固件版本
     */
    fun checkFirmwareVersion(
        firmwareVersion: String,
        playType: String = "1",
        bluetoothName: String,
        pid: Int
    ): Single<VersionInfoWrap>

    /**
     * 显示升级对话框
     */
    fun showFirmwareUpgradeDialog(
        fragmentActivity: FragmentActivity,
        lifecycleOwner: LifecycleOwner,
        bleManager: IBleManager,
        currentVersion: String,
        versionInfo: VersionInfo,
        dialogLifecycleCallback: DialogLifecycleCallback<CustomDialog>
    ): CustomDialog?
}
