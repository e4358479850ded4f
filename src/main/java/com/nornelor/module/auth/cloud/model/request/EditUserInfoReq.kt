/*
 * Profile-edit fields, all mutable strings defaulting to empty, so an instance can be built empty
 * and filled later.
 */
package com.nornelor.module.auth.cloud.model.request

data class EditUserInfoReq(
    var nickname: String = "",
    var gender: String = "",
    var avatar_uri: String = "",
    var birthday: String = "",
    var introduction: String = "",
    var height: String = "",
    var weight: String = "",
    var province: String = "",
    var city: String = "",
    var from: String = ""
)
