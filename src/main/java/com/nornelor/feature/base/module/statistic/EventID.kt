/*
 * Analytics event id strings held as compile-time constants in an interface companion. Callers
 * write EventID.PAGE_VIEW without implementing anything, and the values are inlined where they are
 * used. Each id keeps an A-plus-six-digit form, and its middle digits group related events.
 */
package com.nornelor.feature.base.module.statistic

interface EventID {

    companion object {
        /**
         * General page-view and navigation events use the A000 range.
         */
        const val PAGE_VIEW = "A000001"
        const val NAVIGATION_CLICK = "A000002"


        // 课程相关
        // 课程列表页面事件id
        const val COURSE_LIST_ITEM_CLICK = "A003005"
        // 课程引导页面事件id
        const val COURSE_GUIDE_CLICK = "A003006"
        //  退出时评价事件id
        const val COURSE_EXIT_EVALUATE = "A003013"
        //  完成时评价事件id
        const val COURSE_FINISH_EVALUATE = "A003014"

        // 细项课程按钮点击事件id
        const val COURSE_DETAIL_CHILD_CLICK = "A004007"
        // 课程模式按钮点击事件id
        const val COURSE_MODE_CHILD_CLICK = "A005008"
        // 课程播放页查看事件id
        const val COURSE_PLAY_PAGE_VIEW = "A005014"
        // 动作详情按钮点击事件id
        const val MOTION_DETAIL_CHILD_CLICK = "A006009"
        // 自由模式按钮点击事件id
        const val FREE_MODE_CHILD_CLICK = "A007015"
        // 问卷评论
        const val SATISFY_EVALUATE = "A003012"
    }
}
