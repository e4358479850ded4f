/*
 * Declares the account and SMS HTTP calls as a Retrofit interface in which every method is a
 * form-url-encoded POST, so each Field or FieldMap entry becomes one name=value pair in the
 * request body. Each call returns an RxJava Single that sends the request when subscribed and
 * emits one parsed response or an error. User info, session ID, registration status and login get
 * their own response types, while the other calls share BaseResponse. Only isRegister, login and
 * register also send a session_id HTTP header.
 */
package com.nornelor.module.auth.cloud

import com.nornelor.feature.base.network.BaseResponse
import com.nornelor.module.auth.cloud.model.response.FetchSessionIDResp
import com.nornelor.module.auth.cloud.model.response.FetchUserInfoResp
import com.nornelor.module.auth.cloud.model.response.IsRegisterResp
import com.nornelor.module.auth.cloud.model.response.LoginResp
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Retrofit builds the implementation at runtime; because every path begins with a slash, it
 * resolves against the host of the base URL and drops any path segment the base URL carries.
 */
interface AuthService {

    /**
     * The whole map is the request body, one form field per entry, with no extra header attached.
     */
    @FormUrlEncoded
    @POST("/ares/v1/account/info/")
    fun fetchUserInfo(@FieldMap map: Map<String, String>): Single<FetchUserInfoResp>


    /**
     * Like fetchUserInfo, it sends no session_id header, only the map entries as form fields.
     */
    @FormUrlEncoded
    @POST("/ares/v1/account/sessionid/")
    fun fetchSessionID(@FieldMap map: MutableMap<String, String>): Single<FetchSessionIDResp>


    /**
     * The session ID goes out as an HTTP header, while the map entries go in the form body.
     */
    @FormUrlEncoded
    @POST("/ares/v1/account/regstatus/")
    fun isRegister(
        @Header("session_id") sessionID: String,
        @FieldMap map: MutableMap<String, String>
    ): Single<IsRegisterResp>


    //微信登入
    @FormUrlEncoded
    @POST("/ares/v1/account/login/third/")
    fun loginWechat(@FieldMap req: MutableMap<String, String>): Single<LoginResp>


    /**
     * 手机登入
     */
    @FormUrlEncoded
    @POST("/ares/v1/account/login/simple/")
    fun login(
        @Header("session_id") sessionID: String,
        @FieldMap map: Map<String, String>
    ): Single<LoginResp>


    /**
     * 手机注册
     */
    @FormUrlEncoded
    @POST("/ares/v1/account/register/")
    fun register(
        @Header("session_id") sessionID: String,
        @FieldMap params: Map<String, String>
    ): Single<LoginResp>

    /**
     * 发送短信验证码
     */
    @FormUrlEncoded
    @POST("/ares/v1/us/sendsms/")
    fun sendSMS(
        @Field("phone") phone: String,
        @Field("dail_code") dailCode: String
    ): Single<BaseResponse>


    /**
     * 编辑个人信息
     */
    @FormUrlEncoded
    @POST("/ares/v1/account/edit/")
    fun editUserInfo(@FieldMap req: Map<String, String>): Single<BaseResponse>


    //设置密码
    @FormUrlEncoded
    @POST("/ares/v1/account/setpwd/")
    fun setPassword(@FieldMap req: MutableMap<String, String>): Single<BaseResponse>


    /**
     * 验证短信验证码是否正确
     */
    @FormUrlEncoded
    @POST("/ares/v1/us/checksms/")
    fun checkSMS(@FieldMap req: MutableMap<String, String>): Single<BaseResponse>


    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("/ares/v1/account/resetpwd/")
    fun resetpwd(@FieldMap req: MutableMap<String, String>): Single<BaseResponse>



    //绑定手机号
    @FormUrlEncoded
    @POST("/ares/v1/account/bindphone/")
    fun bindPhone(@FieldMap map: Map<String, String?>): Single<BaseResponse>


    @FormUrlEncoded
    @POST("/ares/v1/account/bindcontinue/")
    fun bindcontinue(@FieldMap phone: String): Single<BaseResponse>


    //删除
    @FormUrlEncoded
    @POST("/ares/v1/account/delete/")
    fun delete(@FieldMap req: Map<String, String>): Single<BaseResponse>


    //新手机号
    @FormUrlEncoded
    @POST("/ares/v1/account/resetphone/")
    fun resetphone(@FieldMap req: MutableMap<String, String>): Single<BaseResponse>


    //忘记密码
    @FormUrlEncoded
    @POST("/ares/v1/account/forgetpwd/")
    fun modifyPwd(@FieldMap map: Map<String, String>): Single<BaseResponse>


}
