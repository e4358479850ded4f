/*
 * Contract exposing a detail record's sequence number and its own detail sequence number.
 */
package com.nornelor.feature.base.module.device

/**
 * 详细运动记录数据基类
 */
interface ReportRecordDetail {
    fun getSeqNum(): String

    fun getDetailSeqNum(): String
}
