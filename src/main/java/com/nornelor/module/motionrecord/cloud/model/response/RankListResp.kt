/*
 * Carries one page of Rank entries with the paging fields has_more and next_page; rank_list and
 * user_rank may be null.
 */
package com.nornelor.module.motionrecord.cloud.model.response

import com.nornelor.feature.base.network.BaseResponse

data class RankListResp(
    val has_more: Int,
    val next_page: Int,
    val rank_list: List<Rank>?,
    val user_rank: Rank?
) : BaseResponse()
