package com.nornelor.feature.base.module.course

/**
 * A course made of several courses. The app keeps only single courses (ComplexCourse with
 * single_course_info), so it reads nothing of this one.
 */
class MultiCourseInfo
