/*
 * Turns a fixed list of routes into ARouter route groups at runtime. register first adds ARouter's
 * own generated group. It then splits the list by the first path segment and adds one IRouteGroup
 * per segment, whose lambda writes a RouteMeta for each route whose class can be loaded. Last, it
 * reruns ARouter's private after-init step. Query parameter types are carried as TypeKind
 * ordinals, and the list is built once with the object, so every register call reads the same
 * routes.
 */
package com.nornelor.feature.base

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.enums.TypeKind
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.elvishew.xlog.XLog

/**
 * Every screen, fragment and module service reached by path, under the RouteTable path that its
 * callers use, with the types of the URI query keys it reads. ARouter finds generated routes by
 * scanning dex files, so the app hands them over itself, one group (first path segment) at a time.
 */
object RouteRegistry {
    /**
     * Package prefixes are joined to class names by plain concatenation, so each one must end with
     * a dot. For example, A + "logout.LogoutAccountActivity" gives
     * com.nornelor.module.auth.activity.logout.LogoutAccountActivity.
     */
    private const val A = "com.nornelor.module.auth.activity."
    private const val M = "com.nornelor.module.motionrecord."
    private const val S = "com.nornelor.module.setting."
    private const val D = "com.nornelor.module.device."
    /**
     * Each parameter type is stored as the ordinal Int of its TypeKind, which is the form the
     * paramsType map handed to RouteMeta.build holds.
     */
    private val STRING = TypeKind.STRING.ordinal
    private val INT = TypeKind.INT.ordinal
    private val BOOLEAN = TypeKind.BOOLEAN.ordinal

    /**
     * params pairs a query key with a TypeKind ordinal. className is only a string here and is
     * resolved with Class.forName inside register, not when the list is built.
     */
    private class Route(val path: String, val className: String, val type: RouteType, vararg val params: Pair<String, Int>)

    /**
     * Only activity routes take query params; provider routes are built with none.
     */
    private fun activity(path: String, className: String, vararg params: Pair<String, Int>) =
        Route(path, className, RouteType.ACTIVITY, *params)

    private fun provider(path: String, className: String) = Route(path, className, RouteType.PROVIDER)

    /**
     * register takes split('/')[1] of each path as its group, so a path like "/auth/login" falls
     * in group "auth" and a path with no slash would throw. When two entries share a path, the
     * later one overwrites the earlier in the atlas.
     */
    private val routes = listOf(
        activity(RouteTable.HomeTab, "com.nornelor.module.main.tab.HomeTabActivity", "tab" to INT),
        provider(RouteTable.MainModuleService, "com.nornelor.module.main.provider.MainModule"),
        activity(RouteTable.Login, A + "LoginActivity", "phone" to STRING),
        activity(RouteTable.VerifyCodeLogin, A + "VerifyCodeActivity", "phone" to STRING, "action" to INT),
        activity(RouteTable.PerfectPersonInfo, A + "PerfectPersonInfoActivity"),
        activity(RouteTable.PasswordSettingActivity, A + "PasswordSettingActivity",
            "phone" to STRING, "action" to STRING, "sendSMS" to BOOLEAN),
        activity(RouteTable.VerifySMSActivity, A + "VerifySMSActivity"),
        activity(RouteTable.ModifyPasswordActivity, A + "ModifyPasswordActivity"),
        activity(RouteTable.ForgetPasswordActivity, A + "ForgetPasswordActivity"),
        activity(RouteTable.VerifyOldPhoneActivity, A + "VerifyOldPhoneActivity", "phone" to STRING),
        activity(RouteTable.BindPhoneActivity, A + "BindPhoneActivity"),
        activity(RouteTable.LogoutAccountActivity, A + "logout.LogoutAccountActivity"),
        activity(RouteTable.ExecuteLogoutActivity, A + "logout.ExecuteLogoutActivity"),
        activity(RouteTable.AccountSecurityActivity, A + "AccountSecurityActivity"),
        activity(RouteTable.ResetNewPhoneActivity, A + "ResetNewPhoneActivity"),
        activity(RouteTable.ProfileEditActivity, A + "ProfileEditActivity"),
        activity(RouteTable.NicknameEditActivity, A + "NicknameEditActivity"),
        activity(RouteTable.EditWHeightActivity, A + "EditWHeightActivity"),
        activity(RouteTable.PersonalInfoActivity, A + "PersonalInfoActivity"),
        provider(RouteTable.AuthService, "com.nornelor.module.auth.provider.AuthModuleService"),
        activity(RouteTable.CourseDetail, "com.nornelor.module.course.activity.VideoCourseDetailActivity",
            "course_id" to STRING, "is_multi" to STRING),
        activity(RouteTable.AiVideoCourseDetail, "com.nornelor.module.course.activity.AiVideoCourseDetailActivity",
            "course_id" to STRING, "is_multi" to STRING, "bleDevice" to STRING),
        provider(RouteTable.CourseService, "com.nornelor.module.course.provider.CourseService"),
        provider(RouteTable.RecordService, M + "provider.RecordModule"),
        Route(RouteTable.RecordFragment, M + "fragment.RecordFragment", RouteType.FRAGMENT),
        activity(RouteTable.RankList, M + "activity.RankListActivity"),
        activity(RouteTable.MotionSummary, M + "activity.SummaryMotionActivity", "deviceType" to STRING),
        activity(RouteTable.MotionGoalSetting, M + "activity.MotionGoalSettingActivity",
            "dayPerWeek" to INT, "minutePerDay" to INT),
        activity(RouteTable.MotionDetail, M + "activity.MotionDetailActivity", "seq_num" to STRING, "play_finish" to INT),
        activity(RouteTable.BikeMotionDetail, M + "bike.activity.BikeMotionDetailActivity",
            "seq_num" to STRING, "play_finish" to INT),
        activity(RouteTable.EllipticMotionDetail, M + "elliptic.activity.EllipticMotionDetailActivity",
            "seq_num" to STRING, "play_finish" to INT),
        activity(RouteTable.RowerMotionDetail, M + "rower.activity.RowerMotionDetailActivity",
            "seq_num" to STRING, "play_finish" to INT),
        activity(RouteTable.MotionShare, M + "activity.MotionShareActivity"),
        activity(RouteTable.DataClaim, M + "activity.DataClaimActivity"),
        provider(RouteTable.SettingService, S + "repository.SettingRepository"),
        activity(RouteTable.FeedBackHome, S + "activity.FeedBackHomeActivity"),
        activity(RouteTable.FeedBackAdvise, S + "activity.AdviseFeedBackActivity", "origin" to STRING),
        activity(RouteTable.AboutUs, S + "activity.AboutActivity"),
        activity(RouteTable.PrivacyHome, S + "activity.PrivacyHomeActivity"),
        activity(RouteTable.Privacy, S + "activity.PrivacyActivity", "title" to STRING, "uri" to STRING, "data" to STRING),
        activity(RouteTable.MessageList, S + "activity.MessageActivity"),
        activity(RouteTable.Debug, S + "activity.DebugActivity"),
        activity(RouteTable.NotifySetting, S + "activity.NotificationSettingActivity"),
        activity(RouteTable.DeviceList, D + "DeviceListActivity", "action" to INT),
        activity(RouteTable.DeviceDetail, D + "activity.DeviceDetailActivity", "bleDevice" to STRING),
        activity(RouteTable.DeviceSetting, D + "activity.SettingDeviceActivity"),
        provider(RouteTable.DeviceService, D + "provider.DeviceModule"),
        activity(RouteTable.SportMode, D + "activity.SportModeActivity", "sportMode" to STRING, "maxValue" to INT),
        activity(RouteTable.BikeFreeMode, D + "bike.activity.BikeFreeModeActivity"),
        activity(RouteTable.BikeCourseMode, D + "bike.activity.BikeCourseModeActivity", "course_id" to STRING),
        activity(RouteTable.EllipticFreeMode, D + "elliptic.activity.EllipticFreeModeActivity"),
        activity(RouteTable.EllipticCourseMode, D + "elliptic.activity.EllipticCourseModeActivity", "course_id" to STRING),
        activity(RouteTable.RowerFreeMode, D + "rower.activity.RowerFreeModeActivity"),
        activity(RouteTable.RowerCourseMode, D + "rower.activity.RowerCourseModeActivity", "course_id" to STRING),
        activity(RouteTable.SportTarget, D + "activity.SportTargetActivity", "sportMode" to STRING),
        activity(RouteTable.ScanResult, D + "activity.ScanResultActivity", "target" to STRING, "bleDevice" to STRING),
        activity(RouteTable.OTAUpgrade, D + "activity.OTAUpgradeActivity"),
        activity(RouteTable.GameWebView, D + "activity.GameActivity"),
    )

    /**
     * Runs once ARouter.init has run. A class that is not in the build is logged and left out.
     * ARouter's own services (interceptor, autowired) come in the same way, and ARouter's
     * after-init step runs again so that it finds them.
     */
    fun register() {
        // ARouter's own generated group is loaded by its generated class name. Unlike the app
        // routes below, a failure here is not caught and propagates out of register.
        ARouter.getInstance().addRouteGroup(
            Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$Group\$\$arouter").newInstance() as IRouteGroup)
        // groupBy keeps list order inside each group. Every IRouteGroup holds only paths sharing
        // one first segment, and each RouteMeta is given that same group name.
        routes.groupBy { it.path.split('/')[1] }.forEach { (group, list) ->
            ARouter.getInstance().addRouteGroup(IRouteGroup { atlas ->
                list.forEach { route ->
                    val destination = try {
                        // Looking the class up by name means a module missing from the build costs
                        // only its own routes.
                        Class.forName(route.className)
                    } catch (e: ClassNotFoundException) {
                        XLog.tag("RouteRegistry").e("no class for ${route.path}: ${route.className}")
                        // This skips only the current route; the rest of the group is still
                        // written to the atlas.
                        return@forEach
                    }
                    // The params become a HashMap from query key to TypeKind ordinal. -1 and
                    // Int.MIN_VALUE fill RouteMeta.build's priority and extra arguments.
                    atlas[route.path] = RouteMeta.build(route.type, destination, route.path, group,
                        route.params.toMap(HashMap()), -1, Int.MIN_VALUE)
                }
            })
        }
        // afterInit is private and static, so it is made accessible and invoked with a null
        // receiver. Any reflection failure here propagates out of register.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit")
            .apply { isAccessible = true }.invoke(null)
    }
}
