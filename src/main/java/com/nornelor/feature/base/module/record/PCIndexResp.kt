package com.nornelor.feature.base.module.record

import com.nornelor.feature.base.network.BaseResponse

/**
 * The "mine" page summary: goal status per day of the week, best rank and the free-use tip.
 */
data class PCIndexResp(
    val target_status_list: List<TargetStatus>,
    val best_rank_info: PCRecordStatInfo,
    val free_limit: String
) : BaseResponse()
