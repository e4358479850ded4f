/*
 * Holds a user's profile, with flags such as is_set_pwd and measurements such as height kept as
 * strings, together with the login account and a list of ThirdPartInfo bindings. Gson's
 * SerializedName maps the JSON key desc onto introduction, while every other property is read
 * under its own name.
 */
package com.nornelor.module.auth.cloud.model.response

import com.google.gson.annotations.SerializedName

/**
 * account_info and third_part_info have no defaults, so Kotlin callers must pass them, while all
 * other fields default to empty text; is_bind is the only var, so it can be changed after
 * construction.
 */
data class UserInfo(
    /**
     * 用户id
     */
    val uid: String? = "",

    /**
     * 用户uid
     */
    val account_id: String? = "",

    /**
     * 昵称
     */
    val nickname: String? = "",

    /**
     * 性别
     */
    val gender: String? = "",

    /**
     * 头像
     */
    val avatar_uri: String? = "",

    /**
     * 生日
     */
    val birthday: String? = "",

    /**
     * 个人介绍
     */
    @SerializedName("desc")
    val introduction: String? = "",

    /**
     * 身高
     */
    val height: String? = "",

    /**
     * 体重
     */
    val weight: String? = "",

    /**
     * 国家代码
     */
    val country_code: String? = "",

    /**
     * 省份
     */
    val province: String? = "",

    /**
     * 城市
     */
    val city: String? = "",

    /**
     * 注册时间
     */
    val reg_time: String? = "",


    /**
     * 是否设置密码
     */
    val is_set_pwd: String? = "",

    /**
     * 是否完善资料
     */
    val is_completed: String? = "",

    /**
     * 是否绑定
     */
    var is_bind: String? = "",

    /**
     * 产品线id
     */
    val app_id: String? = "",

    /**
     * 拓展信息
     */
    val extra: String? = "",

    /**
     * 登录账号信息
     */
    val account_info: AccountInfo?,

    /**
     * 登录的第三方信息
     */
    val third_part_info: List<ThirdPartInfo>?
)
