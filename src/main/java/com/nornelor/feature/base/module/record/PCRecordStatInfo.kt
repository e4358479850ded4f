package com.nornelor.feature.base.module.record

/**
 * The user's best place over the rank types for the requested week. best_rank 0 means no place.
 */
data class PCRecordStatInfo(
    val best_rank: Int,
    val best_rank_name: String,
    val best_score: String,
    val best_score_unit: String
)
