/*
 * Retrofit interface declaring four form-encoded POST calls: a firmware version check, a motion
 * result report, a batch history report and a detail report. Each call takes its form fields as a
 * string map and returns an RxJava Single that emits the parsed response once. The two summary
 * reports share MotionReportResp, while the detail report yields DetailMotionReportResp.
 */
package com.nornelor.module.device.cloud

import com.nornelor.feature.base.module.main.VersionUpgradeResp
import com.nornelor.module.device.cloud.entity.DetailMotionReportResp
import com.nornelor.module.device.cloud.entity.MotionReportResp
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MotionService {

    /**
     * @Description 检查升级
     */
    @FormUrlEncoded
    @POST("/ares/v1/us/firmware/version/")
    fun fetchFirmwareUpgradeVersion(
        @FieldMap params: Map<String, String>
    ): Single<VersionUpgradeResp>

    /**
     * @Description 报告运动数据
     */
    @FormUrlEncoded
    @POST("/ares/v1/record/report/result/")
    fun reportMotionRecord(
        @FieldMap params: Map<String, String>
    ): Single<MotionReportResp>

    /**
     * @Description 批量提交运动历史
     */
    @FormUrlEncoded
    @POST("/ares/v1/record/history/report/")
    fun reportHistoryMotionRecord(
        @FieldMap params: Map<String, String>
    ): Single<MotionReportResp>

    /**
     * @Description 报告运动详细数据
     */
    @FormUrlEncoded
    @POST("/ares/v1/record/report/detail/")
    fun reportMotionRecordDetail(
        @FieldMap params: Map<String, String>
    ): Single<DetailMotionReportResp>

}
