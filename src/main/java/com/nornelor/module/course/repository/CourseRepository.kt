/*
 * Builds string parameter maps for three course queries and sends each through the service
 * returned by RetrofitManager.get. Every response is checked with isSuccessful first. When that is
 * false, the Single fails with a FedException carrying statusCode and statusMsg. Successful
 * responses are unpacked into a HomeIndex, a CourseListPage or a single course info.
 */
package com.nornelor.module.course.repository

import com.nornelor.feature.base.module.course.CourseListPage
import com.nornelor.feature.base.module.course.HomeIndex
import com.nornelor.feature.base.module.course.SingleCourseInfo
import com.nornelor.feature.base.network.FedException
import com.nornelor.feature.base.network.RetrofitManager
import com.nornelor.module.course.cloud.CourseService
import com.nornelor.module.course.cloud.response.CourseDetailResp
import com.nornelor.module.course.cloud.response.CourseListResp
import com.nornelor.module.course.cloud.response.HomeIndexResp

import io.reactivex.Single

import java.util.HashMap

class CourseRepository {
    /**
     * Created on first use and shared by all three queries.
     */
    private val mCourseService by lazy {
        RetrofitManager.get(CourseService::class.java)
    }

    fun getHomeIndex(playType: String = "1"): Single<HomeIndex> {
        val params = HashMap<String, String>().apply {
            put("play_type", playType)
        }
        return mCourseService.getHomeIndex(params)
            .flatMap {
                if(it.isSuccessful) {
                    Single.just(HomeIndex(it.banner_section, it.icon_section, it.course_section))
                } else {
                    Single.error(FedException(statusCode = it.statusCode, message = it.statusMsg))
                }
            }
    }

    fun getCourseList(playType: String = "1", categoryId: String, page: Int, limit: Int): Single<CourseListPage> {
        val params = HashMap<String, String>().apply {
            put("page", page.toString())
            put("limit", limit.toString())
            put("category_id", categoryId)
            put("play_type", playType)
        }
        return mCourseService.getCourseList(params)
            .flatMap {
                if(!it.isSuccessful) {
                    return@flatMap Single.error(FedException(statusCode = it.statusCode, message = it.statusMsg))
                }
                // keep only entries that carry a single course
                val list = it.complex_course_list?.filter {
                    it.single_course_info != null
                }?.map {
                    // The !! cannot throw because the filter kept only non-null entries. A null
                    // complex_course_list gives an empty page rather than an error.
                    it.single_course_info!!
                } ?: emptyList()
                // Any has_more other than 1, such as 0 or 2, means no further pages.
                val hasMore = it.has_more == 1
                val nextPage = it.next_page
                Single.just(CourseListPage(list, hasMore, nextPage))
            }
    }

    /**
     * Defaults let callers pass only courseId, as the detail view model does, taking playType "1"
     * and isMulti "0".
     */
    fun getCourseDetail(playType: String = "1", courseId: String, isMulti: String = "0"): Single<SingleCourseInfo> {
        val params = HashMap<String, String>().apply {
            put("course_id", courseId)
            put("is_multi", isMulti)
            put("play_type", playType)
        }
        return mCourseService.getCourseDetail(params)
            .flatMap {
                if(!it.isSuccessful) {
                    return@flatMap Single.error(FedException(statusCode = it.statusCode, message = it.statusMsg))
                }
                val complexInfo = it.complex_course_info
                val single = complexInfo?.single_course_info
                when {
                    // These failures are plain Exception rather than FedException, so a successful
                    // response missing its payload differs by type from a server-reported failure.
                    complexInfo == null -> Single.error(Exception("complex_course_info is null"))
                    single == null -> Single.error(Exception("single_course_info is null"))
                    else -> {
                        Single.just(single)
                    }
                }
            }
    }
}
