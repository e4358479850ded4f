/*
 * Declares the backend form-POST endpoints for generating upload object names and for fetching
 * temporary storage credentials. Both send upload_type, which defaults to 400.
 */
package com.nornelor.feature.base.cos

import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CosService {
    @FormUrlEncoded
    @POST("/ares/v1/us/upload/gen/name/")
    fun fetchCosPath(@Field("upload_type") uploadType: Int = 400, @Field("file_names") fileNames: String): Single<FileListResp>

    /**
     * This returns a Call rather than a Single, so the credential provider can execute it
     * synchronously.
     */
    @FormUrlEncoded
    @POST("/ares/v1/us/upload/sign/oss/")
    fun fetchCosCredential(@Field("upload_type") uploadType: Int = 400): Call<OssSignInfoResp>
}
