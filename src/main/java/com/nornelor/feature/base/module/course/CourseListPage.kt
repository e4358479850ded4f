/*
 * One page of course results, with has_more and next_page for paging.
 */
package com.nornelor.feature.base.module.course

data class CourseListPage(
    val courseList: List<SingleCourseInfo>,
    val has_more: Boolean,
    val next_page: Int
)
