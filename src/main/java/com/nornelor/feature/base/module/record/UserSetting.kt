package com.nornelor.feature.base.module.record

/**
 * enable_notify is an Int flag; 1 means push notifications are on.
 */
data class UserSetting(
    val enable_notify: Int
)
