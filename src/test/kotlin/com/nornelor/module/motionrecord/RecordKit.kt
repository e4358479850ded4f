package com.nornelor.module.motionrecord

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.module.auth.LoginInfoBean
import com.nornelor.feature.base.network.RetrofitManager
import com.nornelor.module.auth.repository.AuthRepository
import com.nornelor.smart.TestApp
import io.reactivex.Single
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path
import java.util.concurrent.TimeUnit

/**
 * Test setup through the app's own Retrofit client against the backend replacement: a signed-in
 * user as the login screen leaves one (token and user stored), workouts reported as the machines
 * report them, and the screens opened by path as the app opens them.
 */
object RecordKit {
    interface Api {
        @FormUrlEncoded
        @POST("/ares/v1/{path}/")
        fun post(@Path("path", encoded = true) path: String, @FieldMap form: Map<String, String>): Single<JsonObject>
    }

    fun post(path: String, vararg form: Pair<String, Any>): JsonObject =
        RetrofitManager.get(Api::class.java).post(path, form.associate { it.first to it.second.toString() }).blockingGet()
            .also { check(it["status_code"].asInt == 0) { "$path: $it" } }

    private var phone = 13900000100L

    /**
     * Boots the app and signs a new user up through the app's auth repository, which stores the
     * token and the user; returns the token.
     */
    fun signIn(): String {
        TestApp.boot()
        val number = (phone++).toString()
        val auth = AuthRepository()
        auth.sendVerifyCode(number).blockingGet()
        auth.register(number, TestApp.backend.smsCode(number), "abc12345", "abc12345").ignoreElement().onErrorComplete().blockingAwait()
        auth.editUserInfo(LoginInfoBean(nickname = "Rec$number", gender = "1", birthday = "1990-01-01", height = "175", weight = "70"), "1").blockingGet()
        auth.fetchUserInfo().blockingGet()
        return AppContext.get().token
    }


    /** Reports one workout (play_type 1 slide, 2 bike, 3 elliptic, 4 rower) as done now. */
    fun report(play: Int, seq: String, vararg fields: Pair<String, Any>, history: Boolean = false) {
        val record = mapOf("play_type" to play, "time_number" to System.currentTimeMillis() / 1000) + fields
        post(if (history) "record/history/report" else "record/report/result", "record" to Gson().toJson(mapOf(seq to record)))
    }

    /** Reports the samples of a workout's curves. */
    fun reportDetail(seq: String, vararg samples: Map<String, Any>) =
        post("record/report/detail", "record" to Gson().toJson(mapOf("$seq-1" to mapOf("seq_num" to seq,
            "content" to mapOf("spt_res" to 1, "data" to samples.toList())))))

    private lateinit var shown: ActivityController<AppCompatActivity>

    /** Hosts a fragment built by path, as the home tabs do. */
    fun host(path: String): Fragment {
        val fragment = ARouter.getInstance().build(path).navigation() as Fragment
        shown = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        shown.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** The user comes back to the hosted fragment from another screen. */
    fun comeBack() {
        shown.pause().stop().restart().start().resume()
    }

    /** Runs the main looper until [done] holds, while the app's io threads work. */
    fun until(timeoutMillis: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    fun <T : View> Fragment.view(id: Int): T = requireView().findViewById(id)
}
