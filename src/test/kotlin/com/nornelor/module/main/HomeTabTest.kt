/*
 * Exercises the HomeTab screen for a user who is logged in through the backend stub. It covers tab
 * routing and switching, the Mine page, the upload of records cached in Realm, the satisfaction
 * and upgrade dialogs, machine tab order, the per-machine course pages and the main module
 * service. Before each test, login() boots the app, signs in with a unique third-party code and
 * sets a user registered eight days ago. The private post helper calls the backend directly with
 * the same token, so a test can compare what a screen shows with what the backend returns. Tests
 * that edit the stub's data object by reflection restore it in finally blocks.
 */
package com.nornelor.module.main

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jeremyliao.liveeventbus.LiveEventBus
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.MsgBleConnectChange
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.module.auth.LoginInfoBean
import com.nornelor.feature.base.module.course.CourseSection
import com.nornelor.feature.base.module.main.IMainModule
import com.nornelor.feature.base.realm.MotionRecord
import com.nornelor.feature.base.utils.defaultPrefs
import com.nornelor.feature.base.widget.MScrollView
import com.nornelor.module.main.home.HomeParentFragment
import com.nornelor.module.main.home.TabItem
import com.nornelor.module.main.mine.fragment.MineFragment
import com.nornelor.module.main.tab.HomeTabActivity
import com.nornelor.module.main.tab.HomeTabViewModel
import com.nornelor.smart.TestApp
import com.nornelor.stub.backend.Backend
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** The main module from a logged-in start: HomeTab opened by its route, as the app opens it. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    /**
     * Kept so tests can name the user's Realm after its uid, or change the registration time and
     * set the user again.
     */
    private lateinit var user: LoginInfoBean

    /**
     * Sends form as the raw POST body to ares/v1/<path> with the app's current token and parses
     * the reply as a JSON object; a reply that is not a JSON object makes it throw.
     */
    private fun post(path: String, form: String): JsonObject {
        val c = URL(TestApp.backend.url() + "ares/v1/" + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("token", TestApp.app.token)
        c.outputStream.use { it.write(form.toByteArray()) }
        return JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject
    }

    @Before
    fun login() {
        TestApp.boot()
        // System.nanoTime() makes each open code differ from earlier runs, so each sign-in uses a
        // new code.
        val r = post("account/login/third/", "third_type=1&open_code=main${System.nanoTime()}")
        TestApp.app.token = r["token"].asString
        // The registration time is eight days back (8 * 86400 seconds), past the one-week gate
        // that the satisfaction test checks at its end.
        user = LoginInfoBean(uid = r["account_info"].asJsonObject["id"].asString, nickname = "Mina", province = "P", city = "C",
            regTime = (System.currentTimeMillis() / 1000 - 8 * 86400).toString())
        TestApp.app.setLoginUser(user)
    }

    private fun open(tab: Int): HomeTabActivity {
        ARouter.getInstance().build(RouteTable().buildHomeTabUri(tab)).navigation()
        // The 1.5 s idle lets the screen's first loads finish before a test reads its views.
        return (TestApp.next().get() as HomeTabActivity).also { TestApp.idle(1500) }
    }

    /**
     * single() throws unless exactly one fragment is visible, so a test also fails if two tabs
     * show at once.
     */
    private fun HomeTabActivity.shown(): Fragment = supportFragmentManager.fragments.single { it.isVisible }
    /**
     * Finds the home fragment whether or not it is the one shown.
     */
    private fun HomeTabActivity.home() = supportFragmentManager.fragments.first { it is HomeParentFragment }
    /** Taps the shown view with this id (a dismissed dialog's view may linger in the window). */
    private fun View.tapShown(id: Int) {
        // Collects depth first, parent before children and children in order, every view under v
        // that has the id and is shown; last() takes the latest such view in that order and throws
        // if there is none.
        fun all(v: View): List<View> = listOf(v).filter { it.id == id && it.isShown } +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        all(this).last().performClick()
        TestApp.idle(1000)
    }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.rv(id: Int) = findViewById<RecyclerView>(id)

    @Suppress("UNCHECKED_CAST")
    private fun HomeParentFragment.tabs() = (requireView().rv(R.id.device_tab).adapter as BaseQuickAdapter<TabItem, *>).data

    @Test
    fun opensTheNamedTabAndSwitches() {
        val a = open(HomeTabViewModel.TAB_MINE)
        assertTrue(a.shown() is MineFragment)
        // Mine's weekly goal routes to /main/HomeTab?tab=1. HomeTab is singleTask, so the system hands the route
        // to the running HomeTab (onNewIntent) instead of stacking a second one.
        a.findViewById<View>(R.id.weekly_motion).performClick()
        // Under Robolectric the click only records the intent, so the test checks its launch mode
        // and then delivers the intent to the running screen itself.
        val route = shadowOf(TestApp.app).nextStartedActivity
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, TestApp.app.packageManager.getActivityInfo(route.component!!, 0).launchMode)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(a, route)
        TestApp.idle(500)
        // The weekly goal's route must switch this same screen to the record tab.
        assertEquals("com.nornelor.module.motionrecord.fragment.RecordFragment", a.shown().javaClass.name)
        // Tapping the home and record tabs must switch the shown fragment back and forth, and the
        // home icon must be selected.
        a.findViewById<View>(R.id.home_tab).performClick()
        TestApp.idle(500)
        assertTrue(a.shown() is HomeParentFragment)
        assertTrue(a.findViewById<View>(R.id.home_tab_icon).isSelected)
        a.findViewById<View>(R.id.record_tab).performClick()
        TestApp.idle(500)
        assertEquals("com.nornelor.module.motionrecord.fragment.RecordFragment", a.shown().javaClass.name)
    }

    @Test
    fun mineShowsUserGoalAndUnreadDotAndOpensEntries() {
        val mine = open(2).shown().requireView()
        assertEquals("Mina", mine.text(R.id.tv_nickname))
        // The limit tip must equal free_limit from pc/index/, which is fetched here with the same
        // token.
        assertEquals(post("pc/index/", "")["free_limit"].asString, mine.text(R.id.tv_limit_free_tip))
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.msg_red_dot).visibility)
        val entries = mapOf(R.id.my_message to "setting.activity.MessageActivity",
            R.id.personal_info_item to "auth.activity.PersonalInfoActivity",
            R.id.account_security_item to "auth.activity.AccountSecurityActivity",
            R.id.my_rank_list to "motionrecord.activity.RankListActivity",
            R.id.feed_back_item to "setting.activity.FeedBackHomeActivity", R.id.about_item to "setting.activity.AboutActivity",
            R.id.notification_item to "setting.activity.NotificationSettingActivity",
            R.id.privacy_item to "setting.activity.PrivacyHomeActivity", R.id.device_manager_item to "device.DeviceListActivity")
        // nextStartedActivity takes the intent each click records off the queue, so each entry is
        // checked against its own launch.
        entries.forEach { (id, cls) ->
            mine.findViewById<View>(id).performClick()
            assertEquals("com.nornelor.module.$cls", shadowOf(TestApp.app).nextStartedActivity?.component?.className)
        }
    }

    @Test
    fun uploadsCachedRecordsAndDropsThem() {
        // Named after the user's uid so the cached records land in the Realm that the screen reads
        // for this user; UI-thread reads and writes are allowed because the test runs on the main
        // looper.
        val mine = RealmConfiguration.Builder().name("realm_${user.uid}").schemaVersion(1)
            .allowQueriesOnUiThread(true).allowWritesOnUiThread(true).build()
        Realm.setDefaultConfiguration(mine)
        Realm.getDefaultInstance().executeTransaction {
            // The bike record is stored with play type 2, the same play type that record/list/ is
            // queried for below.
            it.insertOrUpdate(MotionRecord("bike-1", """{"seq_num":"bike-1","duration":600,"calorie":40}""", 2))
            it.insertOrUpdate(MotionRecord("bad-1", """{"seq_num":"bad-1","duration":-1}""", 3)) // refused for good (50400): dropped too
        }
        // Opening the home tab starts the upload, and the extra 2 s lets its requests answer.
        open(0)
        TestApp.idle(2000)
        val list = post("record/list/", "play_type=2")["record_result_list"].asJsonArray
        // The query asks only for play type 2, so only bike-1 can appear here; bad-1 is checked
        // only by being gone from Realm.
        assertEquals(1, list.size())
        // Set again before reading, so the count comes from this user's Realm whatever default the
        // screen left behind.
        Realm.setDefaultConfiguration(mine)
        // Zero means both the uploaded record and the refused one were deleted.
        assertEquals(0, Realm.getDefaultInstance().where(MotionRecord::class.java).findAll().size)
    }

    @Test
    fun satisfactionDialogOnlyWhenItsGateAllows() {
        val a = open(0)
        val prefs = AppContext.get().getUserPrefs()
        // Checks whether the gate opened by comparing SATISFY_LATEST_SHOW before and after
        // evaluateShowSatisfyDialog; it does not look at the dialog's views.
        fun offered(): Boolean { // the dialog records when it shows
            val last = prefs.getLong("SATISFY_LATEST_SHOW", 0L)
            a.evaluateShowSatisfyDialog()
            TestApp.idle(300)
            return prefs.getLong("SATISFY_LATEST_SHOW", 0L) != last
        }
        fun tap(id: Int) = a.window.decorView.tapShown(id)
        assertTrue(!offered()) // never trained
        prefs.put("SATISFY_HAS_TRAINED", true)
        prefs.put("SATISFY_CLOSE_COUNT", 4)
        assertTrue(!offered()) // closed more than 3 times
        // With 3 closes the dialog is offered, and closing it must raise the count to 4.
        prefs.put("SATISFY_CLOSE_COUNT", 3)
        assertTrue(offered())
        tap(R.id.iv_close_dialog)
        assertEquals(4, prefs.getInt("SATISFY_CLOSE_COUNT"))
        // The close count is reset so that only the same-day rule can block the next call.
        prefs.put("SATISFY_CLOSE_COUNT", 0)
        assertTrue(!offered()) // already shown today
        // Clearing the last show time lets the same-day rule pass again.
        prefs.put("SATISFY_LATEST_SHOW", 0L)
        assertTrue(offered())
        tap(R.id.btn_five_start_evaluate) // no store here: a toast
        // The five-star button must send the evaluation to the backend with this eval_txt.
        assertEquals("{\"txt\":\"good\"}", TestApp.backend.evaluations().last()["eval_txt"])
        prefs.put("SATISFY_LATEST_SHOW", 0L)
        assertTrue(!offered()) // evaluated
        // The evaluated flag is cleared and registration is moved to now, so only the one-week
        // rule can block.
        prefs.put("SATISFY_HAS_EVALUATED", false)
        TestApp.app.setLoginUser(user.apply { regTime = (System.currentTimeMillis() / 1000).toString() })
        assertTrue(!offered()) // registered less than a week ago
    }

    @Test
    fun appUpdateFollowsItsForceMode() {
        // Reads the stub's private data by reflection so is_force can be changed on the second
        // app_versions entry; the finally block puts 2 back for later tests.
        val data = Backend::class.java.getDeclaredField("data").apply { isAccessible = true }.get(TestApp.backend) as JsonObject
        val newest = data["app_versions"].asJsonArray[1].asJsonObject
        // Opens a new HomeTab with the given force mode and stored last-shown value, and counts
        // the dialog as offered when an app_version view reads 9.0.0.
        fun offered(mode: Int, last: String): Boolean {
            newest.addProperty("is_force", mode)
            defaultPrefs.put("APP_UPGRADE_DIALOG_TIMESTAMP", last)
            val a = open(0)
            return a.window.decorView.findViewById<TextView>(R.id.app_version)?.text == "9.0.0"
        }
        // The stored value is version:millis, and this one says 9.0.0 was shown just now.
        val today = "9.0.0:${System.currentTimeMillis()}"
        try {
            assertTrue(offered(1, today)) // always
            assertTrue(!offered(2, today)) // once a day
            // Mode 2 offers the dialog again once the stored time is old.
            assertTrue(offered(2, "9.0.0:1000"))
            assertTrue(!offered(3, "9.0.0:1000")) // once
            // Mode 3 offers the dialog when an older version was recorded, and offering it must
            // store 9.0.0 as the last shown.
            assertTrue(offered(3, "8.0.0:1000"))
            assertTrue(defaultPrefs.getString("APP_UPGRADE_DIALOG_TIMESTAMP").startsWith("9.0.0:"))
        } finally {
            newest.addProperty("is_force", 2)
        }
    }

    @Test
    fun savedOrConnectedMachineComesFirst() {
        // The saved Rower must come first, followed by BIKE, Elliptic and SLIDE in that order.
        defaultPrefs.put("first_tab", BleDevice.Rower.name)
        val home = open(0).home() as HomeParentFragment
        assertEquals(listOf(BleDevice.Rower, BleDevice.BIKE, BleDevice.Elliptic, BleDevice.SLIDE), home.tabs().map { it.deviceType })
        // A connect event for SLIDE must move it to the front, save it as first_tab and make its
        // page visible.
        LiveEventBus.get<Any>(MsgBleConnectChange.MSG_NAME).post(MsgBleConnectChange(BleDevice.SLIDE, true))
        TestApp.idle(500)
        assertEquals(BleDevice.SLIDE, home.tabs()[0].deviceType)
        assertEquals(BleDevice.SLIDE.name, defaultPrefs.getString("first_tab"))
        assertTrue(home.tabs()[0].fragment.isVisible)
    }

    @Test
    fun machineHomePagesLoadTheirSectionsAndPage() {
        // With no saved tab the default order applies; tab i is paired with the i-th play type in
        // the list below.
        defaultPrefs.remove("first_tab")
        val home = open(0).home() as HomeParentFragment
        listOf("2", "3", "4", "1").forEachIndexed { i, playType ->
            val tabs = home.requireView().rv(R.id.device_tab).apply { scrollToPosition(i) }
            TestApp.idle(200)
            tabs.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            TestApp.idle(1500)
            val page = home.tabs()[i].fragment.requireView()
            val sections = page.rv(R.id.recycler_view)
            @Suppress("UNCHECKED_CAST")
            val names = (sections.adapter as BaseQuickAdapter<Pair<CourseSection, *>, *>).data.map { it.first.name }
            // The section names must equal the backend's course_section names for this play type,
            // in the same order.
            val expected = post("home/index/", "play_type=$playType")["course_section"].asJsonArray.map { it.asJsonObject["name"].asString }
            assertEquals(expected, names)
            // Looks the holder up on each call, because loading the next page can rebind it.
            fun second() = sections.findViewHolderForAdapterPosition(1)!!.itemView.rv(R.id.course_recycler_view).adapter as BaseQuickAdapter<*, *>
            assertEquals(3, second().data.size)
            // Calling the scroll listener with true asks the second section for its next page; it
            // stays at 3 courses while its load-more state must become End.
            page.findViewById<MScrollView>(R.id.nested_scroll_view).mListener!!.onMyScroll(true)
            TestApp.idle(1500)
            assertEquals(LoadMoreStatus.End, second().loadMoreModule.loadMoreStatus) // page 2 fetched: no more
            assertEquals(3, second().data.size)
        }
    }

    @Test
    fun keepsTheChosenTabWhenRecreated() {
        // Routed here rather than through open(), so the test keeps the controller that recreate()
        // needs.
        ARouter.getInstance().build(RouteTable().buildHomeTabUri(0)).navigation()
        val screen = TestApp.next().also { TestApp.idle(1500) }
        screen.get().findViewById<View>(R.id.mine_tab).performClick()
        TestApp.idle(500)
        screen.recreate() // e.g. the phone is turned
        TestApp.idle(1500)
        // The recreated screen must restore the Mine tab rather than the tab from its route.
        assertTrue((screen.get() as HomeTabActivity).shown() is MineFragment)
    }

    @Test
    fun aMachineWithoutCourseSectionsStillShowsItsPage() {
        // Replaces the bike entry's course_section with an empty array in the stub data; the
        // finally block puts the removed array back.
        val data = Backend::class.java.getDeclaredField("data").apply { isAccessible = true }.get(TestApp.backend) as JsonObject
        val bike = data["home"].asJsonObject["2"].asJsonObject
        val sections = bike.remove("course_section")
        bike.add("course_section", JsonArray())
        try {
            defaultPrefs.remove("first_tab")
            val page = (open(0).home() as HomeParentFragment).tabs().first { it.deviceType == BleDevice.BIKE }.fragment.requireView()
            // With no sections the content view must still show and the empty view must stay gone.
            assertEquals(View.VISIBLE, page.findViewById<View>(R.id.content_view).visibility)
            assertEquals(View.GONE, page.findViewById<View>(R.id.empty_view).visibility)
        } finally {
            bike.add("course_section", sections)
        }
    }

    @Test
    fun mainServiceChecksVersionsAndEvaluations() {
        // The service is fetched by its route, the way other modules reach it.
        val service = ARouter.getInstance().build(RouteTable.MainModuleService).navigation() as IMainModule
        // An old client version gets 9.0.0 offered, while 9.0.0 itself gets no version info.
        assertEquals("9.0.0", service.fetchAppUpgradeVersion("1.0.0").blockingGet().versionInfo!!.version)
        assertNull(service.fetchAppUpgradeVersion("9.0.0").blockingGet().versionInfo)
        // alert_type must go from 1 to 0 once an evaluation has been added for the same two
        // arguments.
        assertEquals(1, service.evaluateStatus("7", "2").blockingGet().alert_type)
        service.addEvaluate("7", "2", "{\"txt\":\"good\"}").blockingAwait()
        assertEquals(0, service.evaluateStatus("7", "2").blockingGet().alert_type)
        assertNotNull(service.evaluateWords().blockingGet().satisfy_option)
    }
}
