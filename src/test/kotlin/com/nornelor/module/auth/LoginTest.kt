/*
 * Drives each sign-in flow through the real screens, starting from the app's launch: routing by
 * account state, password and SMS-code login, SMS registration, password reset, WeChat login,
 * first-run privacy consent, and dropping a connected bike on the login screen. Each test calls
 * boot first and makes accounts with signUp and phone. It then acts on screen bindings with tap
 * and type, and follows the activities that get started with next, nextIntent and assertOpens.
 * Tests that sign up and then need the login screen blank AppContext's token first, because login
 * casts start() to LoginActivity.
 */
package com.nornelor.module.auth

import android.app.Activity
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.module.auth.hasAgreePrivacy
import com.nornelor.feature.base.network.FedException
import com.nornelor.module.auth.AuthKit.assertOpens
import com.nornelor.module.auth.AuthKit.backend
import com.nornelor.module.auth.AuthKit.boot
import com.nornelor.module.auth.AuthKit.enter
import com.nornelor.module.auth.AuthKit.next
import com.nornelor.module.auth.AuthKit.nextIntent
import com.nornelor.module.auth.AuthKit.open
import com.nornelor.module.auth.AuthKit.phone
import com.nornelor.module.auth.AuthKit.screen
import com.nornelor.module.auth.AuthKit.shows
import com.nornelor.module.auth.AuthKit.signUp
import com.nornelor.module.auth.AuthKit.start
import com.nornelor.module.auth.AuthKit.tap
import com.nornelor.module.auth.AuthKit.toast
import com.nornelor.module.auth.AuthKit.type
import com.nornelor.module.auth.AuthKit.waitUntil
import com.nornelor.module.auth.activity.ForgetPasswordActivity
import com.nornelor.module.auth.activity.LoginActivity
import com.nornelor.module.auth.activity.PasswordSettingActivity
import com.nornelor.module.auth.activity.VerifyCodeActivity
import com.nornelor.module.auth.repository.AuthRepository
import com.nornelor.smart.TestApp
import com.nornelor.stub.machine.Machine
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Sign-in jobs, each from the app's start against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * Runs after every test, so accounts and session state from one test are cleared before the
     * next one starts.
     */
    @After
    fun signOut() = AuthKit.clear()

    /**
     * The cast throws if launch opens any other screen. The agreement box is ticked first because
     * the callers go on to tap the login button and expect it to proceed.
     */
    private fun login(): LoginActivity = (start() as LoginActivity).also { it.mBinding.agreeAgreement.tap() }

    @Test
    fun launchRoutesByAccountState() {
        boot()
        // With no account signed in, launch lands on the login screen.
        assertTrue(start() is LoginActivity)
        // complete = false leaves the account without a finished profile, so the next launch
        // routes to the profile-completion screen.
        signUp(phone(), complete = false)
        TestApp.launch()
        assertOpens("PerfectPersonInfoActivity")
        // blockingGet waits for the profile edit to finish, so the relaunch below already sees a
        // complete account and goes home.
        AuthRepository().editUserInfo(AuthKit.profile, "1").blockingGet()
        TestApp.launch()
        assertOpens("HomeTabActivity")
    }

    @Test
    fun passwordLoginShowsServerErrorThenOpensHome() {
        boot()
        val phone = phone()
        signUp(phone, "secret1")
        // Clears the session that signUp left, so the app starts on the login screen even though
        // the account exists.
        AppContext.get().token = ""
        val login = login()
        with(login.mBinding) {
            // Switches the login type before the password field is filled, as the password flow
            // needs.
            loginType.tap()
            telphoneInput.type(phone)
            pwdInput.type("wrong12")
            btnLogin.tap()
            // Polls until the server's error text is on screen. The same screen is then reused
            // with the right password, so only pwdInput is retyped.
            waitUntil { login.shows("wrong password") }
            pwdInput.type("secret1")
            btnLogin.tap()
        }
        assertOpens("HomeTabActivity")
        // The logged-in user held by AppContext must be the account that was just used.
        assertEquals(phone, AppContext.get().getLoginUser().value!!.phone)
    }

    @Test
    fun smsModeSendsCodeToKnownOrNewPhone() {
        boot()
        val known = phone()
        signUp(known)
        AppContext.get().token = ""
        login().mBinding.run { telphoneInput.type(known); btnLogin.tap() }
        // A known number on the SMS path opens the code screen with action 100. A missing extra
        // would read as the default 0 and fail the comparison.
        val verify = nextIntent()
        assertEquals("VerifyCodeActivity" to 100, verify.screen() to verify.getIntExtra("action", 0))
        // Back from the code screen: the login screen shows the number, and "Get code" sends to it again.
        TestApp.start(verify).get().onBackPressed()
        (next() as LoginActivity).mBinding.run {
            assertEquals(known, telphoneInput.text.toString())
            // This login screen's agreement box is ticked as well before the code is sent again.
            agreeAgreement.tap(); btnLogin.tap()
        }
        assertOpens("VerifyCodeActivity")
        val fresh = phone()
        (open(RouteTable().buildLoginUri()) as LoginActivity).mBinding.run {
            agreeAgreement.tap(); telphoneInput.type(fresh); btnLogin.tap()
        }
        assertOpens("PasswordSettingActivity")
        // The server holds a six-character code for the new number, which shows that a code was
        // sent to it.
        assertEquals(6, backend.smsCode(fresh).length)
    }

    @Test
    fun smsCodeLogsInAndWrongCodeShowsServerMessage() {
        boot()
        val phone = phone()
        signUp(phone)
        AppContext.get().token = ""
        login().mBinding.run { telphoneInput.type(phone); btnLogin.tap() }
        val verify = next() as VerifyCodeActivity
        // A code the server did not issue. Its rejection message arrives as a toast and the screen
        // stays open for a second try.
        verify.mBinding.enter("0000000")
        waitUntil { toast() == "wrong verification code" }
        verify.mBinding.enter(backend.smsCode(phone))
        assertOpens("HomeTabActivity")
        // A non-empty token shows that the code login stored a session.
        assertNotEquals("", AppContext.get().token)
    }

    @Test
    fun registerWithSmsCodeAndPassword() {
        boot()
        val phone = phone()
        // No signUp here, so the number is new and the SMS path leads to the password-setting
        // screen.
        login().mBinding.run { telphoneInput.type(phone); btnLogin.tap() }
        val setting = next() as PasswordSettingActivity
        with(setting.mBinding) {
            verifyCodeInput.type("0000000")
            passwordInput.type("secret1")
            confirmPasswordInput.type("secret1")
            btnRegister.tap()
            // After the server rejects the code, the passwords stay filled in, so only the code
            // field is retyped before registering again.
            waitUntil { toast() == "wrong verification code" }
            verifyCodeInput.type(backend.smsCode(phone))
            btnRegister.tap()
        }
        assertOpens("PerfectPersonInfoActivity")
        // The password is the account's: the server accepts it and only the profile is missing.
        val e = AuthRepository().login(phone, "secret1", "", "2").test().awaitDone(5, TimeUnit.SECONDS).errors()[0]
        assertEquals(56336, (e as FedException).code)
    }

    @Test
    fun forgottenPasswordIsResetWithSmsCode() {
        boot()
        val phone = phone()
        signUp(phone, "secret1")
        AppContext.get().token = ""
        val login = login()
        login.mBinding.loginType.tap()
        // The forgot-password link is tapped after switching the login type, as in the password
        // test.
        login.mBinding.forgetPwd.tap()
        val forget = next() as ForgetPasswordActivity
        // Records the code held before fetching, so the wait below can tell that a new code was
        // issued rather than reading the old one.
        val old = backend.smsCode(phone)
        with(forget.mBinding) {
            phoneNum.type(phone)
            btnFetchCode.tap()
            waitUntil { backend.smsCode(phone) != old }
            verifyCode.type(backend.smsCode(phone))
            password.type("newpass1")
            confirmPassword.type("newpass1")
            btnConfirm.tap()
        }
        // After the reset, the login screen opens with the phone number already filled in.
        assertEquals(phone, (next() as LoginActivity).mBinding.telphoneInput.text.toString())
        // blockingGet throws if the server refuses the new password, so reaching the end proves
        // the reset took effect.
        AuthRepository().login(phone, "newpass1", "", "2").blockingGet()
    }

    @Test
    fun wechatLoginTakesTheCodeWechatReturns() {
        boot()
        // Without an installed package matching the SDK's check, tapping WeChat login would not
        // start WeChat.
        installWechat()
        login().mBinding.wechatLogin.tap()
        // The tap starts an activity in WeChat's package, which is the SDK's auth request.
        assertEquals("com.tencent.mm", nextIntent().component!!.packageName)
        // WeChat's reply carries a code built from a fresh phone() value, and the app exchanges it
        // with the server.
        wechatAnswers(SendAuth.Resp().apply { code = "wx-" + phone() })
        // An account created through WeChat has no profile yet, so it lands on profile completion
        // with a session token set.
        assertOpens("PerfectPersonInfoActivity")
        assertNotEquals("", AppContext.get().token)
    }

    @Test
    fun privacyConsentOnFirstRun() {
        // agreed = false leaves privacy consent unrecorded, so the login screen enforces it.
        boot(agreed = false)
        val login = start() as LoginActivity
        // Tapping login without consent is refused with the agree-privacy toast.
        login.mBinding.btnLogin.tap()
        assertEquals(login.getString(R.string.auth_agree_privacy), toast())
        // The consent view is added after the toast, so the test polls the window's view tree
        // until agree_and_continue exists.
        waitUntil { login.window.decorView.findViewById<View>(R.id.agree_and_continue) != null }
        login.window.decorView.findViewById<View>(R.id.agree_and_continue).tap()
        // Agreeing both records consent and ticks the agreement box on the screen.
        assertTrue(hasAgreePrivacy() && login.mBinding.agreeAgreement.isChecked)
        val text = login.mBinding.tvClickUserAgreement.text as Spanned
        // Clicks the first clickable span in the agreement text. Indexing [0] throws if the text
        // carries no link.
        text.getSpans(0, text.length, ClickableSpan::class.java)[0].onClick(login.mBinding.tvClickUserAgreement)
        val privacy = nextIntent()
        assertEquals("PrivacyActivity", privacy.screen())
        // The user agreement opens as an app asset inside PrivacyActivity.
        assertEquals("file:///android_asset/user_agreement.html", privacy.getStringExtra("uri"))
    }

    @Test
    fun loginScreenDisconnectsConnectedMachines() {
        boot()
        // Places a bike in range so the BLE service can connect to it.
        val machine = Machine.inRange(Machine.Kind.BIKE, "FED-DC01", "C0:00:00:00:00:02")
        var bike: IBleManager? = null
        // Binds the bike BLE service. The connection callback casts the binder to IBleManager and
        // stores it, and waitUntil blocks until that has happened.
        com.nornelor.ble.sdk.BleHelper.startService(TestApp.app, BleDevice.BIKE, object : android.content.ServiceConnection {
            override fun onServiceConnected(name: android.content.ComponentName?, service: android.os.IBinder?) {
                bike = service as IBleManager
            }

            override fun onServiceDisconnected(name: android.content.ComponentName?) {}
        })
        waitUntil { bike != null }
        // test() subscribes so the connection attempt actually runs. The next line waits until it
        // is up.
        bike!!.connectGattReady(machine.device, 5000).test()
        waitUntil { bike!!.isConnected() }
        // Opening the login screen is expected to drop the connection, which the last wait checks.
        start()
        waitUntil { !bike!!.isConnected() }
    }

    private fun installWechat() {
        // Reads the signature value the SDK holds, via reflection. isAccessible lets get read it
        // whatever its visibility, and get(null) works because the field is static.
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
            .getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        // Installs a package with WeChat's name signed with that value, so the SDK treats WeChat
        // as present.
        shadowOf(TestApp.app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(signature))
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
    }

    /** WeChat's side: its answer goes to the app's WXEntryActivity the way the SDK sends it. */
    private fun wechatAnswers(resp: SendAuth.Resp) {
        // Overriding getPackageName makes the message appear to come from com.tencent.mm.
        val wechat = object : ContextWrapper(TestApp.app) {
            override fun getPackageName() = "com.tencent.mm"
        }
        MMessageActV2.send(wechat, MMessageActV2.Args().apply {
            targetPkgName = TestApp.app.packageName
            content = "weixin://sendresp"
            // resp.toBundle writes the auth reply's fields, and the token key is added next to
            // them.
            bundle = Bundle().also { resp.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
        })
        // The SDK send starts an activity in the app. Its component is looked up through
        // getActivityInfo, and targetActivity names the class an activity-alias points at.
        val intent = nextIntent()
        val target = TestApp.app.packageManager.getActivityInfo(intent.component!!, 0).targetActivity
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(target) as Class<Activity>, intent).setup()
    }
}
