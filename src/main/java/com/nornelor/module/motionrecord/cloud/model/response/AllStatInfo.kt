package com.nornelor.module.motionrecord.cloud.model.response

/**
 * Lifetime totals carried in MotionStatResp: longest streak, ski count, per-machine distances,
 * days and duration.
 */
data class AllStatInfo(
    val max_persist_days: Int,
    val skis_total_skis_times: Int,
    val bicycle_total_distance: Int,
    val rower_total_distance: Int,
    val elliptical_total_distance: Int,
    val total_days: Int,
    val total_duration: Int
)
