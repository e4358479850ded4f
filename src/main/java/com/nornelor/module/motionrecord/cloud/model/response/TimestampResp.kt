/*
 * Response holding a single timestamp, carried as a string rather than a number.
 */
package com.nornelor.module.motionrecord.cloud.model.response

import com.nornelor.feature.base.network.BaseResponse

data class TimestampResp(
    val timestamp: String
) : BaseResponse()
