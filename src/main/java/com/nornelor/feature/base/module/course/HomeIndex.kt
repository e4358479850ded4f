/*
 * Groups the banner, icon and course sections; any section may be null.
 */
package com.nornelor.feature.base.module.course

data class HomeIndex(
    val banner_section: List<ImageJump>?,
    val icon_section: List<ImageJump>?,
    val course_section: List<CourseSection>?
)
