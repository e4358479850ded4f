/*
 * Retrofit interface for the motion record backend, covering settings, workout records, history
 * records, server timestamp, stats, rankings and a PC index. Every call POSTs its params map as a
 * form-encoded body and returns an RxJava Single that emits one parsed reply or an error. Each
 * path starts with a slash, so Retrofit resolves it from the base URL's host root and drops any
 * path the base URL holds.
 */
package com.nornelor.module.motionrecord.cloud

import com.nornelor.feature.base.module.record.HardwareSettingResp
import com.nornelor.feature.base.module.record.MotionRecordDetailResp
import com.nornelor.feature.base.module.record.MotionRecordResp
import com.nornelor.feature.base.module.record.PCIndexResp
import com.nornelor.feature.base.module.record.UserSettingResp
import com.nornelor.feature.base.network.BaseResponse
import com.nornelor.module.motionrecord.cloud.model.response.CommonSettingResp
import com.nornelor.module.motionrecord.cloud.model.response.MotionStatResp
import com.nornelor.module.motionrecord.cloud.model.response.RankListResp
import com.nornelor.module.motionrecord.cloud.model.response.TimestampResp
import com.nornelor.module.motionrecord.model.ConfirmHistoryResp
import com.nornelor.module.motionrecord.model.DataClaimListResp
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MotionRecordService {

    @POST("/ares/v1/setting/user/")
    @FormUrlEncoded
    fun getUserSetting(@FieldMap params: Map<String, String>): Single<UserSettingResp>

    @POST("/ares/v1/setting/hardware/")
    @FormUrlEncoded
    fun getHardwareSetting(@FieldMap params: Map<String, String>): Single<HardwareSettingResp>

    /**
     * Settings are written through this call, and its reply carries only BaseResponse's fields.
     */
    @POST("/ares/v1/setting/set/")
    @FormUrlEncoded
    fun setConfig(@FieldMap params: Map<String, String>): Single<BaseResponse>

    @POST("/ares/v1/record/list/")
    @FormUrlEncoded
    fun fetchMotionRecord(@FieldMap params: Map<String, String>): Single<MotionRecordResp>

    @POST("/ares/v1/record/info/")
    @FormUrlEncoded
    fun fetchMotionRecordDetail(@FieldMap params: Map<String, String>): Single<MotionRecordDetailResp>

    /**
     * The three history calls list, confirm and delete history records, which are selected through
     * the keys of the param map.
     */
    @POST("/ares/v1/record/history/list/")
    @FormUrlEncoded
    fun fetchHistoryData(@FieldMap param: Map<String, String>): Single<DataClaimListResp>

    @POST("/ares/v1/record/history/confirm/")
    @FormUrlEncoded
    fun confirmHistoryRecord(@FieldMap param: Map<String, String>): Single<ConfirmHistoryResp>

    @POST("/ares/v1/record/history/delete/")
    @FormUrlEncoded
    fun deleteHistoryRecord(@FieldMap param: Map<String, String>): Single<BaseResponse>

    @POST("/ares/v1/us/timestamp/")
    @FormUrlEncoded
    fun getTimestamp(@FieldMap params: Map<String, String>): Single<TimestampResp>

    @POST("/ares/v1/us/setting/")
    @FormUrlEncoded
    fun getCommonSetting(@FieldMap params: Map<String, String>): Single<CommonSettingResp>

    /**
     * The reply bundles the pending-confirm count, lifetime totals, a Stat list and the user
     * setting in one response.
     */
    @POST("/ares/v1/record/stat/")
    @FormUrlEncoded
    fun fetchMotionSummary(@FieldMap params: Map<String, String>): Single<MotionStatResp>

    @POST("/ares/v1/pc/rank/list/")
    @FormUrlEncoded
    fun fetchRankList(@FieldMap params: Map<String, String>): Single<RankListResp>

    @POST("/ares/v1/pc/index/")
    @FormUrlEncoded
    fun fetchPCIndex(@FieldMap param: Map<String, String>): Single<PCIndexResp>

}
