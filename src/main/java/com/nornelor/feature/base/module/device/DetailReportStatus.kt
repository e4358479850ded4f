/*
 * Pairs a detail sequence number with the status value returned for it.
 */
package com.nornelor.feature.base.module.device

data class DetailReportStatus (
    val detail_seq_num: String,
    val status: Int
)
