/*
 * Holds one history entry as plain data: Int counters and codes, String identifiers and texts, and
 * a nested UserInfo.
 */
package com.nornelor.module.motionrecord.model

data class RecordHistory (
    val calorie: Int,
    val day_number: String,
    val duration: String,
    val duration_format: String,
    val game_type: Int,
    val id: String,
    val is_success: Int,
    val name: String,
    val play_type: Int,
    val seq_num: String,
    val success_cnt: Int,
    val time_number: String,
    val total_cnt: Int,
    val uid: String,
    val user_info: UserInfo
)
