/*
 * Response type that wraps one OssSignInfo and extends BaseResponse.
 */
package com.nornelor.feature.base.cos

import com.nornelor.feature.base.network.BaseResponse

data class OssSignInfoResp(val oss_sign_info: OssSignInfo) : BaseResponse()
