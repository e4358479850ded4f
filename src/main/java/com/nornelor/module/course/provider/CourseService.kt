/*
 * Implements ICourseModule by passing each of its three queries unchanged to one lazily created
 * CourseRepository. Callers get the repository's Single results, including its error mapping.
 */
package com.nornelor.module.course.provider

import android.content.Context

import com.nornelor.feature.base.module.course.CourseListPage
import com.nornelor.feature.base.module.course.HomeIndex
import com.nornelor.feature.base.module.course.ICourseModule
import com.nornelor.feature.base.module.course.SingleCourseInfo
import com.nornelor.module.course.repository.CourseRepository

import io.reactivex.Single

class CourseService: ICourseModule {
    /**
     * Nothing is set up here and the context is unused, because the repository is built on the
     * first query.
     */
    override fun init(context: Context?) {
    }

    private val mCourseRepository by lazy {
        CourseRepository()
    }
    override fun getHomeIndex(playType: String): Single<HomeIndex> {
        return mCourseRepository.getHomeIndex(playType)
    }

    override fun getCourseList(playType: String, categoryId: String, page: Int, limit: Int): Single<CourseListPage> {
        return mCourseRepository.getCourseList(playType, categoryId, page, limit)
    }

    override fun getCourseDetail(playType: String, courseId: String, isMulti: String): Single<SingleCourseInfo> {
        return mCourseRepository.getCourseDetail(playType, courseId, isMulti)
    }
}
