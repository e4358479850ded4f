/*
 * Decides the first screen to show at launch. It runs only as the task root. After a 200 ms delay
 * on the main thread, it routes to login when no token is stored. Otherwise it fetches the user's
 * info through SplashVModel and routes by the result: two FedException codes lead to completion
 * screens, and everything else leads to the home tab. The delayed coroutine is kept in mSplashJob
 * so onDestroy can cancel it, and initStatusBar lets the content draw behind transparent system
 * bars.
 */
package com.nornelor.module.auth.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.module.auth.LoginInfoBean
import com.nornelor.feature.base.network.FedException
import com.nornelor.module.auth.databinding.ActivitySplashBinding
import com.nornelor.module.auth.viewmodel.SplashVModel
import io.reactivex.functions.BiConsumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseViewBindingActivity<ActivitySplashBinding>() {

    /**
     * Created lazily, so the ViewModel is only obtained when the token branch first calls
     * fetchUserInfo.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this).get(SplashVModel::class.java)
    }

    private var mSplashJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launch into a task that already has activities below this one closes straight away,
        // leaving that task as it is.
        if (!isTaskRoot) {
            finish()
            return
        }
        // Dispatchers.Main keeps the routing and finish calls on the main thread even though the
        // coroutine runs in GlobalScope.
        mSplashJob = GlobalScope.launch(Dispatchers.Main) {
            delay(200)
            // StringUtils.isEmpty treats a null token the same as an empty one, so both go to
            // login.
            if (StringUtils.isEmpty(AppContext.get().token)) {
                ARouter.getInstance()
                    .build(RouteTable().buildLoginUri())
                    .navigation()
                finish()
            } else {
                // The explicit BiConsumer gets either a user (t null) or an error (t set).
                addSubscription(mViewModel.fetchUserInfo().subscribe(BiConsumer<LoginInfoBean, Throwable> { _, t ->
                    if (t != null) {
                        t.printStackTrace()
                        if (t is FedException) {
                            // 56336: profile not completed, 56352: phone not bound
                            when (t.code) {
                                56336 -> {
                                    ARouter.getInstance()
                                        .build(RouteTable().buildPerfectPersonInfoUri())
                                        .navigation()
                                }
                                56352 -> {
                                    ARouter.getInstance()
                                        .build(RouteTable().buildBindPhoneUri())
                                        .navigation()
                                }
                                else -> {
                                    // Any other FedException code, like any non-FedException error
                                    // below, shows its message (or an empty toast when there is
                                    // none) and still enters the home tab.
                                    FedToast.toastMessage(t.message ?: "")
                                    ARouter.getInstance()
                                        .build(RouteTable().buildHomeTabUri())
                                        .navigation()
                                }
                            }
                        } else {
                            FedToast.toastMessage(t.message ?: "")
                            ARouter.getInstance()
                                .build(RouteTable().buildHomeTabUri())
                                .navigation()
                        }
                    } else {
                        ARouter.getInstance()
                            .build(RouteTable().buildHomeTabUri())
                            .navigation()
                    }
                    // Runs after every branch, including the two completion-screen routes, so the
                    // splash never stays in the back stack.
                    finish()
                }))
            }
        }
    }

    override fun onDestroy() {
        // Cancelling during delay(200) stops any navigation from happening. Once fetchUserInfo has
        // been subscribed, only addSubscription holds that request.
        mSplashJob?.cancel()
        mSplashJob = null
        super.onDestroy()
    }

    override fun initStatusBar() {
        window.statusBarColor = resources.getColor(com.nornelor.feature.base.R.color.transparent)
        // These layout flags let content extend under the status and navigation bars without
        // layout jumps when they change.
        val flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView.systemUiVisibility =
            (flag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        window.navigationBarColor = resources.getColor(com.nornelor.feature.base.R.color.transparent)
    }

}
