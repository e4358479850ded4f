/*
 * Declares the Retrofit endpoints for user feedback and in-app messages. Each method posts its map
 * as a form-encoded body and returns one Single response. Callers build the map and check the
 * response status themselves.
 */
package com.nornelor.module.setting.cloud

import com.nornelor.feature.base.module.setting.MessageListResp
import com.nornelor.feature.base.module.setting.MessageStatusResp
import com.nornelor.feature.base.network.BaseResponse
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Every call takes the whole form as a map, so any key left out is simply not sent. Nothing here
 * checks which keys are required; SettingRepository decides what each request contains.
 */
interface SettingService {

    /**
     * 意见反馈接口
     */
    @FormUrlEncoded
    @POST("/ares/v1/pc/feedback/add/")
    fun feedback(@FieldMap params: Map<String, String>): Single<BaseResponse>

    /**
     * 消息列表
     */
    @FormUrlEncoded
    @POST("/ares/v1/pc/msg/list/")
    fun fetchMessageList(@FieldMap params: Map<String, String>): Single<MessageListResp>

    /**
     * 检查是否有未读
     */
    @FormUrlEncoded
    @POST("/ares/v1/pc/msg/read/status/")
    fun fetchMessageStatus(@FieldMap params: Map<String, String>): Single<MessageStatusResp>

    /**
     * 标记已读
     */
    @FormUrlEncoded
    @POST("/ares/v1/pc/msg/mark/read/")
    fun markMessageRead(@FieldMap params: Map<String, String>): Single<BaseResponse>

}
