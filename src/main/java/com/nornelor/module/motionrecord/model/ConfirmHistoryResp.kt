/*
 * Network response whose payload is a list of ReportStatus records.
 */
package com.nornelor.module.motionrecord.model

import com.nornelor.feature.base.network.BaseResponse

data class ConfirmHistoryResp (
    val report_status_list : List<ReportStatus>
) : BaseResponse()
