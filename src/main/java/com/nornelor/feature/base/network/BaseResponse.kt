package com.nornelor.feature.base.network

import com.google.gson.annotations.SerializedName

/**
 * Common envelope of every server response: a status code (0 means success) and its message.
 */
open class BaseResponse {
    @SerializedName("status_code")
    var statusCode: Int = 0

    @SerializedName("status_msg")
    var statusMsg: String? = ""

    val isSuccessful: Boolean
        get() = statusCode == 0
}
