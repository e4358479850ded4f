/*
 * Builds a login request body. The caller supplies the login type, phone, code and password, while
 * the dial code, platform and device details are filled in when the object is constructed.
 * convertMap then turns the object into a flat string map keyed by the serialized names.
 */
package com.nornelor.module.auth.cloud.model.request

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

class LoginReq(loginType:String,phone:String,code:String,password:String) {

    @SerializedName("login_type")
    var loginType = loginType

    @SerializedName("phone")
    var phone = phone

    @SerializedName("dail_code")
    var dailCode = "+86"

    @SerializedName("code")
    var code = code

    @SerializedName("password")
    var password = password

    @SerializedName("platform")
    var platform = "2"

    /**
     * These device values are read once, when the object is built, and are not refreshed later.
     */
    @SerializedName("app_version")
    var appVersion: String =  AppUtils.getAppVersionName()

    @SerializedName("device_id")
    var deviceId: String = DeviceUtils.getUniqueDeviceId()

    @SerializedName("device_system")
    var deviceSystem = "Android"

    @SerializedName("device_version")
    var deviceVersion: String =  DeviceUtils.getAndroidID()


    @SerializedName("device_name")
    var deviceName: String =  DeviceUtils.getModel()

    @SerializedName("user_agent")
    var userAgent =  ""


    // 转换map
    @Suppress("UNCHECKED_CAST")
    fun convertMap(): Map<String, String> {
        val gson = GsonBuilder().create()
        // Converting to JSON and back gives keys from the SerializedName values, so deviceId
        // becomes device_id. The unchecked cast holds because every field is a String.
        val map =
            gson.fromJson(gson.toJson(this), HashMap::class.java) as Map<String, String>
        return map
    }
}
