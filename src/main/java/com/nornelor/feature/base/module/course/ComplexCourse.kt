/*
 * Bundles an is_multi flag with optional multi-course and single-course info.
 */
package com.nornelor.feature.base.module.course

data class ComplexCourse(
    val is_multi: Int,
    val multi_course_info: MultiCourseInfo?,
    val single_course_info: SingleCourseInfo?
)
