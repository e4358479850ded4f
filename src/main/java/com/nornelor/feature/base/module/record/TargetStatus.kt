package com.nornelor.feature.base.module.record

/**
 * One day with exercise: date is "yyyyMMdd"; status 0 means the daily goal was not reached, 1 that
 * it was. Days without exercise are not listed.
 */
data class TargetStatus(
    val date: String,
    val status: Int
)
