package com.nornelor.feature.base.module.device

/**
 * The network type (BaseHelper.getNetWorkType) seen at a second of a workout; a record reports
 * the list of them as JSON in network_content.
 */
data class NetworkStatistic(val time: Int, val network_type: Int)
