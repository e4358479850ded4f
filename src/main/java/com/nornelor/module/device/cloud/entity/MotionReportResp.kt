/*
 * Response shared by the result and history reports, carrying a list of ReportStatus.
 */
package com.nornelor.module.device.cloud.entity

import com.nornelor.feature.base.module.device.ReportStatus
import com.nornelor.feature.base.network.BaseResponse

data class MotionReportResp(val report_status_list: List<ReportStatus>) : BaseResponse()
