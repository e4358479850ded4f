/*
 * Carries the user_info payload beside the base response fields; userInfo may be null.
 */
package com.nornelor.module.auth.cloud.model.response

import com.nornelor.feature.base.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class FetchUserInfoResp(

    @SerializedName("user_info")
    val userInfo: UserInfo?

) : BaseResponse()
