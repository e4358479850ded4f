/*
 * Pairs a session's seq_num with a status marking whether its motion data starts or ends.
 */
package com.nornelor.module.device.cloud.entity

data class ReportStatus(
    val seq_num: String,
    val status: Int // 1-运动数据开始，2-运动数据结束
)
