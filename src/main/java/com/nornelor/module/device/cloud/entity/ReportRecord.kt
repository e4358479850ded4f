/*
 * Lets callers read the type and sequence of any session record in the same way.
 */
package com.nornelor.module.device.cloud.entity

interface ReportRecord {
    /** 运动类型，内容跟踪、骑行 */
    val playType: Int
    /** 序号，顺序增长 */
    val seqNum: String
}
