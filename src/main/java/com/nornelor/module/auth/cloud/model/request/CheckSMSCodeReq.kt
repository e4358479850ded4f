/*
 * Phone, SMS code and dial code to verify, none with defaults.
 */
package com.nornelor.module.auth.cloud.model.request

data class CheckSMSCodeReq(
    val phone: String,
    val code: String,
    val dail_code: String
)
