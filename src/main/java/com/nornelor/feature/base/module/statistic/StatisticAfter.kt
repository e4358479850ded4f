/*
 * Function annotation kept at runtime so reflection can read its event id and key and value
 * arrays, all empty by default.
 */
package com.nornelor.feature.base.module.statistic

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class StatisticAfter (
    val eventId:String = "",
    val keys : Array<String> = [],
    val values : Array<String> = []
)
