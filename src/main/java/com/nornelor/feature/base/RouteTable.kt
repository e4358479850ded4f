/*
 * Holds the app's internal route paths and builds navigation URIs from them. Every builder joins
 * the private scheme and host with one path constant from the companion, then adds any arguments
 * as query parameters. The builders keep no state and do not call one another, except that the
 * choose-device builder delegates to the device-list builder. The path constants are public and
 * hold only the path part, so a caller who needs a full URI with scheme and host must go through a
 * builder.
 */
package com.nornelor.feature.base

import android.net.Uri

import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.feature.base.module.device.DeviceListAction
import com.nornelor.feature.base.module.device.SportMode

class RouteTable {
    companion object {
        private const val HOST = "com.nornelor.smart"
        private const val SCHEME = "fed"

        //main
        const val HomeTab = "/main/HomeTab"
        /**
         * Service paths such as this one have no builder here and are used only as plain path
         * strings.
         */
        const val MainModuleService = "/main/service"

        //auth
        const val Login = "/auth/login"
        const val VerifyCodeLogin = "/auth/login/verifyCode"
        const val PerfectPersonInfo = "/auth/perfectPersonInfo"
        const val PasswordSettingActivity = "/auth/PasswordSettingActivity"
        const val VerifySMSActivity = "/auth/VerifySMSActivity"
        const val ModifyPasswordActivity = "/auth/ModifyPasswordActivity"
        const val ForgetPasswordActivity = "/auth/ForgetPasswordActivity"
        const val VerifyOldPhoneActivity = "/auth/VerifyOldPhoneActivity"
        const val BindPhoneActivity = "/auth/bindPhone"
        const val LogoutAccountActivity = "/auth/LogoutAccountActivity"
        const val ExecuteLogoutActivity = "/auth/ExecuteLogoutActivity"
        const val AccountSecurityActivity = "/auth/AccountSecurityActivity"
        const val ResetNewPhoneActivity = "/auth/ResetNewPhoneActivity"

        //course
        const val CourseDetail = "/course/courseDetail"
        const val CourseService = "/course/CourseService"
        const val AiVideoCourseDetail = "/course/course/video/detail"

        //record
        const val RecordService = "/record/service"

        //MotionRecord
        const val RecordFragment = "/motionRecord/RecordFragment"
        const val RankList = "/motionRecord/rankList"
        const val MotionSummary = "/motionRecord/summary"
        const val MotionGoalSetting = "/motionRecord/goalSetting"
        const val MotionDetail = "/motionRecord/motion/detail"
        const val BikeMotionDetail = "/motionRecord/bike/motion/detail"
        /**
         * These four paths sit in the motion-record group but use the /auth prefix, so routing by
         * path prefix would treat them as auth screens.
         */
        const val ProfileEditActivity = "/auth/ProfileEditActivity"
        const val NicknameEditActivity = "/auth/NicknameEditActivity"
        const val EditWHeightActivity = "/auth/EditWHeightActivity"
        const val PersonalInfoActivity = "/auth/PersonalInfoActivity"
        const val EllipticMotionDetail = "/motionRecord/elliptic/motion/detail"
        const val RowerMotionDetail = "/motionRecord/rower/motion/detail"
        const val RowerMotionShare = "/motionRecord/rower/motion/share"
        const val MotionShare = "/motionRecord/motion/share"
        const val DataClaim = "/motionRecord/dataClaim"

        // setting
        const val SettingService = "/setting/service"
        const val FeedBackHome = "/setting/feedback/home"
        const val FeedBackAdvise = "/setting/feedback/advise"
        const val AboutUs = "/setting/feedback/aboutUs"
        const val PrivacyHome = "/setting/privacy/home"
        const val Privacy = "/setting/privacy"
        const val MessageList = "/setting/message/list"
        const val Debug = "/setting/debug"
        const val NotifySetting = "/setting/notification/setting"

        //Device
        const val DeviceList = "/device/list"
        const val DeviceDetail = "/device/detail"
        const val DeviceSetting = "/device/setting"
        const val DeviceService = "/device/service"
        const val SportMode = "/device/sportMode"
        const val BikeFreeMode = "/device/bike/free"
        const val BikeCourseMode = "/device/bike/course"
        const val EllipticFreeMode = "/device/elliptic/free"
        const val EllipticCourseMode = "/device/elliptic/course"
        const val RowerFreeMode = "/device/rower/free"
        const val RowerCourseMode = "/device/rower/course"
        const val SportTarget = "/device/sportTarget"
        const val ScanResult = "/device/scanResult"
        const val OTAUpgrade = "/device/ota/upgrade"

        //Game
        const val GameWebView = "/game/webview"

        //service
        const val AuthService = "/authModule/service"
    }

    fun buildLoginUri(phone: String = ""): Uri {
        // With the default phone the query reads "phone=" with no value, so the parameter is
        // present but empty.
        return Uri.parse("$SCHEME://$HOST$Login?phone=$phone")
    }

    fun buildVerifyCodeLogin(phone: String, action: Int): Uri {
        return Uri.parse("$SCHEME://$HOST$VerifyCodeLogin?phone=$phone&action=$action")
    }

    fun buildHomeTabUri(tab: Int = 0): Uri {
        return Uri.parse("$SCHEME://$HOST$HomeTab?tab=$tab")
    }

    fun buildPerfectPersonInfoUri(): Uri {
        return Uri.parse("$SCHEME://$HOST$PerfectPersonInfo")
    }

    fun buildVerifyOldPhoneUri(phone: String): Uri {
        return Uri.parse("$SCHEME://$HOST$VerifyOldPhoneActivity?phone=$phone")
    }

    fun buildBindPhoneUri(): Uri {
        return Uri.parse("$SCHEME://$HOST$BindPhoneActivity")
    }

    /**
     * The action parameter is a plain string that defaults to PWD_ACTION_REGISTER, and sendSMS
     * becomes the text "true" or "false" in the query.
     */
    fun buildPasswordSettingUri(phone: String, action: String = "PWD_ACTION_REGISTER", sendSMS: Boolean = false): Uri {
        return Uri.parse("$SCHEME://$HOST$PasswordSettingActivity?phone=$phone&action=$action&sendSMS=$sendSMS")
    }

    /**
     * The query puts is_multi before course_id, and is_multi is a string that defaults to "0", not
     * an Int.
     */
    fun buildCourseDetailUri(course_id: String, is_multi: String = "0"): Uri {
        return Uri.parse("$SCHEME://$HOST$CourseDetail?is_multi=$is_multi&course_id=$course_id")
    }

    /**
     * bleDevice defaults to the name of BleDevice.BIKE, so a caller who does not pass it lands on
     * the bike variant of the video course.
     */
    fun buildAiVideoCourseDetailUri(course_id: String, is_multi: String = "0", bleDevice:String = BleDevice.BIKE.name): Uri {
        return Uri.parse("$SCHEME://$HOST$AiVideoCourseDetail?is_multi=$is_multi&course_id=$course_id&bleDevice=$bleDevice")
    }

    fun buildRankListUri(): Uri {
        return Uri.parse("$SCHEME://$HOST$RankList")
    }

    fun buildMotionSummaryUri(deviceType: String): Uri {
        return Uri.parse("$SCHEME://$HOST$MotionSummary?deviceType=$deviceType")
    }

    /**
     * For example, arguments (3, 30) give ?dayPerWeek=3&minutePerDay=30, with both values written
     * as decimal text.
     */
    fun buildMotionGoalSettingUri(dayPerWeek: Int, minutePerDay: Int): Uri {
        return Uri.parse("$SCHEME://$HOST$MotionGoalSetting?dayPerWeek=$dayPerWeek&minutePerDay=$minutePerDay")
    }

    /**
     * The four motion-detail builders share one query shape, seq_num plus play_finish defaulting
     * to 0, and differ only in the path constant.
     */
    fun buildMotionDetail(seqNum: String,playFinish:Int = 0): Uri {
        return Uri.parse("$SCHEME://$HOST$MotionDetail?seq_num=$seqNum&play_finish=$playFinish")
    }

    fun buildBikeMotionDetail(seqNum: String,playFinish:Int = 0): Uri {
        return Uri.parse("$SCHEME://$HOST$BikeMotionDetail?seq_num=$seqNum&play_finish=$playFinish")
    }

    fun buildEllipticMotionDetail(seqNum: String, playFinish:Int = 0): Uri {
        return Uri.parse("$SCHEME://$HOST$EllipticMotionDetail?seq_num=$seqNum&play_finish=$playFinish")
    }

    fun buildRowerMotionDetail(seqNum: String, playFinish:Int = 0): Uri {
        return Uri.parse("$SCHEME://$HOST$RowerMotionDetail?seq_num=$seqNum&play_finish=$playFinish")
    }

    fun buildRowerMotionShare(seq_num: String): Uri {
        return Uri.parse("$SCHEME://$HOST$RowerMotionShare?seq_num=$seq_num")
    }

    fun buildMotionShare(): Uri {
        return Uri.parse("$SCHEME://$HOST$MotionShare")
    }

    fun buildDataClaim(): Uri {
        return Uri.parse("$SCHEME://$HOST$DataClaim")
    }

    fun buildAdviseFeedback(origin:String): Uri {
        return Uri.parse("$SCHEME://$HOST$FeedBackAdvise?origin=$origin")
    }

    fun buildFeedBackHome(): Uri {
        return Uri.parse("$SCHEME://$HOST$FeedBackHome")
    }

    fun buildAboutUs():Uri{
        return Uri.parse("$SCHEME://$HOST$AboutUs")
    }

    fun buildNotifySetting(): Uri {
        return Uri.parse("$SCHEME://$HOST$NotifySetting")
    }

    fun buildPrivacyHome(): Uri {
        return Uri.parse("$SCHEME://$HOST$PrivacyHome")
    }

    /**
     * Each value goes through Uri.encode, so a title or URL that contains characters such as & ?
     * or = stays a single parameter value instead of splitting into extra parameters.
     */
    fun buildPrivacyUri(title: String, uri: String = "", data: String = ""): Uri {
        return Uri.parse("$SCHEME://$HOST$Privacy?title=${Uri.encode(title)}&uri=${Uri.encode(uri)}&data=${Uri.encode(data)}")
    }

    fun buildMessageListUri(): Uri {
        return Uri.parse("$SCHEME://$HOST${MessageList}")
    }

    fun buildDebugUri(): Uri {
        return Uri.parse("$SCHEME://$HOST${Debug}")
    }

    // ACTION_DEVICE_LIST: manage the devices, ACTION_CHOOSE_DEVICE: choose one to connect
    fun buildDeviceListUri(action: Int = DeviceListAction.ACTION_DEVICE_LIST): Uri {
        return Uri.parse("$SCHEME://$HOST$DeviceList?action=$action")
    }

    /**
     * Gives the same path as the device list, but with ACTION_CHOOSE_DEVICE as the action, so the
     * two screens differ only by that query value.
     */
    fun buildChooseDeviceUri(): Uri{
        return buildDeviceListUri(DeviceListAction.ACTION_CHOOSE_DEVICE)
    }

    /**
     * The argument is named deviceType but is sent under the bleDevice key, and it defaults to the
     * name of BleDevice.SLIDE.
     */
    fun buildDeviceDetail(deviceType: String = BleDevice.SLIDE.name): Uri {
        return Uri.parse("$SCHEME://$HOST$DeviceDetail?bleDevice=$deviceType")
    }

    fun buildDeviceSetting(): Uri {
        return Uri.parse("$SCHEME://$HOST$DeviceSetting")
    }

    /**
     * Here sportMode is written through string templating, which uses its toString, while
     * buildSportTarget writes sportMode.name; the two queries match only when toString returns the
     * name. maxValue defaults to 0.
     */
    fun buildSportMode(sportMode: SportMode, maxValue: Int = 0): Uri {
        return Uri.parse("$SCHEME://$HOST$SportMode?sportMode=$sportMode&maxValue=$maxValue")
    }

    fun buildBikeFreeMode(): Uri {
        return Uri.parse("$SCHEME://$HOST$BikeFreeMode")
    }

    fun buildBikeCourseMode(courseId: String): Uri {
        return Uri.parse("$SCHEME://$HOST$BikeCourseMode?course_id=$courseId")
    }

    fun buildEllipticFreeMode(): Uri {
        return Uri.parse("$SCHEME://$HOST$EllipticFreeMode")
    }

    fun buildEllipticCourseMode(courseId: String): Uri {
        return Uri.parse("$SCHEME://$HOST$EllipticCourseMode?course_id=$courseId")
    }

    fun buildRowerFreeMode(): Uri {
        return Uri.parse("$SCHEME://$HOST$RowerFreeMode")
    }

    fun buildRowerCourseMode(courseId: String): Uri {
        return Uri.parse("$SCHEME://$HOST$RowerCourseMode?course_id=$courseId")
    }

    /**
     * Only the name of the SportMode value is sent, so the receiving screen must turn it back into
     * a SportMode by name.
     */
    fun buildSportTarget(sportMode: SportMode): Uri {
        return Uri.parse("$SCHEME://$HOST$SportTarget?sportMode=${sportMode.name}")
    }

    /**
     * The target parameter carries a route string that is inserted as given. With the default it
     * is empty, and bleDevice defaults to the name of BleDevice.SLIDE.
     */
    fun buildScanResult(targetRoute: String = "", deviceType: String = BleDevice.SLIDE.name): Uri {
        return Uri.parse("$SCHEME://$HOST$ScanResult?target=$targetRoute&bleDevice=$deviceType")
    }

    /**
     * This builder takes no arguments and gives a URI without a query string.
     */
    fun buildOTAUpgradeUri(): Uri {
        return Uri.parse("$SCHEME://$HOST$OTAUpgrade")
    }

    fun buildGameWebviewUri(): Uri {
        return Uri.parse("$SCHEME://$HOST$GameWebView")
    }
}
