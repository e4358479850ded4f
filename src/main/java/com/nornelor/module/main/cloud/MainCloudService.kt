/*
 * Declares Retrofit endpoints for checking app version upgrades and for user evaluations. Each
 * endpoint posts a form-encoded field map and returns an RxJava Single that emits one parsed
 * response or an error.
 */
package com.nornelor.module.main.cloud

import com.nornelor.feature.base.module.main.EvaluateStatusResp
import com.nornelor.feature.base.module.main.EvaluateWordsResp
import com.nornelor.feature.base.module.main.VersionUpgradeResp
import com.nornelor.feature.base.network.BaseResponse
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MainCloudService {

    @FormUrlEncoded
    @POST("/ares/v1/us/app/version/")
    fun fetchAppUpgradeVersion(@FieldMap param: Map<String, String>): Single<VersionUpgradeResp>

    /**
     * Returns only the shared base response type, so callers get no evaluation-specific payload
     * back.
     */
    @FormUrlEncoded
    @POST("/ares/v1/evaluate/add/")
    fun addEvaluate(@FieldMap param: Map<String, String>): Single<BaseResponse>

    @FormUrlEncoded
    @POST("/ares/v1/evaluate/status/")
    fun evaluateStatus(@FieldMap param: Map<String, String>): Single<EvaluateStatusResp>

    @FormUrlEncoded
    @POST("/ares/v1/evaluate/words/")
    fun evaluateWords(@FieldMap param: Map<String, String>): Single<EvaluateWordsResp>

}
