package com.nornelor.module.course

import android.app.Activity
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.RouteTable
import com.nornelor.module.course.activity.VideoCourseDetailActivity
import com.nornelor.smart.TestApp
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

/**
 * The slide course screen as the home page opens it (its route URI), against the backend
 * replacement's course 101 and the player stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class VideoCourseDetailTest {

    @Before
    fun boot() = TestApp.boot()

    /** Opens course 101 with a video of [durationMs]; returns once its steps are shown. */
    private fun open(durationMs: Long): VideoCourseDetailActivity {
        val url = TestApp.backend.url() + "media/course-101.mp4"
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(url), METADATA_KEY_DURATION, durationMs.toString())
        ARouter.getInstance().build(RouteTable().buildCourseDetailUri("101")).navigation(TestApp.app)
        val screen = TestApp.next().get() as VideoCourseDetailActivity
        val steps = screen.mBinding.courseStepList
        // Runs what is due on the main looper without moving its clock, so the player starts
        // (500 ms after onCreate) only once the course has arrived.
        val end = System.currentTimeMillis() + 5000
        while (steps.adapter!!.itemCount == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals("Slide course 1", screen.mBinding.tvCourseTitle.text.toString())
        assertEquals(3, steps.adapter!!.itemCount)
        return screen
    }

    private fun back(screen: VideoCourseDetailActivity): Pair<Int, String?> {
        screen.onBackPressed()
        val result = shadowOf(screen).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        return result.getIntExtra("play_finish", -1) to result.getStringExtra("course_id")
    }

    @Test
    fun playsToTheEndAndReturnsPlayFinish() {
        val screen = open(1500)
        TestApp.idle(2500)
        assertEquals(1500L, screen.mBinding.detailPlayer.currentPositionWhenPlaying)
        assertEquals(2 to "101", back(screen))
    }

    @Test
    fun leavingEarlyOrBeforeThePlayerIsReady() {
        var screen = open(600_000)
        assertEquals(0 to "101", back(screen))
        screen = open(600_000)
        TestApp.idle(1000)
        assertEquals(1 to "101", back(screen))
    }
}
