package com.nornelor.module.auth.cloud.model.request

import com.google.gson.annotations.SerializedName

/**
 * Carries a password-change request with the old password, the new password and its confirmation,
 * all nullable.
 */
data class ResetPwdReq(
    @SerializedName("old_password")
    val oldPassword: String?,
    @SerializedName("password")
    val password: String?,
    @SerializedName("confirm_password")
    val confirmPassword: String?
)
