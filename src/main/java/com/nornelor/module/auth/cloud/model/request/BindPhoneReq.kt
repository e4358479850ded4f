/*
 * Bind-phone request fields; dail_code defaults to +86 and password is nullable.
 */
package com.nornelor.module.auth.cloud.model.request

data class BindPhoneReq(
    var phone: String = "",
    var dail_code: String = "+86",
    val code: String = "",
    val password: String?
)
