package com.nornelor.feature.base.module.record

/**
 * Totals of the records in the requested range: minutes and calories.
 */
data class RecordStatInfo(
    val total_duration: Int,
    val total_calorie: Int
)
