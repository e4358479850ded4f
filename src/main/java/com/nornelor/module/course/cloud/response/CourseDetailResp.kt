/*
 * Course detail response whose complex_course_info is nullable, so callers must handle its
 * absence.
 */
package com.nornelor.module.course.cloud.response

import com.nornelor.feature.base.module.course.ComplexCourse
import com.nornelor.feature.base.network.BaseResponse

data class CourseDetailResp(
        val complex_course_info: ComplexCourse?
): BaseResponse()
