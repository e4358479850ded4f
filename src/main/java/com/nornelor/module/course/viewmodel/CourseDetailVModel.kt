/*
 * Loads one course's detail, publishes it to courseInfo and returns a Completable that only
 * reports success or failure.
 */
package com.nornelor.module.course.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.course.SingleCourseInfo
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.course.repository.CourseRepository

import io.reactivex.Completable

class CourseDetailVModel(application: Application): BaseViewModel(application) {
    private val mCourseRepository by lazy {
        CourseRepository()
    }

    val courseInfo = MutableLiveData<SingleCourseInfo>()
    fun loadDetail(courseId: String): Completable {
        return mCourseRepository.getCourseDetail(courseId = courseId)
            .doOnSuccess {
                // postValue accepts calls from any thread, and this step runs before io2Main is
                // applied, on the thread the request emits on.
                courseInfo.postValue(it)
            }
            .ignoreElement()
            .io2Main()
    }
}
