/*
 * Holds one course's details, cover, video, steps and optional tag as an immutable data class
 * value with generated equality and copy.
 */
package com.nornelor.feature.base.module.course

data class SingleCourse(
    val id: String,
    val title: String,
    val type: Int,
    val desc: String,
    val duration: String,
    val cover_urls: CoverUrls,
    val video_id: String,
    val add_time: String,
    val app_id: Int,
    val course_tag: CourseTag?,
    val level_name: String,
    val video_info: VideoInfo,
    val step_list: List<Step>
)
