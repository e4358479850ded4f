package com.nornelor.feature.base.module.record

import com.nornelor.feature.base.module.course.SingleCourseInfo

/**
 * One finished workout. duration is in seconds and distance in metres, both as text;
 * duration_format is whole minutes and distance_format kilometres. time_number, time_begin and
 * time_end are epoch seconds. record_detail is the JSON of a Content.
 */
data class RecordResult(
    val seq_num: String,
    val name: String,
    val play_type: Int,
    val game_type: Int,
    val calorie: Int,
    val duration: String?,
    val duration_format: String,
    val distance: String?,
    val distance_format: String?,
    val avg_speed_format: String?,
    val avg_resistance: String?,
    val max_resistance: String?,
    val cadence_reach_format: String?,
    val success_cnt: Int,
    val single_target: Int?,
    private val is_success: Int,
    val is_ai: Int,
    val time_number: String,
    val time_begin: String?,
    val time_end: String?,
    val course_id: String?,
    val single_course_info: SingleCourseInfo?,
    val user_info: UserInfo?,
    val record_detail: String?
) {
    /**
     * 1 when the target was reached, 0 otherwise.
     */
    fun is_success(): Int {
        return is_success
    }
}
