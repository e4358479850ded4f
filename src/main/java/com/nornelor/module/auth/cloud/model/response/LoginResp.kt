/*
 * Login result holding the token, bind flag and account details on top of the base response.
 */
package com.nornelor.module.auth.cloud.model.response

import com.nornelor.feature.base.network.BaseResponse

data class LoginResp(
    val token: String? = "",
    val is_bind: String? = "",
    val account_info: AccountInfo?
) : BaseResponse()
