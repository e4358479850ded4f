/*
 * Drives the account screens of the auth module through AuthKit as a user would, against the test
 * backend. The repository is also called directly, to set up accounts and to check results on the
 * server side. Each test calls boot first, and the @After step clears the auth prefs. Verification
 * codes are read from the backend, and newCode waits for a fresh one, so a code from an earlier
 * send is never typed.
 */
package com.nornelor.module.auth

import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.module.auth.IAuthModule
import com.nornelor.feature.base.network.FedException
import com.nornelor.module.auth.AuthKit.app
import com.nornelor.module.auth.AuthKit.assertOpens
import com.nornelor.module.auth.AuthKit.backend
import com.nornelor.module.auth.AuthKit.boot
import com.nornelor.module.auth.AuthKit.enter
import com.nornelor.module.auth.AuthKit.next
import com.nornelor.module.auth.AuthKit.nextIntent
import com.nornelor.module.auth.AuthKit.open
import com.nornelor.module.auth.AuthKit.phone
import com.nornelor.module.auth.AuthKit.returnResult
import com.nornelor.module.auth.AuthKit.screen
import com.nornelor.module.auth.AuthKit.shows
import com.nornelor.module.auth.AuthKit.signUp
import com.nornelor.module.auth.AuthKit.tap
import com.nornelor.module.auth.AuthKit.tapText
import com.nornelor.module.auth.AuthKit.type
import com.nornelor.module.auth.AuthKit.user
import com.nornelor.module.auth.AuthKit.waitUntil
import com.nornelor.module.auth.activity.AccountSecurityActivity
import com.nornelor.module.auth.activity.BindPhoneActivity
import com.nornelor.module.auth.activity.LoginActivity
import com.nornelor.module.auth.activity.ModifyPasswordActivity
import com.nornelor.module.auth.activity.PasswordSettingActivity
import com.nornelor.module.auth.activity.ResetNewPhoneActivity
import com.nornelor.module.auth.activity.VerifyCodeActivity
import com.nornelor.module.auth.activity.VerifyOldPhoneActivity
import com.nornelor.module.auth.activity.VerifySMSActivity
import com.nornelor.module.auth.activity.logout.ExecuteLogoutActivity
import com.nornelor.module.auth.activity.logout.LogoutAccountActivity
import com.nornelor.module.auth.export.AuthManager
import com.nornelor.module.auth.repository.AuthRepository
import com.nornelor.smart.TestApp
import com.nornelor.widget.FormItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Account jobs: binding and changing the phone, passwords, signing out and deleting the account. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * Runs after every test, pass or fail, so no sign-in carries over to the next one.
     */
    @After
    fun signOut() = AuthKit.clear()

    /**
     * Opens the account-security screen by its route and returns it once started.
     */
    private fun security() = open(RouteTable.AccountSecurityActivity) as AccountSecurityActivity

    /** A new WeChat account (logged in, profile complete) with no phone yet. */
    private fun wechatAccount(repo: AuthRepository = AuthRepository()) = repo.apply {
        // Signs in through the app's social-login path with an id built from a random phone, so
        // each call makes a new account. editUserInfo then completes the profile.
        loginWechat("wx-" + phone()).test().awaitDone(5, TimeUnit.SECONDS)
        editUserInfo(AuthKit.profile, "1").blockingGet()
    }

    /**
     * Reads the backend's code before [send], then waits up to AuthKit's default 8 s for a
     * non-null code that differs from it, and returns that code.
     */
    private fun newCode(phone: String, send: () -> Unit): String {
        val before = backend.smsCode(phone)
        send()
        waitUntil { backend.smsCode(phone).let { it != null && it != before } }
        return backend.smsCode(phone)
    }

    @Test
    fun wechatAccountBindsPhoneAndPhoneOfAnotherAccountOffersLogin() {
        boot()
        // [taken] is first registered to another account, so trying to bind it must offer to log
        // in with it instead.
        val taken = phone()
        signUp(taken)
        wechatAccount()
        // Launching with a profile-complete account that has no phone must lead to the bind-phone
        // screen.
        TestApp.launch()
        val bind = next() as BindPhoneActivity
        bind.mBinding.run { inputPhone.type(taken); btnBindPhone.tap() }
        val verify = next() as VerifyCodeActivity
        verify.mBinding.enter(backend.smsCode(taken))
        waitUntil { verify.shows(verify.getString(R.string.auth_login_with_binded_phone)) }
        verify.tapText(verify.getString(R.string.auth_go_login))
        // The login screen must be prefilled with the phone that was offered.
        assertEquals(taken, (next() as LoginActivity).mBinding.telphoneInput.text.toString())
        // A phone no account holds is bound through the same screens. That must lead home, and the
        // backend must then return it for the user.
        val fresh = phone()
        (open(RouteTable().buildBindPhoneUri()) as BindPhoneActivity).mBinding.run { inputPhone.type(fresh); btnBindPhone.tap() }
        (next() as VerifyCodeActivity).mBinding.enter(backend.smsCode(fresh))
        assertOpens("HomeTabActivity")
        assertEquals(fresh, user().phone)
    }

    @Test
    fun overviewShowsLoginMethodAndMaskedPhone() {
        boot()
        val phone = phone()
        signUp(phone)
        val security = security()
        // A phone-registered account shows phone login and the phone with indices 3 to 6 masked,
        // e.g. 13812345678 becomes 138****5678.
        assertEquals(security.getString(R.string.auth_login_by_phone), security.mBinding.loginWith.text.toString())
        assertTrue(security.shows(phone.replaceRange(3..6, "****")))
    }

    @Test
    fun setThenChangePassword() {
        boot()
        val phone = phone()
        val repo = wechatAccount()
        // The account gets a phone but no password, so the security item must offer to set one.
        repo.bindPhone(phone, newCode(phone) { repo.sendVerifyCode(phone).blockingGet() }).blockingGet()
        val security = security()
        val item = security.findViewById<FormItemView>(R.id.modify_pwd)
        assertEquals(security.getString(R.string.auth_set_pwd), item.tvName!!.text.toString())
        lateinit var setting: PasswordSettingActivity
        // Tapping the item and opening the password screen must cause a new code to be sent, and
        // that code is then typed in.
        val code = newCode(phone) { item.tap(); setting = next() as PasswordSettingActivity }
        setting.mBinding.run {
            verifyCodeInput.type(code); passwordInput.type("secret1"); confirmPasswordInput.type("secret1"); btnRegister.tap()
        }
        // The finished screen's result goes back to the security screen, whose item must then read
        // modify password.
        returnResult(security, setting)
        assertEquals(security.getString(R.string.auth_modify_password), item.tvName!!.text.toString())
        item.tap()
        val modify = next() as ModifyPasswordActivity
        modify.mBinding.run {
            // A wrong old password keeps the screen open with an error. The right one changes the
            // password and signs out, and the final login must succeed with the new password.
            oldPassword.type("wrong12"); password.type("secret2"); confirmPassword.type("secret2"); btnConfirm.tap()
            waitUntil { modify.shows("the old password is wrong") }
            oldPassword.type("secret1"); btnConfirm.tap()
        }
        assertOpens("LoginActivity")
        assertEquals("", AppContext.get().token)
        AuthRepository().login(phone, "secret2", "", "2").blockingGet()
    }

    @Test
    fun changeBoundPhone() {
        boot()
        val old = phone()
        signUp(old)
        // The old phone must pass a code check before a new phone can be entered, and the new
        // phone needs its own code.
        security().findViewById<android.view.View>(R.id.btn_modifyPhone).tap()
        val verifyOld = next() as VerifyOldPhoneActivity
        verifyOld.mBinding.run {
            verifyCode.type(newCode(old) { btnFetchCode.tap() })
            btnConfirm.tap()
        }
        val reset = next() as ResetNewPhoneActivity
        val fresh = phone()
        reset.mBinding.run {
            phoneNum.type(fresh)
            verifyCode.type(newCode(fresh) { btnFetchCode.tap() })
            btnConfirm.tap()
        }
        // Both the app's signed-in user and the backend must hold the new phone.
        assertOpens("AccountSecurityActivity")
        assertEquals(fresh, AppContext.get().getLoginUser().value!!.phone)
        assertEquals(fresh, user().phone)
    }

    @Test
    fun logOut() {
        boot()
        val phone = phone()
        signUp(phone)
        // Signing out must open the login screen prefilled with the phone and clear both the token
        // and the user.
        security().mBinding.btnExit.tap()
        assertEquals(phone, (next() as LoginActivity).mBinding.telphoneInput.text.toString())
        assertEquals("", AppContext.get().token)
        assertNull(AppContext.get().getLoginUser().value)
    }

    @Test
    fun deleteAccountAfterSmsCheck() {
        boot()
        val phone = phone()
        // The account gets a known password, so the login after deletion can show that the account
        // is gone.
        signUp(phone, "secret1")
        security().mBinding.logoutAccountItem.tap()
        val notice = next() as LogoutAccountActivity
        lateinit var sms: VerifySMSActivity
        // Continuing past the notice must send a new code, which is entered on the SMS screen.
        val code = newCode(phone) { notice.mBinding.btnContinue.tap(); sms = next() as VerifySMSActivity }
        sms.mBinding.enter(code)
        returnResult(notice, sms)
        (next() as ExecuteLogoutActivity).mBinding.btnLogoutAccount.tap()
        assertOpens("LoginActivity")
        val e = AuthRepository().login(phone, "secret1", "", "2").test().awaitDone(5, TimeUnit.SECONDS).errors()[0]
        // A login with the deleted account's phone and password must fail with backend code 20003.
        assertEquals(20003, (e as FedException).code)
    }

    @Test
    fun signOutFromAnywhereClosesEveryScreen() {
        boot()
        val phone = phone()
        signUp(phone)
        val screen = security()
        // exit(true, phone) is called from outside any screen: the open screen must finish, the
        // login screen must start and the token must be cleared.
        AuthManager.exit(true, phone)
        assertTrue(screen.isFinishing)
        assertEquals("LoginActivity", nextIntent().screen())
        assertEquals("", AppContext.get().token)
    }

    @Test
    fun signOutAsModuleServiceWithoutLogin() {
        boot()
        signUp(phone())
        (ARouter.getInstance().build(RouteTable.AuthService).navigation() as IAuthModule).exit(false)
        TestApp.idle(300)
        assertEquals("", AppContext.get().token)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
