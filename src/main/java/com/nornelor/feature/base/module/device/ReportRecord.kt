/*
 * Base for uploadable motion records; subclasses must supply network type, network content and
 * firmware version, while mac defaults to an empty string and the rest to null.
 */
package com.nornelor.feature.base.module.device

/**
 * 运动记录实体类基类
 */
abstract class ReportRecord(
    val mac: String = "",
    //公共参数：
    val network_type: Int,
    val network_content: String,
    val firmware_version: String,
    val time_begin: Int? = null,
    val time_end: Int? = null,
    val cid: Int? = null,
    val vid: Int? = null,
    val pid: Int? = null,
    val sales_channel: Int? = null,
    val brand: Int? = null,
    val power_type: Int? = null
) {
    abstract fun getPlayType(): Int

    abstract fun getSeqNum(): String
}
