/*
 * Holds one real-time cycling sample, with seqNum linking it to a session and detailSeqNum
 * ordering the sample, both read from its snake_case fields.
 */
package com.nornelor.module.device.cloud.entity

import com.nornelor.feature.base.module.record.Content

/**
 * 骑行实时数据
 */
data class BikeMotionRecordDetail(
    val seq_num: String,
    val detail_seq_num: String,
    val content: Content
): ReportRecordDetail {

    override val seqNum: String
        get() = seq_num

    override val detailSeqNum: String
        get() = detail_seq_num
}
