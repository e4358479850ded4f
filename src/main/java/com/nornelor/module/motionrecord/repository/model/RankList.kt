/*
 * Holds one page of rank entries plus the user's own rank; hasMore defaults to true.
 */
package com.nornelor.module.motionrecord.repository.model

import com.nornelor.module.motionrecord.cloud.model.response.Rank

data class RankList(
    val userRank: Rank?,
    val rankList: List<Rank>?,
    val hasMore: Boolean = true,
    val nextPage: Int
)
