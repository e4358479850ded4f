/*
 * Holds aggregate exercise statistics (counts, durations, calories and days); bicycle distance is
 * an integer here, unlike the nullable string distances in Rank.
 */
package com.nornelor.module.motionrecord.cloud.model.response

data class Stat(
    val avg_day_duration: Int,
    val max_persist_days: Int,
    val skis_total_skis_times: Int,
    val skis_total_motion_times: Int,
    val bicycle_total_motion_times: Int,
    val bicycle_total_distance: Int,
    val time_format: String,
    val total_calorie: Int,
    val total_days: Int,
    val total_duration: Int,
    val total_motion_times: Int
)
