/*
 * Course list page: the list may be null, while has_more and next_page are always present as Ints.
 */
package com.nornelor.module.course.cloud.response

import com.nornelor.feature.base.module.course.ComplexCourse
import com.nornelor.feature.base.network.BaseResponse

data class CourseListResp(
    val complex_course_list: List<ComplexCourse>?,
    val has_more: Int,
    val next_page: Int
): BaseResponse()
