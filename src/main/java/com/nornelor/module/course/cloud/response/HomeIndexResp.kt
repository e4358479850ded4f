/*
 * Home index response with three nullable sections (banners and icons as ImageJump lists, and
 * course sections), returned by each home endpoint in CourseService.
 */
package com.nornelor.module.course.cloud.response

import com.nornelor.feature.base.module.course.CourseSection
import com.nornelor.feature.base.module.course.ImageJump
import com.nornelor.feature.base.network.BaseResponse

data class HomeIndexResp(
    val banner_section: List<ImageJump>?,
    val icon_section: List<ImageJump>?,
    val course_section: List<CourseSection>?
) : BaseResponse()
