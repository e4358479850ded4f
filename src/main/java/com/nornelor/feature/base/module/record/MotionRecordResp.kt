/*
 * Paged record response: has_more and next_page hold the paging state as integers, next to a
 * nullable result list, summary stats and target statuses.
 */
package com.nornelor.feature.base.module.record

import com.nornelor.feature.base.network.BaseResponse

data class MotionRecordResp(
        val has_more: Int,
        val next_page: Int,
        val record_result_list: List<RecordResult>?,
        val record_stat_info: RecordStatInfo,
        val target_status_list: List<TargetStatus>
) : BaseResponse()
