/*
 * Drives the settings screens for a newly signed-in user. The screens covered are feedback with
 * album pictures, the hotline, the about screen's update and install, the privacy documents,
 * messages and their unread flag, the notification switch, and the debug screen's environment
 * switch. Most checks read what the stub backend received, or what Robolectric's shadows recorded
 * as started, loaded or inserted. The environment, HTTP log flag and Bluetooth filter preference
 * are process-wide, so they are reset after every test.
 */
package com.nornelor.module.setting

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.RouteTable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nornelor.feature.base.module.setting.ISettingModule
import com.nornelor.feature.base.module.setting.Msg
import com.nornelor.feature.base.network.ENV_PROD
import com.nornelor.feature.base.network.ENV_TEST
import com.nornelor.feature.base.network.env
import com.nornelor.feature.base.network.httpLogEnable
import com.nornelor.feature.base.network.setHttpLogEnable
import com.nornelor.feature.base.network.setBaseUrl
import com.nornelor.feature.base.network.setEnv
import com.nornelor.feature.base.utils.defaultPrefs
import com.nornelor.module.auth.repository.AuthRepository
import com.nornelor.module.setting.SettingRun.clickText
import com.nornelor.module.setting.SettingRun.open
import com.nornelor.module.setting.SettingRun.startSignedIn
import com.nornelor.module.setting.SettingRun.waitFor
import com.nornelor.module.setting.activity.AboutActivity
import com.nornelor.module.setting.activity.AdviseFeedBackActivity
import com.nornelor.module.setting.activity.DebugActivity
import com.nornelor.module.setting.activity.FeedBackHomeActivity
import com.nornelor.module.setting.activity.MessageActivity
import com.nornelor.module.setting.activity.NotificationSettingActivity
import com.nornelor.module.setting.activity.PrivacyActivity
import com.nornelor.module.setting.activity.PrivacyHomeActivity
import com.nornelor.smart.TestApp
import com.nornelor.stub.backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URLDecoder

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    @After
    fun resetEnv() {
        // Back to the production environment and no HTTP log, so the next test starts from the
        // same settings whatever this one changed.
        setEnv(ENV_PROD)
        setHttpLogEnable(false)
        // The debug screen's Bluetooth filter toggle is stored in this preference, so it is
        // removed.
        defaultPrefs.remove("disable_bluetooth_filter")
    }

    @Test
    fun feedbackWithTwoScreenshotsReachesTheServer() {
        val user = startSignedIn()
        val home = open(RouteTable().buildFeedBackHome()) as FeedBackHomeActivity
        // The advise row opens the feedback form, which records "FeedBack" as its origin.
        home.mBinding.adviseFeedBackItem.performClick()
        val advise = TestApp.next().get() as AdviseFeedBackActivity
        assertEquals("FeedBack", advise.mOrigin)

        advise.mBinding.ivImage0.performClick()
        // Tapping the first picture slot opens a choice dialog; choosing the album starts an
        // activity for a result.
        clickText(advise, advise.getString(com.nornelor.feature.base.R.string.b_select_from_album))
        // The album answers with two pictures.
        val pictures = listOf("a", "b").map { n ->
            Uri.fromFile(File(advise.cacheDir, "shot-$n.png").apply { writeBytes(byteArrayOf(1, 2, 3)) })
        }
        // A multiple pick arrives as ClipData: the first Uri creates it and the second is added as
        // another item.
        val picked = Intent().apply {
            clipData = ClipData.newRawUri("", pictures[0]).apply { addItem(ClipData.Item(pictures[1])) }
        }
        // The pick result is handed to the request the album choice started.
        shadowOf(advise).receiveResult(shadowOf(advise).nextStartedActivityForResult.intent, Activity.RESULT_OK, picked)
        // Both items must carry non-empty urls before submitting; the urls are kept to compare
        // with what is sent.
        val urls = waitFor { advise.mViewModel.imageItems.value?.map { it.url }?.takeIf { it.size == 2 && "" !in it } }

        advise.mBinding.queTypeHardware.performClick()
        advise.mBinding.queDesc.setText("The screen stays dark")
        advise.mBinding.btnSubmit.performClick()
        val sent = waitFor { TestApp.backend.feedback().lastOrNull() }
        // The picture urls reach the server joined by commas, in pick order.
        assertEquals(urls.joinToString(","), sent["img_uris"])
        // The hardware question type is sent as "2".
        assertEquals("2", sent["feed_types"])
        // Phone and name come from the signed-in user's account and profile, not from the form.
        assertEquals(user.phone, sent["phone"])
        assertEquals("Tester", sent["name"])
        // A successful submit closes the form.
        waitFor { advise.takeIf { it.isFinishing } }
    }

    @Test
    fun hotlineOpensTheDialer() {
        startSignedIn()
        val home = open(RouteTable().buildFeedBackHome()) as FeedBackHomeActivity
        home.mBinding.customerPhoneItem.performClick()
        // The dialog row starts the dialer, with ACTION_DIAL rather than a direct call.
        clickText(home, home.getString(R.string.s_call_400))
        val dial = shadowOf(TestApp.app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:400 400 400", dial.data.toString())
    }

    @Test
    fun feedbackWithoutTypeIsNotSent() {
        startSignedIn()
        // The origin comes from the route argument.
        val advise = open(RouteTable().buildAdviseFeedback("SatisfyDialog")) as AdviseFeedBackActivity
        assertEquals("SatisfyDialog", advise.mOrigin)
        advise.mBinding.queDesc.setText("The screen stays dark")
        val before = TestApp.backend.feedback().size
        advise.mBinding.btnSubmit.performClick()
        // Idles long enough for the toast, and for any request that might be made.
        TestApp.idle(300)
        // The toast uses a custom view, so its text is read from toast_text.
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.nornelor.feature.base.R.id.toast_text)
        assertEquals(advise.getString(R.string.s_select_question_type), toast.text.toString())
        // Nothing reached the backend, and the form stays open.
        assertEquals(before, TestApp.backend.feedback().size)
        assertFalse(advise.isFinishing)
    }

    @Test
    fun aboutOffersAndInstallsTheNewerVersion() {
        startSignedIn()
        val about = open(RouteTable().buildAboutUs()) as AboutActivity
        val row = about.mBinding.layoutCheckVersion
        // The version row's value is filled only after the version check answers.
        waitFor { row.value.text.takeIf { it.isNotEmpty() } }
        assertEquals(about.getString(R.string.s_has_newest_version), row.value.text.toString())
        // A newer version also shows the red dot.
        assertEquals(View.VISIBLE, row.redPoint.visibility)
        // Check version -> Update now: the APK downloads and its install is started through utilcode's FileProvider.
        row.root.performClick()
        // The upgrade button belongs to the main module's dialog, hence the R class from that
        // module.
        waitFor { about.window.decorView.findViewById<View>(com.nornelor.module.main.R.id.btn_upgrade) }.performClick()
        val install = waitFor { shadowOf(TestApp.app).nextStartedActivity }
        // The install intent is an ACTION_VIEW on an APK type.
        assertEquals(Intent.ACTION_VIEW to "application/vnd.android.package-archive", install.action to install.type)
        assertEquals("com.nornelor.smart.utilcode.fileprovider", install.data!!.authority)
        // The downloaded file is named after the newer version.
        assertEquals("app-9.0.0.apk", install.data!!.lastPathSegment)
    }

    @Test
    fun eachPrivacyDocumentOpens() {
        startSignedIn()
        val home = open(RouteTable().buildPrivacyHome()) as PrivacyHomeActivity
        for ((item, file) in listOf(home.mBinding.userAgreementItem to "user_agreement.html",
                home.mBinding.privacyAgreementItem to "privacy_agreement.html")) {
            item.performClick()
            val doc = TestApp.next().get() as PrivacyActivity
            assertEquals("file:///android_asset/$file", shadowOf(doc.mBinding.webView).lastLoadedUrl)
            // The asset must exist and hold an HTML body.
            assertTrue(doc.assets.open(file).reader().readText().contains("<body>"))
        }
    }

    @Test
    fun openingTheMessagesClearsTheUnreadDot() {
        startSignedIn()
        val service = ARouter.getInstance().build(RouteTable.SettingService).navigation() as ISettingModule
        // A new account starts with unread messages.
        assertTrue(service.fetchMessageStatus().blockingGet())
        val list = open(RouteTable().buildMessageListUri()) as MessageActivity
        val rows: RecyclerView = list.mBinding.messageRecyclerView
        // Waits until the second row is bound, so both rows can be clicked.
        waitFor { rows.findViewHolderForAdapterPosition(1) }
        for (i in 0..1) {
            rows.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            val body = TestApp.next().get() as PrivacyActivity
            // Each body arrives whole, also the one holding '&'.
            val msg = (rows.adapter as BaseQuickAdapter<*, *>).data[i] as Msg
            assertEquals(msg.title, body.title)
            // The body is loaded URL-encoded, so decoding it must give back the message content
            // exactly.
            assertEquals(msg.content, URLDecoder.decode(shadowOf(body.mBinding.webView).lastLoadData.data, "utf-8"))
        }
        // At least one of the opened bodies holds " & ", so the decode check covered that
        // character.
        assertTrue((rows.adapter as BaseQuickAdapter<*, *>).data.any { (it as Msg).content.contains(" & ") })
        // After both are opened the unread flag clears, which the service reports asynchronously.
        waitFor { service.fetchMessageStatus().blockingGet().takeIf { !it } }
    }

    @Test
    fun notificationSwitchRoundTrips() {
        startSignedIn()
        val screen = open(RouteTable().buildNotifySetting()) as NotificationSettingActivity
        // The switch starts on once the setting has loaded.
        waitFor { screen.mBinding.switchBtn.takeIf { it.checked } }
        screen.mBinding.switchBtn.performClick()
        // Gives the change time to reach the server.
        TestApp.idle(300)
        // A fresh screen reads the setting back from the server, so the off state must have been
        // stored.
        val again = open(RouteTable().buildNotifySetting()) as NotificationSettingActivity
        TestApp.idle(300)
        assertFalse(again.mBinding.switchBtn.checked)
    }

    @Test
    fun switchingTheEnvironmentSignsOutAndChangesTheServer() {
        startSignedIn()
        // A second stub backend, which ENV_TEST is pointed at, so the switch can be seen to reach
        // it.
        val testServer = Backend.start()
        setBaseUrl(ENV_TEST, testServer.url())
        try {
            val debug = open(RouteTable().buildDebugUri()) as DebugActivity
            debug.mBinding.bluetoothFilter.performClick()
            debug.mBinding.httpLog.performClick()
            val service = ARouter.getInstance().build(RouteTable.SettingService).navigation() as ISettingModule
            // Both debug toggles are now on, as the service and the HTTP log flag show.
            assertTrue(service.disableBleFilter())
            assertTrue(httpLogEnable())
            debug.mBinding.envLayout.performClick()
            // Picking a row signs out at once, and the process ends 500 ms later, so the looper
            // is not run that long here.
            clickText(debug, "Test Env")
            assertEquals(ENV_TEST, env())
            // Signing out leaves an empty token and no logged-in user.
            assertEquals("", AppContext.get().token)
            assertEquals(null, AppContext.get().getLoginUser().value)
            AuthRepository().sendVerifyCode("13700000001").blockingGet()
            // The verification code reached the test server, so requests now go to ENV_TEST.
            assertNotNull(testServer.smsCode("13700000001"))
        } finally {
            // The second backend is stopped even if an assertion fails.
            testServer.stop()
        }
    }
}
