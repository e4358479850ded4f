/*
 * Carries a payload of type T with a seq_num and detail_seq_num; IDeviceModule only reports it
 * when T extends BaseContent.
 */
package com.nornelor.feature.base.module.device

/**
 * 运动类详细记录结构体
 */
data class FtmsMotionRecordDetail<T>(
    val seq_num: String,
    val detail_seq_num: String,
    val content: T
) : ReportRecordDetail {
    override fun getSeqNum(): String {
        return seq_num
    }

    override fun getDetailSeqNum(): String {
        return detail_seq_num
    }
}
