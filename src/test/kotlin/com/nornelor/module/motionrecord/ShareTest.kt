/*
 * Checks both sharing paths after a workout is reported. From the slide detail screen, the share
 * menu opens a poster screen that saves an image to the gallery and sends to WeChat session and
 * timeline. From the rower detail screen, a share fragment shows a screenshot and sends it to the
 * timeline. Before each test, the WeChat API object is swapped for a proxy. The proxy records
 * every sendReq request and reports WeChat as installed, so the clicks reach the SDK.
 */
package com.nornelor.module.motionrecord

import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.socialsdk.Wechat
import com.nornelor.module.motionrecord.RecordKit.report
import com.nornelor.module.motionrecord.RecordKit.until
import com.nornelor.module.motionrecord.activity.MotionShareActivity
import com.nornelor.smart.TestApp
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private val sent = mutableListOf<SendMessageToWX.Req>()

    /** The app registered with the WeChat SDK, with the WeChat app present on the phone. */
    @Before
    fun wechat() {
        RecordKit.signIn()
        // Registering first creates the real SDK object that the proxy below forwards to.
        Wechat.regToWx(TestApp.app)
        val sdk = Wechat.api!!
        // Calls go through this proxy in place of the SDK object: sendReq requests are recorded
        // and still passed on, isWXAppInstalled answers true without asking the SDK, and every
        // other method goes to the SDK.
        Wechat.api = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            if (method.name == "sendReq") sent += args[0] as SendMessageToWX.Req
            // `args` is null for methods without parameters, so an empty array is spread instead.
            if (method.name == "isWXAppInstalled") true else method.invoke(sdk, *(args ?: arrayOf()))
        } as IWXAPI
    }

    @Test
    fun posterSavesToTheGalleryAndReachesWechat() {
        // The 30 in success_cnt is what the slide detail shows as its main value.
        report(1, "slide", "duration" to 120, "calorie" to 11, "success_cnt" to 30, "game_type" to 1)
        ARouter.getInstance().build(RouteTable().buildMotionDetail("slide")).navigation()
        val detail = TestApp.next().get()
        until { detail.findViewById<TextView>(R.id.tv_primary_index).text == "30" }
        val share = detail.getString(R.string.r_share)
        (detail.findViewById<ViewGroup>(R.id.title_nav_view).children.first { (it as? TextView)?.text == share }).performClick()
        // The share item in the title bar starts the poster screen.
        val poster = TestApp.next().get() as MotionShareActivity
        assertEquals("30", poster.findViewById<TextView>(R.id.data_value1).text)

        poster.findViewById<View>(R.id.save_picture).performClick()
        val gallery = shadowOf(poster.contentResolver)
        // Saving is asynchronous, so the test waits until the poster is inserted through the
        // content resolver.
        until { gallery.insertStatements.isNotEmpty() }
        // The poster goes into the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.insertStatements[0].uri)

        poster.findViewById<View>(R.id.share_wechat_session).performClick()
        poster.findViewById<View>(R.id.share_wechat_timeline).performClick()
        until { sent.size == 2 }
        // One request per click, in click order: session first, then timeline.
        assertEquals(listOf(SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline), sent.map { it.scene })
    }

    @Test
    fun detailScreenshotReachesWechatThroughTheShareFragment() {
        // A rower record, opened through the rower detail route.
        report(4, "row", "duration" to 300, "calorie" to 24, "distance" to 1010, "success_cnt" to 90, "game_type" to 3)
        ARouter.getInstance().build(RouteTable().buildRowerMotionDetail("row")).navigation()
        val detail = TestApp.next().get()
        until { detail.findViewById<TextView>(R.id.tv_calorie).text == "24" }
        detail.findViewById<View>(R.id.btn_share_record).performClick()
        // The share fragment's image view exists only after the click, hence the nullable lookup;
        // the test waits until the screenshot drawable is set.
        until { detail.findViewById<ImageView?>(R.id.display_share_image)?.drawable != null }
        detail.findViewById<View>(R.id.share_wechat_timeline).performClick()
        until { sent.size == 1 }
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent[0].scene)
    }
}
