/*
 * Wraps the AuthService calls in RxJava Singles. Each call unpacks the server's response: on
 * success it emits the payload or true, and otherwise it fails with a FedException that carries
 * the server's status code and message. Login, WeChat login and register save the returned token
 * in AppContext and then chain into fetchUserInfo. fetchUserInfo maps the profile to a
 * LoginInfoBean and stores it as the login user. Login, isRegister and register fetch a session ID
 * first and send it with the request. Every call that sends a dial code uses "+86".
 */
package com.nornelor.module.auth.repository

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.StringUtils
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.convertMap
import com.nornelor.feature.base.module.auth.LoginInfoBean
import com.nornelor.feature.base.module.auth.prefsAuth
import com.nornelor.feature.base.network.FedException
import com.nornelor.feature.base.network.RetrofitManager
import com.nornelor.module.auth.cloud.AuthService
import com.nornelor.module.auth.cloud.model.request.EditUserInfoReq
import com.nornelor.module.auth.cloud.model.request.ForgetPwdReq
import com.nornelor.module.auth.cloud.model.request.LoginReq
import com.nornelor.module.auth.cloud.model.request.RegisterReq
import io.reactivex.Single

/**
 * @Description 用户相关数据
 *
 */
class AuthRepository {
    /**
     * The service is built lazily on first use, once per repository instance, so creating an
     * AuthRepository makes no Retrofit call.
     */
    private val mAuthService: AuthService by lazy {
        RetrofitManager.get(AuthService::class.java)
    }

    /**
     * 获取sessionId
     */
    fun fetchSessionID(): Single<String> {
        // An unsuccessful response becomes an error signal rather than a value, so subscribers
        // never receive an empty or invalid session ID.
        return mAuthService.fetchSessionID(hashMapOf()).flatMap {
            if (it.isSuccessful) {
                Single.just(it.sessionID)
            } else {
                Single.error(FedException(statusCode = it.statusCode, msg = it.statusMsg))
            }
        }
    }

    /**
     * 登录
     */
    fun login(
        phone: String, password: String = "", code: String = "", loginType: String
    ): Single<LoginInfoBean> {
        // The session ID must arrive before the login request is built; if fetchSessionID fails,
        // the login request is never sent. password and code default to empty, so callers pass
        // only the one that loginType needs.
        return fetchSessionID().flatMap { sessionID ->
            mAuthService.login(
                sessionID, LoginReq(
                    loginType = loginType,
                    phone = phone,
                    code = code,
                    password = password
                ).convertMap()
            )
        }.flatMap {
            if (it.isSuccessful) {
                // The token is written before fetchUserInfo is subscribed, so it stays set even if
                // the profile fetch then fails. A null token is stored as an empty string.
                AppContext.get().token = it.token ?: ""
                fetchUserInfo()
            } else {
                Single.error(FedException(statusCode = it.statusCode, msg = it.statusMsg))
            }
        }
    }

    /**
     * 微信登录
     */
    fun loginWechat(code: String): Single<LoginInfoBean> {
        // The map is built fresh on every call, and device details are read at call time.
        // user_agent is always sent empty, and a null device model becomes an empty string.
        val params = hashMapOf<String, String>()
        params["third_type"] = "1"
        params["open_code"] = code
        params["platform"] = "2"
        params["app_version"] = AppUtils.getAppVersionName()
        params["device_id"] = DeviceUtils.getUniqueDeviceId()
        params["device_system"] = "Android"
        params["device_version"] = DeviceUtils.getSDKVersionCode().toString()
        params["device_name"] = DeviceUtils.getModel() ?: ""
        params["user_agent"] = ""
        // Unlike login, this request carries no session ID.
        return mAuthService.loginWechat(params).flatMap {
            if (it.isSuccessful) {
                AppContext.get().token = it.token ?: ""
                fetchUserInfo()
            } else {
                Single.error(FedException(statusCode = it.statusCode, msg = it.statusMsg))
            }
        }
    }

    /**
     * 发送验证码
     */
    fun sendVerifyCode(phone: String): Single<Boolean> {
        // The Single emits only true; any failure arrives as a FedException, never as false.
        return mAuthService.sendSMS(phone, "+86").flatMap {
            if (it.isSuccessful) Single.just(true) else Single.error(
                FedException(
                    statusCode = it.statusCode, msg = it.statusMsg
                )
            )
        }
    }

    /**
     * 判断是否注册
     */
    fun isRegister(phone: String): Single<Boolean> {
        // LinkedHashMap keeps the keys in insertion order: phone, then dail_code.
        return fetchSessionID().flatMap { sessionID ->
            mAuthService.isRegister(sessionID, LinkedHashMap<String, String>().apply {
                put(
                    "phone", phone
                )
                put("dail_code", "+86")
            })
        }.flatMap {
            if (it.isSuccessful) {
                // Only the exact string "1" counts as registered; any other value, including null,
                // yields false.
                if (it.isReg() == "1") Single.just(true) else Single.just(false)
            } else {
                Single.error(FedException(statusCode = it.statusCode, msg = it.statusMsg))
            }
        }
    }

    /**
     * 注册
     */
    fun register(
        phone: String, verifyCode: String, pwd: String, confirmPwd: String,
    ): Single<LoginInfoBean> {
        // No local check is made that pwd and confirmPwd match; both are sent as given.
        return fetchSessionID().flatMap { sessionID ->
            mAuthService.register(sessionID, RegisterReq().apply {
                this.phone = phone
                password = pwd
                confirm_password = confirmPwd
                code = verifyCode
            }.convertMap())
        }.flatMap {
            if (it.isSuccessful) {
                AppContext.get().token = it.token ?: ""
                fetchUserInfo()
            } else {
                Single.error(FedException(statusCode = it.statusCode, msg = it.statusMsg))
            }
        }
    }

    /**
     * 获取用户信息
     */
    fun fetchUserInfo(): Single<LoginInfoBean> {
        // Works in two stages: unpack the response envelope into userInfo, then judge whether that
        // profile is usable for login.
        return mAuthService.fetchUserInfo(emptyMap()).flatMap {
            if (it.isSuccessful) {
                Single.just(it.userInfo)
            } else {
                Single.error(FedException(statusCode = it.statusCode, msg = it.statusMsg))
            }
        }.flatMap {
            // result stays null unless the profile is complete, and it is only emitted in the
            // branch where it was built.
            var result: LoginInfoBean? = null
            if (it.is_completed == "1") {
                result = LoginInfoBean(
                    uid = it.uid ?: "",
                    phone = it.account_info?.phone ?: "",
                    avatarUri = it.avatar_uri ?: "",
                    birthday = it.birthday ?: "",
                    city = it.city ?: "",
                    gender = it.gender ?: "",
                    height = it.height ?: "",
                    introduction = it.introduction ?: "",
                    nickname = it.nickname ?: "",
                    province = it.province ?: "",
                    weight = it.weight ?: "",
                    isSetPwd = it.is_set_pwd ?: "",
                    loginType = it.account_info?.login_type ?: "",
                    regTime = it.reg_time ?: ""
                )
                // The user is stored even when is_bind is not "1". For example, is_completed "1"
                // with is_bind "0" sets the login user and then fails with 56352.
                AppContext.get().setLoginUser(result)
            }
            // Cases: completed and bound emits the bean. is_completed "0" fails with 56336,
            // whatever is_bind is. Completed but unbound fails with 56352.
            if (it.is_completed == "1" && it.is_bind == "1") {
                Single.just(result)
            } else if (it.is_completed != "1") {
                // Both failure branches remove the saved login account key from prefsAuth before
                // emitting the error.
                prefsAuth.remove("PREFS_KEY_LOGIN_ACCOUNT")
                Single.error(
                    FedException(
                        statusCode = 56336,
                        msg = "用户信息未完善"
                    )
                )
            } else {
                prefsAuth.remove("PREFS_KEY_LOGIN_ACCOUNT")
                Single.error(
                    FedException(
                        statusCode = 56352,
                        msg = "未绑定手机号"
                    )
                )
            }
        }
    }

    /**
     * 修改用户信息
     */
    fun editUserInfo(userInfo: LoginInfoBean, from: String): Single<Boolean> {
        // Only non-empty fields are copied; StringUtils.isEmpty treats null and "" alike. Passing
        // an empty value leaves that field at the EditUserInfoReq default, so this method cannot
        // clear a field.
        val editUserInfoReq = EditUserInfoReq()
        if (!StringUtils.isEmpty(userInfo.nickname)) editUserInfoReq.nickname = userInfo.nickname
        if (!StringUtils.isEmpty(userInfo.avatarUri)) editUserInfoReq.avatar_uri =
            userInfo.avatarUri
        if (!StringUtils.isEmpty(userInfo.city)) editUserInfoReq.city = userInfo.city
        if (!StringUtils.isEmpty(userInfo.birthday)) editUserInfoReq.birthday =
            userInfo.birthday
        if (!StringUtils.isEmpty(userInfo.gender)) editUserInfoReq.gender = userInfo.gender
        if (!StringUtils.isEmpty(userInfo.introduction)) editUserInfoReq.introduction =
            userInfo.introduction
        if (!StringUtils.isEmpty(userInfo.height)) editUserInfoReq.height = userInfo.height
        if (!StringUtils.isEmpty(userInfo.weight)) editUserInfoReq.weight = userInfo.weight
        if (!StringUtils.isEmpty(userInfo.province)) editUserInfoReq.province =
            userInfo.province
        // from is set unconditionally, even if it is empty.
        editUserInfoReq.from = from
        return mAuthService.editUserInfo(editUserInfoReq.convertMap()).flatMap {
            if (it.isSuccessful) Single.just(true) else Single.error(
                FedException(
                    statusCode = it.statusCode, msg = it.statusMsg
                )
            )
        }
    }

    /**
     * 找回密码  保存
     */
    fun modifyPwd(
        phone: String, code: String, password: String, confirmPassword: String,
    ): Single<Boolean> {
        // This request sends no session ID and no dial code, unlike setPassword and checkSMS.
        val forgetPwdReq = ForgetPwdReq(
            phone = phone, code = code, password = password,
            confirm_password = confirmPassword
        )
        return mAuthService.modifyPwd(forgetPwdReq.convertMap()).flatMap {
            if (it.isSuccessful) Single.just(true) else Single.error(
                FedException(
                    statusCode = it.statusCode, msg = it.statusMsg
                )
            )
        }
    }

    /**
     * 重置密码
     */
    fun resetPwd(
        oldPassword: String, password: String, confirmPassword: String
    ): Single<Boolean> {
        // The old password travels with the new pair; the server response alone decides success.
        return mAuthService.resetpwd(hashMapOf<String, String>().apply {
            put("old_password", oldPassword)
            put("password", password)
            put("confirm_password", confirmPassword)
        }).flatMap {
            if (it.isSuccessful) Single.just(true) else Single.error(
                FedException(
                    statusCode = it.statusCode, msg = it.statusMsg
                )
            )
        }
    }

    /**
     * 绑定手机号
     */
    fun bindPhone(phone: String, code: String): Single<LoginInfoBean> {
        // On success the profile is fetched again, so the emitted bean reflects the new binding.
        // That fetch can still fail with 56336 if the profile is incomplete.
        return mAuthService.bindPhone(hashMapOf<String, String>().apply {
            put("phone", phone)
            put("code", code)
        }).flatMap {
            if (it.isSuccessful) fetchUserInfo() else Single.error(
                FedException(
                    statusCode = it.statusCode, msg = it.statusMsg
                )
            )
        }
    }

    /**
     * 修改绑定手机号
     */
    fun resetPhone(
        oldPhone: String, oldCode: String, newPhone: String, newCode: String
    ): Single<Boolean> {
        // The old phone and code are sent alongside the new ones, each with dial code "+86".
        return mAuthService.resetphone(hashMapOf<String, String>().apply {
            put("phone", newPhone)
            put("dail_code", "+86")
            put("code", newCode)
            put("old_phone", oldPhone)
            put("old_dail_code", "+86")
            put("old_code", oldCode)
        }).flatMap {
            if (it.isSuccessful) Single.just(true) else Single.error(
                FedException(
                    statusCode = it.statusCode, msg = it.statusMsg
                )
            )
        }
    }

    /**
     * 验证短信验证码
     */
    fun checkSMS(phone: String, code: String): Single<Boolean> {
        // The check only reports success or an error; the code is not stored here.
        return mAuthService.checkSMS(hashMapOf<String, String>().apply {
            put("phone", phone)
            put("dail_code", "+86")
            put("code", code)
        }).flatMap {
            if (it.isSuccessful) Single.just(true) else Single.error(
                FedException(
                    statusCode = it.statusCode, msg = it.statusMsg
                )
            )
        }
    }

    /**
     * 注销账号
     */
    fun delete(): Single<Boolean> {
        // An empty body is sent. The stored token, the login user and prefsAuth are left unchanged
        // here.
        return mAuthService.delete(emptyMap()).flatMap {
            if (it.isSuccessful) Single.just(true) else Single.error(
                FedException(
                    statusCode = it.statusCode, msg = it.statusMsg
                )
            )
        }
    }

    /**
     * 设置密码
     */
    fun setPassword(
        phone: String, verifyCode: String, pwd: String, confirmPwd: String,
    ): Single<Boolean> {
        // The phone and verification code are sent with the new password pair, and no session ID
        // is fetched.
        return mAuthService.setPassword(hashMapOf<String, String>().apply {
            put("password", pwd)
            put("confirm_password", confirmPwd)
            put("phone", phone)
            put("code", verifyCode)
            put("dail_code", "+86")
        }).flatMap {
            if (it.isSuccessful) Single.just(true) else Single.error(
                FedException(
                    statusCode = it.statusCode, msg = it.statusMsg
                )
            )
        }
    }
}
