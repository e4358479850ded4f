/*
 * Pairs a seq_num string with an Int status, as listed in ConfirmHistoryResp.
 */
package com.nornelor.module.motionrecord.model

data class ReportStatus (
        val seq_num: String,
        val status: Int
)
