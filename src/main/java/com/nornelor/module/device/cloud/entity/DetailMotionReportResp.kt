/*
 * Response of the detail report, a list of DetailReportStatus on top of the BaseResponse fields.
 */
package com.nornelor.module.device.cloud.entity

import com.nornelor.feature.base.module.device.DetailReportStatus
import com.nornelor.feature.base.network.BaseResponse

data class DetailMotionReportResp(val report_status_list: List<DetailReportStatus>) : BaseResponse()
