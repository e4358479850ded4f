/*
 * Holds one third-party login binding for an account. Every field is a nullable string that
 * defaults to empty, so token expiry and add or update times are carried as text.
 */
package com.nornelor.module.auth.cloud.model.response

data class ThirdPartInfo(
    val id: String? = "",
    val account_id: String? = "",
    val app_id: String? = "",
    val status: String? = "",
    val third_type: String? = "",
    val openid: String? = "",
    val avatar: String? = "",
    val userinfo: String? = "",
    val union_id: String? = "",
    val access_token: String? = "",
    val access_token_expire: String? = "",
    val refresh_token: String? = "",
    val extra: String? = "",
    val add_time: String? = "",
    val update_time: String? = ""
)
