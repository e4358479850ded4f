package com.nornelor.module.auth.cloud.model.request

/**
 *  phone Str ,code string ,password String confirm_password String".
 */
data class ForgetPwdReq(
    val phone: String = "",
    val dail_code: String = "+86",
    val code: String = "",
    val password: String = "",
    val confirm_password: String = ""
)
