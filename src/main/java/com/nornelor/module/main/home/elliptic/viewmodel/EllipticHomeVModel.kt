/*
 * Builds the home screen's course list for code "3", fetching up to two sections and letting the
 * second one load further pages. initData reads the home index, orders its sections by sort and
 * zips first-page requests for the first two into pairs posted to courseList. It emits whether the
 * second section has more pages. getSecondCourseList then pulls following pages of that section
 * and appends them in place. secCurrentPage links the two, so paging only works after initData has
 * finished.
 */
package com.nornelor.module.main.home.elliptic.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.course.CourseListPage
import com.nornelor.feature.base.module.course.CourseSection
import com.nornelor.feature.base.module.course.ICourseModule
import com.nornelor.feature.base.module.course.SingleCourseInfo
import com.nornelor.feature.base.viewmodel.BaseViewModel
import io.reactivex.Single
import io.reactivex.functions.Function

class EllipticHomeVModel(application: Application) : BaseViewModel(application) {

    val courseList = MutableLiveData<List<Pair<CourseSection, List<SingleCourseInfo>>>>(mutableListOf())

    /**
     * Page number last loaded for the second section; it stays 0 until initData completes, and
     * getSecondCourseList returns an error while it is below 1.
     */
    private var secCurrentPage = 0

    fun initData(): Single<Boolean>  {
        val courseService = ARouter.getInstance().build("/course/CourseService")
                .navigation() as ICourseModule
        val observer = courseService.getHomeIndex("3")
                .flatMap { homeResponse ->
                    val sortedSections = homeResponse.course_section?.sortedBy { it.sort }
                    val sourceList = (sortedSections
                            ?.mapIndexed { index, courseSection ->
                                if (index == 1) {
                                    // Index 1 is the pageable section, so it asks for 20 items,
                                    // while every other section asks for 50; zeroing the page here
                                    // stops paging until this reload finishes.
                                    secCurrentPage = 0
                                    courseService.getCourseList("3", courseSection.category_id, 1, 20)
                                } else {
                                    courseService.getCourseList("3", courseSection.category_id, 1, 50)
                                }
                            })
                            ?: emptyList()
                    // Sections past the second are never requested in the zip; with one section,
                    // only one request is zipped.
                    val singleList = if (sourceList.size > 2) {
                        sourceList.subList(0, 2)
                    } else {
                        sourceList
                    }
                    // No sections means an empty list is posted and false is emitted right away.
                    if (singleList.isEmpty()) {
                        courseList.postValue(mutableListOf())
                        return@flatMap Single.just(false)
                    }
                    Single.zipArray(
                            Function<Array<Any>, Boolean> { courseInfoList ->
                                val list = mutableListOf<Pair<CourseSection, List<SingleCourseInfo>>>()
                                var hasMore = false
                                // Results arrive in singleList order, which matches
                                // sortedSections, so the same index finds each course's section.
                                courseInfoList.forEachIndexed { index, listPage ->
                                    if (listPage is CourseListPage) {
                                        sortedSections?.also {
                                            val courseSection = it[index]
                                            // Stored as a mutable list because getSecondCourseList
                                            // casts it and adds later pages to it.
                                            val courses = listPage.courseList.toMutableList()
                                            if (index == 1) {
                                                secCurrentPage = 1
                                                // The emitted flag comes from the second section
                                                // only; any other section never changes it.
                                                hasMore = listPage.has_more
                                            }
                                            list.add(Pair(courseSection, courses))
                                        }
                                    }
                                }
                                courseList.postValue(list)
                                Thread.sleep(200)
                                hasMore
                            },
                            *singleList.toTypedArray()
                    )
                }
        return observer.io2Main()
    }

    fun getSecondCourseList(categoryId: String): Single<Boolean> {
        if (secCurrentPage < 1) {
            return Single.error(Exception("you must call getSecondCourseList after initData"))
        }
        val courseService = ARouter.getInstance().build("/course/CourseService")
                .navigation() as ICourseModule
        // Asks for the page after secCurrentPage, for example page 3 when two pages are already
        // loaded; the counter then moves to 3.
        return courseService.getCourseList("3", categoryId, secCurrentPage + 1, 20)
                .flatMap { courseListPage ->
                    courseList.value?.getOrNull(1)?.second?.let { courseInfoS ->
                        (courseInfoS as MutableList<SingleCourseInfo>).addAll(courseListPage.courseList)
                        // Posting the same list object again notifies observers of the appended
                        // courses.
                        courseList.postValue(courseList.value)
                    }
                    secCurrentPage++
                    Thread.sleep(200)
                    Single.just(courseListPage.has_more)
                }.io2Main()
    }

}
