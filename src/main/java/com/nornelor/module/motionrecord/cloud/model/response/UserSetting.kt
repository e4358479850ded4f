/*
 * Holds two integer user settings, daily_minutes and weekly_days, with no range checks.
 */
package com.nornelor.module.motionrecord.cloud.model.response

data class UserSetting(
    val daily_minutes: Int,
    val weekly_days: Int
)
