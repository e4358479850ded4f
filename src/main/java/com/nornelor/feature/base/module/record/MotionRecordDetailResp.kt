/*
 * Response type that extends BaseResponse with a single nullable RecordResult.
 */
package com.nornelor.feature.base.module.record

import com.nornelor.feature.base.network.BaseResponse

data class MotionRecordDetailResp(
        val record_result_info: RecordResult?
) : BaseResponse()
