/*
 * Holds one leaderboard entry: a position, calorie and distance totals for several exercise types,
 * and the UserInfo it belongs to.
 */
package com.nornelor.module.motionrecord.cloud.model.response

import com.nornelor.feature.base.module.record.UserInfo

/**
 * Distances are nullable strings, while calories, durations and counts are non-null integers.
 */
data class Rank(
    val rank_index: Int,
    val skis_total_calorie: Int,
    val total_duration: Int,
    val skis_total_skis_times: Int,
    val bicycle_total_distance: String?,
    val bicycle_total_calorie: Int,
    val elliptical_total_distance: String?,
    val elliptical_total_calorie: Int,
    val rower_total_distance: String?,
    val rower_total_calorie: Int,
    val user_info: UserInfo
)
