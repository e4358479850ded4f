package com.nornelor.module.auth.cloud.model.request

/**
 * Holds registration form values, empty except the preset dial code and fixed platform.
 */
class RegisterReq {
    var phone = ""

    var dail_code = "+86"

    var code = ""

    var password = ""

    var confirm_password = ""

    val platform = "2"
}
