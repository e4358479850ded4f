/*
 * Unread status response whose has_unread is a nullable String, not a Boolean.
 */
package com.nornelor.feature.base.module.setting

import com.nornelor.feature.base.network.BaseResponse

data class MessageStatusResp(
    val has_unread: String? = ""
) : BaseResponse()
