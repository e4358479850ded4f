/*
 * Holds a user's profile as mutable strings that default to empty, and turns the gender code into
 * a localized label through the application's resources.
 */
package com.nornelor.feature.base.module.auth

import com.nornelor.feature.base.BaseApplication
import com.nornelor.feature.base.R

class UserBean(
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
    var weight: String = ""
) {
    /**
     * Only the exact code "1" gives the male label; any other value, including an empty string,
     * gives the female one.
     */
    val displayGender: String
        get() = if (gender == "1") {
            BaseApplication.instance.getString(R.string.base_male)
        } else {
            BaseApplication.instance.getString(R.string.base_female)
        }

    companion object
}
