/*
 * Fills each course list row from a CourseInfo: the title, a description built from duration,
 * motion type and difficulty, and the first cover image.
 */
package com.nornelor.module.main.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelor.feature.base.displayCourseImage
import com.nornelor.feature.base.module.course.CourseInfo
import com.nornelor.module.main.R
import com.nornelor.module.main.databinding.CourseListItemBinding

class CourseAdapter:BaseQuickAdapter<CourseInfo,BaseViewHolder>(R.layout.course_list_item) {
    override fun convert(holder: BaseViewHolder, item: CourseInfo) {
        val binding= CourseListItemBinding.bind(holder.itemView)
        binding.tvTitle.text=item.title
        val descBuilder=StringBuilder()
        // Duration is treated as seconds and shown in whole minutes, so 1800 gives 30 and 90 gives
        // 1. If the conversion throws, the minutes part is dropped and the rest still shows.
        try {
            descBuilder.append(context.getString(R.string.main_minute_duration,item.duration.toInt()/60))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        descBuilder.append("${item.motion_type}·${item.difficulty_level}")
        binding.tvDesc.text=descBuilder.toString()


        // With no cover URLs the loader gets an empty string.
        binding.ivCoverImage.displayCourseImage(item.cover_urls?.urls?.getOrNull(0) ?: "")
    }
}
