/*
 * Drives the login screen. Text watchers push the phone and password into LoginViewModel, and its
 * loginType, loginBtnEnable and pwdVisible LiveData reshape the layout. The login buttons validate
 * input, then subscribe to the view model's SMS, password or WeChat flow and route onward through
 * ARouter. Login type 1 is the SMS-code path, 2 is the password path, and switchLoginType flips
 * between them. Privacy consent gates both login buttons. The first consent, given through the
 * checkbox or the delayed dialog, also initialises WeChat, crash reporting and UMeng.
 */
package com.nornelor.module.auth.activity

import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.module.auth.agreePrivacy
import com.nornelor.feature.base.module.auth.hasAgreePrivacy
import com.nornelor.feature.base.module.auth.prefsAuth
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.network.FedException
import com.nornelor.feature.base.utils.InitUtils
import com.nornelor.feature.socialsdk.Wechat
import com.nornelor.module.auth.R
import com.nornelor.module.auth.databinding.ActivityLoginBinding
import com.nornelor.module.auth.databinding.DialogPrivacyFirstUseBinding
import com.nornelor.module.auth.viewmodel.LoginViewModel
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.umeng.commonsdk.UMConfigure
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LoginActivity : BaseViewBindingActivity<ActivityLoginBinding>() {

    private lateinit var mViewModel: LoginViewModel
    @JvmField
    var mPhone: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the mPhone check below, because inject() is what copies the "phone"
        // extra into mPhone.
        ARouter.getInstance().inject(this)
        mViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        // The phone watcher that normally forwards text is only registered further down, so
        // setText here does not reach the view model by itself; hence the explicit setTelePhone.
        if (mPhone.isNotEmpty()) {
            mViewModel.setTelePhone(mPhone)
            mBinding.telphoneInput.setText(mPhone)
        }
        // Type 2 shows the password field and the forgot link with a plain login button; type 1
        // hides them and relabels the button to request a verification code. Any other value
        // leaves the views untouched.
        mViewModel.loginType.observe(this) {
            if (it == 2) {
                mBinding.loginTypeTitle.setText(R.string.auth_pwd_login)
                mBinding.pwdContainer.visibility = View.VISIBLE
                mBinding.btnLogin.setText(R.string.auth_login)
                mBinding.forgetPwd.visibility = View.VISIBLE
                mBinding.loginType.setText(R.string.auth_login_pwd_free)
            } else if (it == 1) {
                mBinding.loginTypeTitle.setText(R.string.auth_phone_login)
                mBinding.pwdContainer.visibility = View.GONE
                mBinding.btnLogin.setText(R.string.auth_fetch_verify_code)
                mBinding.forgetPwd.visibility = View.GONE
                mBinding.loginType.setText(R.string.auth_pwd_login)
            }
        }

        // Only the background changes; the click listener stays active and does its own
        // validation.
        mViewModel.loginBtnEnable.observe(this) {
            mBinding.btnLogin.setBackgroundResource(
                if (it) com.nornelor.feature.base.R.drawable.b_btn_round_orange
                else com.nornelor.feature.base.R.drawable.b_btn_round_orange_disable
            )
        }

        mViewModel.pwdVisible.observe(this) {
            // Both branches keep TYPE_CLASS_TEXT, and only the variation switches between visible
            // and masked.
            if (it) {
                mBinding.pwdInput.inputType =
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
            } else {
                mBinding.pwdInput.inputType =
                    InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            }
            mBinding.pwdEye.setImageResource(if (it) R.drawable.ic_eye_show else R.drawable.ic_eye_hidden)
        }

        mBinding.agreeAgreement.setOnClickListener {
            mBinding.agreeAgreement.isChecked = !mBinding.agreeAgreement.isChecked
            // Third-party SDKs start only on the first consent. Once hasAgreePrivacy() is true,
            // checking again skips the initialisation, and unchecking never undoes it.
            if(mBinding.agreeAgreement.isChecked && !hasAgreePrivacy()){
                agreePrivacy()
                Wechat.regToWx(this.application)//注册AppId到微信
                InitUtils.initCrashReport(application)
                UMConfigure.init(this, "YOUR_UMENG_APPKEY", "mainland", UMConfigure.DEVICE_TYPE_PHONE, "")
            }
        }

        initPrivacyView()

        mBinding.telphoneInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                mViewModel.setTelePhone(editable.toString())
                // Example: typing the eleventh digit of a mobile number brings the trimmed length
                // to 11, and focus moves to the password field.
                if (editable.toString().trim().length >= 11) {
                    mBinding.pwdInput.requestFocus()
                }
            }
        })

        mBinding.pwdInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                mViewModel.setPassword(editable.toString())
            }
        })

        mBinding.forgetPwd.setOnClickListener {
            // Navigates by a raw path string rather than through a RouteTable builder.
            ARouter.getInstance().build("/auth/ForgetPasswordActivity").navigation()
        }

        mBinding.loginType.setOnClickListener {
            mViewModel.switchLoginType()
        }

        mBinding.btnLogin.setOnClickListener {
            // Checks run in this order: consent, empty phone, phone format. The first failure
            // shows its toast and ends the click.
            val isAgree = mBinding.agreeAgreement.isChecked
            val telephone = mBinding.telphoneInput.text.toString().trim()
            val password = mBinding.pwdInput.text.toString().trim()
            if (!isAgree) {
                FedToast.toastMessage(R.string.auth_agree_privacy)
                return@setOnClickListener
            }

            if (StringUtils.isEmpty(telephone)) {
                FedToast.toastMessage(R.string.auth_telephone_cannot_empty)
                return@setOnClickListener
            }
            if (!RegexUtils.isMobileExact(telephone)) {
                FedToast.toastMessage(R.string.auth_telephone_format_error)
                return@setOnClickListener
            }

            // loginBySMSOrReg emits whether the number belongs to an existing account. True leads
            // to the verify-code screen with ACTION_LOGIN, false to password setup. Either way
            // this screen finishes.
            if (mViewModel.loginType.value == 1) {
                val disposable = mViewModel.loginBySMSOrReg(telephone)
                    .subscribe { isOld, error ->
                        if (error != null) {
                            error.printStackTrace()
                            // A failed SMS request only prints and toasts, and the screen stays
                            // open.
                            FedToast.toastMessage(error.message ?: "")
                        } else {
                            if (isOld) {
                                //老用户
                                ARouter.getInstance().build(
                                    RouteTable().buildVerifyCodeLogin(
                                        telephone,
                                        VerifyCodeActivity.ACTION_LOGIN
                                    )
                                ).navigation()
                                finish()
                            } else {
                                //新用户
                                ARouter.getInstance().build(
                                    RouteTable().buildPasswordSettingUri(telephone)
                                ).navigation()
                                finish()
                            }
                        }
                    }
                addSubscription(disposable)

            } else if (mViewModel.loginType.value == 2) {
                if (StringUtils.isEmpty(password)) {
                    FedToast.toastMessage(R.string.auth_password_not_empty)
                    return@setOnClickListener
                }

                // Length is measured on the trimmed password: 5 characters are rejected, 6 and 20
                // pass, and 21 are rejected.
                if (password.length !in 6..20) {
                    FedToast.toastMessage(R.string.auth_password_length_check)
                    return@setOnClickListener
                }
                // The wait dialog appears when the request is subscribed and is dismissed
                // explicitly only on the success branch.
                val disposable = mViewModel.loginPwd(telephone, password)
                    .doOnSubscribe { WaitDialog.show("") }
                    .subscribe { it, throwable ->
                        if (throwable == null) {
                            //登录成功，返回首页
                            ARouter.getInstance().build(RouteTable().buildHomeTabUri())
                                .navigation()
                            WaitDialog.dismiss()
                            finish()
                        } else {
                            TipDialog.show(throwable.message ?: "", WaitDialog.TYPE.ERROR)
                            // Two FedException codes redirect instead of only reporting. 56336
                            // opens the person-info route and 56352 the bind-phone route, both
                            // closing this screen. Any other error leaves the user here after the
                            // error tip.
                            if (throwable is FedException) {
                                if (throwable.code == 56336) {
                                    //去完善信息
                                    ARouter.getInstance()
                                        .build(RouteTable().buildPerfectPersonInfoUri())
                                        .navigation()
                                    finish()
                                } else if (throwable.code == 56352) {
                                    //去绑定手机号码
                                    ARouter.getInstance().build(RouteTable().buildBindPhoneUri())
                                        .navigation()
                                    finish()
                                }
                            }

                        }
                    }
                addSubscription(disposable)

            }
        }

        // Uses the same consent gate as the login button, then requires the WeChat app to be
        // installed before loginWechat starts.
        mBinding.wechatLogin.setOnClickListener {
            if (!mBinding.agreeAgreement.isChecked) {
                FedToast.toastMessage(R.string.auth_agree_privacy)
                return@setOnClickListener
            }
            if (!Wechat.isAppInstalled()) {
                FedToast.toastMessage(R.string.auth_wechat_not_install)
                return@setOnClickListener
            }

            val disposable = mViewModel.loginWechat()
                .doOnSubscribe {
                }.subscribe { it, error ->
                    if (error == null) {
                        //登录成功
                        ARouter.getInstance()
                            .build(RouteTable().buildHomeTabUri())
                            .navigation()
                        finish()
                    } else {
                        TipDialog.show(error.message ?: "", WaitDialog.TYPE.ERROR)
                        // Mirrors the password-login routing for codes 56336 and 56352.
                        if (error is FedException) {
                            if (error.code == 56336) {
                                //去完善信息
                                ARouter.getInstance().build(RouteTable().buildPerfectPersonInfoUri())
                                    .navigation()
                                finish()
                            } else if (error.code == 56352) {
                                //去绑定手机号码
                                ARouter.getInstance().build(RouteTable().buildBindPhoneUri())
                                    .navigation()
                                finish()
                            }
                        }

                    }
                }
            addSubscription(disposable)


        }

        mBinding.pwdEye.setOnClickListener {
            // A null value, before the view model has set one, counts as hidden, so the first tap
            // makes the password visible.
            val pwdVisible = mViewModel.pwdVisible.value ?: false
            mViewModel.setPwdVisible(!pwdVisible)
        }

        // Shows the consent dialog 500 ms after creation; showPrivacyDialog itself returns early
        // once consent is stored.
        Handler(Looper.getMainLooper()).postDelayed({
            showPrivacyDialog()
        },500)
        initVideoView()
    }



    private fun initVideoView() {
        // The clip is loaded from the app's raw resources through an android.resource URI built
        // from the package name and the resource id.
        mBinding.videoView.setVideoURI(Uri.parse("android.resource://$packageName/${R.raw.bg_login_video}"))
        mBinding.videoView.requestFocus()
        mBinding.videoView.setOnPreparedListener {
            var player = it
            if (it.isPlaying) {
                it.stop()
                it.release()
                player = MediaPlayer()
            }
            // Muted and looping; the completion listener below also restarts playback.
            player.setVolume(0f, 0f)
            player.isLooping = true
            player.start()
        }
        mBinding.videoView.isFocusable = false
        mBinding.videoView.setOnCompletionListener {
            it.start()
        }
    }

    private fun initPrivacyView() {
        // LinkMovementMethod is what makes the ClickableSpans respond to taps, and a highlight
        // colour of 0 leaves no tinted box on press.
        mBinding.tvClickUserAgreement.movementMethod = LinkMovementMethod.getInstance()
        mBinding.tvClickUserAgreement.highlightColor = 0
        val text = resources.getString(R.string.auth_read_agree_agreement)
        val ssb = android.text.SpannableString(text)
        // Offsets 7..13 and 14..20 are character positions inside the auth_read_agree_agreement
        // text and must follow any change to that string. The first span opens the bundled user
        // agreement page, the second the privacy policy page.
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                ARouter.getInstance().build(
                    RouteTable().buildPrivacyUri(
                        getString(R.string.auth_user_service_agreement),
                        "file:///android_asset/user_agreement.html"
                    )
                ).navigation()
            }

            // Replaces the default link style with a fixed accent colour and no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#FF7237")
                ds.isUnderlineText = false
            }
        }, 7, 13, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                ARouter.getInstance().build(
                    RouteTable().buildPrivacyUri(
                        getString(R.string.auth_privacy_policy),
                        "file:///android_asset/privacy_agreement.html"
                    )
                ).navigation()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#FF7237")
                ds.isUnderlineText = false
            }
        }, 14, 20, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        mBinding.tvClickUserAgreement.text = ssb
    }

    private fun showPrivacyDialog() {
        //已同意隐私政策则不再弹出
        val isFirstUseApp = prefsAuth.getBoolean("agree_privacy", false)
        if (isFirstUseApp) {
            return
        }

        // The dialog is not cancelable, so only its agree or disagree buttons close it.
        CustomDialog.build()
            .setCustomView(object : OnBindView<CustomDialog>(R.layout.dialog_privacy_first_use) {
                override fun onBind(dialog: CustomDialog, customeView: View) {
                    val viewBinding = DialogPrivacyFirstUseBinding.bind(customeView)
                    viewBinding.viewPrivacy.movementMethod = LinkMovementMethod.getInstance()
                    viewBinding.viewPrivacy.highlightColor = 0
                    val text = getString(R.string.auth_query_privacy_and_user_guide)
                    val ssb = android.text.SpannableString(text)
                    // Offsets 5..11 and 12..18 index into the auth_query_privacy_and_user_guide
                    // text and must follow its wording. The links open the same two asset pages as
                    // the checkbox label.
                    ssb.setSpan(object : ClickableSpan() {
                        override fun onClick(p0: View) {
                            ARouter.getInstance().build(
                                RouteTable().buildPrivacyUri(
                                    getString(R.string.auth_user_service_agreement),
                                    "file:///android_asset/user_agreement.html"
                                )
                            ).navigation()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = Color.parseColor("#5C89FF")
                            ds.isUnderlineText = false
                        }
                    }, 5, 11, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

                    ssb.setSpan(object : ClickableSpan() {
                        override fun onClick(p0: View) {
                            ARouter.getInstance().build(
                                RouteTable().buildPrivacyUri(
                                    getString(R.string.auth_privacy_policy),
                                    "file:///android_asset/privacy_agreement.html"
                                )
                            ).navigation()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = Color.parseColor("#5C89FF")
                            ds.isUnderlineText = false
                        }
                    }, 12, 18, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    viewBinding.viewPrivacy.text = ssb


                    // Agreeing runs the same one-time SDK initialisation as the checkbox and ticks
                    // the checkbox, so the login buttons pass their consent check.
                    viewBinding.agreeAndContinue.setOnClickListener{
                        if(!hasAgreePrivacy()){
                            agreePrivacy()
                            Wechat.regToWx(this@LoginActivity.application)//注册AppId到微信
                            InitUtils.initCrashReport(this@LoginActivity.application)
                            UMConfigure.init(this@LoginActivity, "YOUR_UMENG_APPKEY", "mainland",
                                UMConfigure.DEVICE_TYPE_PHONE, "")
                        }
                        mBinding.agreeAgreement.isChecked = true
                        dialog.dismiss()
                    }

                    // Declining only closes the dialog; the checkbox stays unticked, and both
                    // login buttons keep refusing.
                    viewBinding.disagree.setOnClickListener{
                        dialog.dismiss()
                    }
                }
            })
            .setCancelable(false).show()
    }

    override fun initStatusBar() {
        // Layout flags let content draw behind the system bars, and both the status and navigation
        // bars are set transparent.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = resources.getColor(com.nornelor.feature.base.R.color.transparent)
        window.navigationBarColor = resources.getColor(com.nornelor.feature.base.R.color.transparent)
    }

    override fun initBleService(): Array<BleDevice> {
        // The BLE service is set up for these four device types.
        return arrayOf(BleDevice.BIKE, BleDevice.SLIDE, BleDevice.Elliptic, BleDevice.Rower)
    }

    override fun onServiceConnected(bleManager: IBleManager) {
        super.onServiceConnected(bleManager)
        // Every device from getBleManager() that reports connected is disconnected; the only
        // result acted on is an error, whose stack trace is printed.
        getBleManager().forEach {
            if (it.isConnected()) {
                it.disconnect().subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {
                        // Registers the disconnect subscription with the activity, the same way
                        // the login requests are registered.
                        addSubscription(d)
                    }

                    override fun onNext(t: Boolean) {

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {

                    }

                })
            }
        }
    }

    /**
     * The override only calls super; the page-statistic event id, key and value are declared in
     * the annotation.
     */
    @StatisticAfter(eventId = "A000001", keys = ["page_type"], values = ["login_page"])
    override fun onStart() {
        super.onStart()
    }

    /**
     * Opts this activity in to the base activity's BLE manager support.
     */
    override fun enableBleManager(): Boolean {
        return true
    }
}
