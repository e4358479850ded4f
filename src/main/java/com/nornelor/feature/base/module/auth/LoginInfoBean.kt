/*
 * Mutable holder for a user's profile fields, all stored as strings with empty defaults, plus a
 * local avatar path kept outside the constructor.
 */
package com.nornelor.feature.base.module.auth

import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.R

class LoginInfoBean(
    var uid: String = "",
    var phone: String = "",
    var avatarUri: String = "",
    var birthday: String = "",
    var city: String = "",
    var gender: String = "",
    var height: String = "",
    var introduction: String = "",
    var nickname: String = "",
    var province: String = "",
    var weight: String = "",
    var isSetPwd: String? = "",
    var loginType: String? = "",
    var regTime: String? = ""
) {
    var localAvatarPath: String = ""

    fun getDisplayGender(): String {
        // Only gender "1" maps to the male label; any other value, including empty, yields the
        // female label.
        return if ("1" == gender) {
            AppContext.app().getString(R.string.base_male)
        } else {
            AppContext.app().getString(R.string.base_female)
        }
    }
}
