/*
 * Adds a session ID, read from the session_id key, to the base response fields.
 */
package com.nornelor.module.auth.cloud.model.response

import com.nornelor.feature.base.network.BaseResponse
import com.google.gson.annotations.SerializedName

class FetchSessionIDResp : BaseResponse() {

    @SerializedName("session_id")
    var sessionID: String? = ""

}
