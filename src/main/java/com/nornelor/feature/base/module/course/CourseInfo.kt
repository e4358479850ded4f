package com.nornelor.feature.base.module.course

/**
 * A course as a plain list item: duration is whole seconds as text.
 */
data class CourseInfo(
    val title: String?,
    val duration: String,
    val motion_type: String?,
    val difficulty_level: String?,
    val cover_urls: CoverUrls?
)
