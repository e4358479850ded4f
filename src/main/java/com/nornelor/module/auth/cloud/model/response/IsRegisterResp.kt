/*
 * Carries the is_reg registration flag from the response as a nullable string.
 */
package com.nornelor.module.auth.cloud.model.response

import com.nornelor.feature.base.network.BaseResponse
import com.google.gson.annotations.SerializedName

class IsRegisterResp(
    @SerializedName(value = "is_reg")
    private val isReg: String? = "",
) : BaseResponse() {
    /**
     * Returns the flag text as is, without turning it into a Boolean.
     */
    fun isReg(): String? {
        return isReg
    }
}
