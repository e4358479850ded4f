/*
 * Androidx Startup initializer that sets up logging, Realm, DialogX, ARouter and its routes, Umeng
 * pre-init and COS when the app starts. Full Umeng init, crash reporting and WeChat registration
 * run only if the privacy agreement is already accepted. The returned Dependency is an empty
 * marker class that carries no data.
 */
package com.nornelor.feature.base

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.alibaba.android.arouter.launcher.ARouter
import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.XLog
import com.nornelor.feature.base.cos.CosManager
import com.nornelor.feature.base.module.auth.hasAgreePrivacy
import com.nornelor.feature.base.utils.InitUtils
import com.nornelor.feature.socialsdk.Wechat
import com.kongzue.dialogx.DialogX
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import io.realm.Realm

class FeatureBaseInitializer : Initializer<FeatureBaseInitializer.Dependency> {
    /**
     * Empty result type; it exists only because the Initializer needs a return type.
     */
    class Dependency

    companion object {
        /**
         * App key passed to both preInit and init.
         */
        internal const val UMENG_ID = "YOUR_UMENG_APP_KEY"
    }

    override fun create(context: Context): Dependency {
        // Log lines include thread info and are printed without borders.
        val configBuilder = LogConfiguration.Builder()
            .enableThreadInfo()
            .disableBorder()
        XLog.init(configBuilder.build())
        //初始化realm
        Realm.init(context)
        //全局初始化dialogX
        DialogX.init(context)
        //初始化ARouter
        val application = context as Application
        // The cast requires the startup Context to be the Application; the same reference is used
        // for COS below.
        ARouter.init(application)
        RouteRegistry.register()
        // preInit runs before consent is checked; the full init below depends on privacy consent.
        UMConfigure.preInit(context, UMENG_ID, "")
        // 日志类的开启
        UMConfigure.setLogEnabled(true)

        //页面统计改为手动采集
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)

        // Without consent, these three steps are skipped for this create call and nothing here
        // runs them again.
        if (hasAgreePrivacy()) {
            UMConfigure.init(context, UMENG_ID, "mainland", UMConfigure.DEVICE_TYPE_PHONE, "")
            //初始化崩溃上报
            InitUtils.initCrashReport(context)
            //注册微信
            Wechat.regToWx(context)
        }

        //初始化 COS
        CosManager.initialize(application)
        return Dependency()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // No other initializers must run before this one.
        return mutableListOf()
    }
}
