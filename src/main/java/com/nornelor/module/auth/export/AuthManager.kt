/*
 * Logs the user out on the client side: it clears the token and the login user, reports sign-off
 * to Umeng, closes all tracked activities, and then, if asked, opens the login page.
 */
package com.nornelor.module.auth.export

import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.ActivityManager
import com.umeng.analytics.MobclickAgent

object AuthManager {

    fun exit(toLogin: Boolean = true, phone: String = "") {
        //1.清除Token
        AppContext.get().token = ""

        //2.清除个人信息
        AppContext.get().clearLoginUser()

        //使用友盟统计
        MobclickAgent.onProfileSignOff()

        //3.清除页面栈
        ActivityManager.finishAll()

        // This runs after finishAll so the new login page is not among the activities that
        // finishAll closes.
        if (toLogin) {
            //4.跳转到登录
            ARouter.getInstance().build(RouteTable().buildLoginUri(phone)).navigation()
        }

    }

}
