/*
 * Implementations build an event's parameter map from its id and optional extra arguments.
 */
package com.nornelor.feature.base.module.statistic

interface StatisticAbility {
    fun getStatisticParams(eventID: String, vararg args:Any = arrayOf()): Map<String, Any>
}
