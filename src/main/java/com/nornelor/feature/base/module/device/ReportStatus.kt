package com.nornelor.feature.base.module.device

/**
 * 服务器返回状态结构体
 */
data class ReportStatus(
    val seq_num: String,
    val status: Int
)
