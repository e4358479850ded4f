/*
 * Reaches the course module's service by its route and checks its data calls against the server
 * for type "2": home sections, a two-page course list, a course's detail, and the error for a
 * course that does not exist. The list is read two items at a time. The first page has 201 and 202
 * with more to come, and next_page fetches the last page with 203 only.
 */
package com.nornelor.module.course

import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.module.course.ICourseModule
import com.nornelor.feature.base.network.FedException
import com.nornelor.smart.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The course module service as the home pages and machine screens reach it, by its route. */
@RunWith(RobolectricTestRunner::class)
class CourseServiceTest {

    @Test
    fun homeSectionsCourseListPagesAndDetail() {
        TestApp.boot()
        // Without a context, navigation returns the service instance that the route registers.
        val service = ARouter.getInstance().build(RouteTable.CourseService).navigation() as ICourseModule

        val home = service.getHomeIndex("2").blockingGet()
        assertEquals(listOf("21", "22"), home.course_section!!.map { it.category_id })

        val first = service.getCourseList("2", "22", 1, 2).blockingGet()
        assertEquals(listOf("201", "202"), first.courseList.map { it.id })
        assertTrue(first.has_more)
        val second = service.getCourseList("2", "22", first.next_page, 2).blockingGet()
        assertEquals(listOf("203"), second.courseList.map { it.id })
        assertFalse(second.has_more)

        val course = service.getCourseDetail("2", "201").blockingGet()
        assertEquals(1, course.is_ai)
        assertEquals(listOf("Warm up", "Main set 1", "Cool down"), course.step_list!!.map { it.name })
        // The course's single transcode entry points at the course-201 video file.
        assertTrue(course.video_info!!.transcode_list!!.single().urls!!.urls[0].endsWith("course-201.mp4"))

        // test() with await captures the error instead of throwing it. single() fails unless there
        // is exactly one error.
        val missing = service.getCourseDetail("2", "999").test().apply { await() }
        assertEquals(40400, (missing.errors().single() as FedException).code)
    }
}
