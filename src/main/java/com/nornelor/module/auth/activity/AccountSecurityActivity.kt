/*
 * Shows the account security screen with the user's login method, masked phone number and password
 * state, and routes to the password, phone-change and LogoutAccountActivity screens. The password
 * item is re-bound from the AppContext login-user LiveData each time it emits, so its label and
 * click handler follow the current isSetPwd value. When the set-password screen returns RESULT_OK,
 * the user bean is marked as having a password and stored back in AppContext. The exit button
 * subscribes to a disconnect on every BLE manager and then calls AuthManager.exit right away,
 * without waiting for the disconnects to finish.
 */
package com.nornelor.module.auth.activity

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResult
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.module.auth.LoginInfoBean
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.feature.base.rxActivityNavigation
import com.nornelor.module.auth.R
import com.nornelor.module.auth.databinding.ActivityAccountSecurityBinding
import com.nornelor.module.auth.databinding.LayoutSecurityModifyPhoneBinding
import com.nornelor.module.auth.export.AuthManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class AccountSecurityActivity : BaseViewBindingActivity<ActivityAccountSecurityBinding>() {
    /**
     * The four device kinds whose BLE managers this screen holds; the exit button iterates
     * getBleManager() to disconnect them.
     */
    override fun initBleService(): Array<BleDevice> {
        return arrayOf(BleDevice.SLIDE, BleDevice.BIKE, BleDevice.Elliptic, BleDevice.Rower)
    }

    override fun enableBleManager(): Boolean {
        return true
    }
    /**
     * Lazy, so it takes a snapshot of the login user at first access, which is the exit click;
     * later LiveData changes are not seen here.
     */
    private val loginUser: LoginInfoBean? by lazy {
        AppContext.get().getLoginUser().value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                finish();
            }
        })
        // The layout must be assigned before inflate(), and a ViewStub can only be inflated once,
        // so this binding is created once per onCreate.
        mBinding.viewStub.layoutResource = R.layout.layout_security_modify_phone;
        val binding = LayoutSecurityModifyPhoneBinding.bind(mBinding.viewStub.inflate())
        // Lifecycle-bound observer; it runs again on each login-user update and replaces the
        // password item's name and listener, so the item switches to "modify" once isSetPwd
        // becomes "1".
        AppContext.get().getLoginUser().observe(this) {
            //登录账号
            if (it != null) {
                // Only loginType "3" shows the WeChat label; any other value shows the phone
                // label.
                mBinding.loginWith.setText(if (it.loginType == "3") {
                    R.string.auth_login_by_wechat
                } else {
                    R.string.auth_login_by_phone
                })
                // Indices 3..6 are replaced, so "13812345678" becomes "138****5678"; numbers
                // shorter than 11 characters leave the layout's text untouched.
                if (it.phone.length >= 11) {
                    //隐藏手机号码中间四位
                    binding.phoneNum.text = it.phone.replaceRange(3..6, "****");
                }

                // Any value other than "1", including empty, is treated as no password set.
                if (it.isSetPwd != "1") {
                    binding.modifyPwd.setName(getString(R.string.auth_set_pwd))
                    //绑定设置密码点击事件
                    binding.modifyPwd.setOnClickListener { _ ->
                        rxActivityNavigation(
                                RouteTable().buildPasswordSettingUri(
                                it.phone, "PWD_ACTION_SET_PWD", true
                        )
                        ).subscribe(object : Observer<ActivityResult> {
                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d);
                            }

                            override fun onNext(result: ActivityResult) {
                                if (result.resultCode == Activity.RESULT_OK) {
                                    // Mutates the same bean the observer received, then stores it
                                    // so later readers of the login user see the password as set.
                                    it.isSetPwd = "1"
                                    AppContext.get().setLoginUser(it);
                                }
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace();
                            }

                            override fun onComplete() {

                            }

                        });
                    }
                } else {
                    // With a password already set, the item opens the modify-password route
                    // instead of the set-password flow.
                    binding.modifyPwd.setName(getString(R.string.auth_modify_password))
                    binding.modifyPwd.setOnClickListener {
                        ARouter.getInstance().build("/auth/ModifyPasswordActivity").navigation()
                    }
                }

            }
        }

        //更换手机号
        binding.btnModifyPhone.setOnClickListener {
            //验证旧手机号
            ARouter.getInstance().build(
                    RouteTable().buildVerifyOldPhoneUri(
                            AppContext.get().getLoginUser().value?.phone ?: ""
                    )
            ).navigation()
        }
        mBinding.logoutAccountItem.setOnClickListener {
            ARouter.getInstance().build("/auth/LogoutAccountActivity").navigation()
        }
        // Each disconnect subscription is registered through addSubscription; results are ignored
        // and errors only printed.
        mBinding.btnExit.setOnClickListener {
            //断开所有设备的连接
            getBleManager().forEach { item ->
                item.disconnect().subscribe(object : Observer<Boolean> {
                    override fun onNext(t: Boolean) {
                    }

                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d);
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace();
                    }

                    override fun onComplete() {
                    }

                })
            }
            // Uses the lazily captured phone, or an empty string when no user was logged in at
            // that moment.
            AuthManager.exit(true, loginUser?.phone ?: "")
        }
    }

    /**
     * The override only calls super; it exists to carry the StatisticAfter annotation, which pairs
     * key page_type with value account_security for event A000001.
     */
    @StatisticAfter(eventId = "A000001", keys = ["page_type"], values = ["account_security"])
    override fun onStart() {
        super.onStart()
    }
}
