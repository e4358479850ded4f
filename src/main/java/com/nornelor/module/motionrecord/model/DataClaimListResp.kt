/*
 * Network response holding a nullable RecordHistory list plus has_more and next_page Int fields.
 */
package com.nornelor.module.motionrecord.model

import com.nornelor.feature.base.network.BaseResponse

data class DataClaimListResp (
    val record_history_list: List<RecordHistory>?,
    val has_more: Int,
    val next_page: Int
) : BaseResponse()
