/*
 * Carries a phone-change request: the new phone, dial code and code, plus the old phone's number,
 * dial code and code, all nullable.
 */
package com.nornelor.module.auth.cloud.model.request

import com.google.gson.annotations.SerializedName

data class ModifyPhoneReq(
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("dail_code")
    val dailCode: String?,
    @SerializedName("code")
    val code: String?,
    @SerializedName("old_phone")
    val oldPhone: String?,
    @SerializedName("old_dail_code")
    val oldDailCode: String?,
    @SerializedName("old_code")
    val oldCode: String?
)
