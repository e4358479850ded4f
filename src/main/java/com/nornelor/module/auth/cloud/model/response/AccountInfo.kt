/*
 * Holds an account's profile and login record from the cloud auth response, with every field
 * nullable.
 */
package com.nornelor.module.auth.cloud.model.response

/**
 * Only third_part_list has no default, so direct construction must supply it; counts and times
 * such as login_cnt stay strings.
 */
data class AccountInfo(
    val id: String? = "",
    val app_id: String? = "",
    val status: String? = "",
    val dail_code: String? = "",
    val phone: String? = "",
    val email: String? = "",
    val nickname: String? = "",
    val username: String? = "",
    val gender: String? = "",
    val avatar_uri: String? = "",
    val birthday: String? = "",
    val introduction: String? = "",
    val height: String? = "",
    val weight: String? = "",
    val provinces: String? = "",
    val city: String? = "",
    val country_code: String? = "",
    val reg_time: String? = "",
    val login_cnt: String? = "",
    val login_time: String? = "",
    val login_type: String? = "",
    val add_time: String? = "",
    val update_time: String? = "",
    val third_part_list: List<ThirdPartInfo>?
)
