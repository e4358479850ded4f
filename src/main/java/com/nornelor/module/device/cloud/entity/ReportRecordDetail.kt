/*
 * Lets callers read the session and sample sequence of any real-time record in the same way.
 */
package com.nornelor.module.device.cloud.entity

interface ReportRecordDetail {
    /** 序号，顺序增长，与运动数据开关序号关联 */
    val seqNum: String
    /** 序号，顺序增长 */
    val detailSeqNum: String
}
