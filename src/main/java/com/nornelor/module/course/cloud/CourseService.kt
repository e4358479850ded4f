/*
 * Declares the Retrofit course endpoints. Each one POSTs the caller's string map as form-encoded
 * fields and returns a Single of the matching BaseResponse subtype. The two deprecated calls
 * return the same HomeIndexResp as getHomeIndex, so callers can switch without changing how they
 * read the result.
 */
package com.nornelor.module.course.cloud

import com.nornelor.module.course.cloud.response.CourseDetailResp
import com.nornelor.module.course.cloud.response.CourseListResp
import com.nornelor.module.course.cloud.response.HomeIndexResp
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CourseService {

    @FormUrlEncoded
    @POST("/ares/v1/home/course/detail/")
    fun getCourseDetail(@FieldMap param: Map<String, String>): Single<CourseDetailResp>

    @Deprecated(message = "use getHomeIndex instead")
    @FormUrlEncoded
    @POST("/ares/v1/home/bicycle/index/")
    fun getBicycleHomeIndex(@FieldMap param: Map<String, String>): Single<HomeIndexResp>

    @Deprecated(message = "use getHomeIndex instead")
    @FormUrlEncoded
    @POST("/ares/v1/home/skis/index/")
    fun getCarouselImages(@FieldMap param: Map<String, String>): Single<HomeIndexResp>

    /**
     * Current home endpoint, whose response carries banner, icon and course sections.
     */
    @FormUrlEncoded
    @POST("/ares/v1/home/index/")
    fun getHomeIndex(@FieldMap param: Map<String, String>): Single<HomeIndexResp>

    /**
     * The response carries has_more and next_page for paging.
     */
    @FormUrlEncoded
    @POST("/ares/v1/home/course/list/")
    fun getCourseList(@FieldMap param: Map<String, String>): Single<CourseListResp>


}
