/*
 * Plays a bike training-course video while driving a connected bike over BLE and recording the
 * ride. The ViewModel loads the course, and its LiveData feed the player, the step bar and the
 * dashboards. The video progress listener maps the playback position onto course stages to set the
 * target resistance and cadence range, and also the bike's own resistance when the AI toggle is
 * on. Bike samples arrive through two notify callbacks that are registered only after startMotion
 * finishes. saveBikeMotionRecord writes a summary row and a detail row into Realm under mSeqNum,
 * and reportSettlementData uploads the detail row, then the summary row, deleting each row the
 * server accepts. Every pause and resume goes through tasks posted to the main handler, which read
 * the shared flags mActivityPause, mUserPause, mDisconnectShow and mBackShow when they run.
 */
package com.nornelor.module.device.bike.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Range
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.elvishew.xlog.XLog
import com.nornelor.ble.sdk.FitnessUUID
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.BleNotifyCallback
import com.nornelor.ble.sdk.api.DeviceInfo
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.ble.sdk.api.MsgBleConnectChange
import com.nornelor.ble.sdk.api.model.BikeFTMSParser
import com.nornelor.ble.sdk.api.model.IndoorBikeData
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.dialog.DialogUtils
import com.nornelor.feature.base.exception.NoAvailableException
import com.nornelor.feature.base.gson
import com.nornelor.feature.base.module.course.SingleCourseInfo
import com.nornelor.feature.base.module.course.Stage
import com.nornelor.feature.base.module.device.BikeMotionRecord
import com.nornelor.feature.base.module.device.DetailReportStatus
import com.nornelor.feature.base.module.device.FtmsMotionRecordDetail
import com.nornelor.feature.base.module.device.NetworkStatistic
import com.nornelor.feature.base.module.device.ReportStatus
import com.nornelor.feature.base.module.record.Content
import com.nornelor.feature.base.module.record.DetailContent
import com.nornelor.feature.base.module.statistic.StatisticAbility
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.network.FedException
import com.nornelor.feature.base.realm.MotionDetailRecord
import com.nornelor.feature.base.realm.MotionRecord
import com.nornelor.feature.base.utils.BaseHelper
import com.nornelor.feature.base.utils.PermissionUtil
import com.nornelor.module.device.R
import com.nornelor.module.device.bike.viewmodel.BikeModeVModel
import com.nornelor.module.device.bike.viewmodel.BikeSummaryData
import com.nornelor.module.device.databinding.ActivityBikeCourseFreeModeBinding
import com.nornelor.module.device.repository.model.DeviceItem
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.shuyu.v3.AbsVideoAllCallBack
import com.shuyu.v3.builder.GSYVideoOptionBuilder
import com.shuyu.v3.listener.GSYVideoProgressListener
import com.shuyu.v3.utils.CommonUtil
import com.shuyu.v3.video.StandardGSYVideoPlayer
import com.shuyu.v2.view.StepProgressBar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.quaratia.rxandroidextensions.subscribeEmpty

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * The screen opts into the base class's BLE manager, Realm and time-check dialog through the
 * enable* overrides below. The base class then reports the bike manager through
 * onServiceConnected.
 */
class BikeCourseModeActivity : BaseViewBindingActivity<ActivityBikeCourseFreeModeBinding>() {

    companion object{
        private const val TAG = "BikeCourseModeActivity"
    }

    /**
     * Set in onPause and cleared in onResume. While true, resumeVideoAndData refuses any resume
     * that did not come from a user tap. Internal visibility lets other code in the module read
     * it.
     */
    internal var mActivityPause = false
    /**
     * True after the user pauses with the start button, and cleared when they resume it the same
     * way. It keeps lifecycle or dialog resumes from restarting a video the user stopped on
     * purpose.
     */
    private var mUserPause = false
    /**
     * True while the exit or settlement dialog is on screen. It is set in onDialogCreated and
     * cleared when the dialog answers or is dismissed, and while it is true automatic resumes are
     * blocked.
     */
    internal var mBackShow = false
    /**
     * True while the BLE-disconnect dialog is showing. During that time onBackPressed does nothing
     * and automatic resumes are blocked.
     */
    private var mDisconnectShow = false

    /**
     * Dialog handles are kept so they can be dismissed by code when the BLE connection changes.
     * Each dismiss helper nulls its handle, so a second dismiss does nothing.
     */
    private var mBackDialog: CustomDialog? = null
    private var mInfoDialog: CustomDialog? = null
    private var mDisConnectDialog: CustomDialog? = null

    // 课程id
    @JvmField
    @Autowired(name = "id")
    var courseId: String = ""

    /**
     * Filled by initDeviceData. When it is blank, saveBikeMotionRecord falls back to the device
     * address and then to "FFFFFF".
     */
    private var mSerialNum: String = ""
    /**
     * Filled by initDeviceData. When it is blank, the saved record uses "0.0.0" instead.
     */
    private var mFirmwareVersion: String = ""

    // 记录最新的序列号
    private val mSeqNum: String = "${System.currentTimeMillis()}-${floor(Math.random()*10000).toInt()}"
    /**
     * Start time in epoch seconds, captured when the activity is constructed and stored as an Int
     * in every saved record. Because mSeqNum is also fixed per instance, each save overwrites the
     * same two Realm rows rather than adding new ones.
     */
    private var mStartMotionTime: Long = System.currentTimeMillis() / 1000

    /**
     * Cancelled in onDestroy together with everything launched in it.
     */
    private val mainScope = MainScope()

    /**
     * Grows by one entry each time saveBikeMotionRecord sees an elapsed time of 1, 301, 601 and so
     * on. The whole list is serialised as JSON into every saved summary record.
     */
    private val mNetworkStatisticList = ArrayList<NetworkStatistic>()

    /**
     * ViewModel
     */
    internal val mViewModel: BikeModeVModel by lazy {
        // Scoped to this activity through ViewModelProvider, so the same instance is returned for
        // its whole lifetime. The lazy delegate creates it on first access, including from the
        // callbacks below.
        val bikeModel = ViewModelProvider(this)[BikeModeVModel::class.java]
        XLog.tag("Realm").d("create BikeModel ${bikeModel.hashCode()} ${bikeModel.mRealData.value?.totalDistance ?: 0}")
        bikeModel
    }

    /**
     * Main-looper handler that runs the navigation auto-hide and the posted pause and resume
     * checks on the UI thread.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())
    /**
     * Hides the title navigation. startNavigationTimer schedules it 2000 ms ahead.
     */
    private val mNavigationTask = Runnable {
        mViewModel.mTitleNavigation.postValue(false)
    }
    private val mVideoCallback = object : AbsVideoAllCallBack(){
        // A tap on the video flips the navigation bar. Showing it arms the 2-second auto-hide, and
        // hiding it cancels any pending hide, so a stale timer cannot hide a bar the user just
        // reopened.
        override fun onClickBlank(url: String?, vararg objects: Any?) {
            val target = !(mViewModel.mTitleNavigation.value ?: false)
            mViewModel.mTitleNavigation.postValue(target)
            if(target) {
                startNavigationTimer()
            }
            else {
                cancelNavigationTimer()
            }
        }

        override fun onAutoComplete(url: String?, vararg objects: Any?) {
            // When the video ends, there are three outcomes. With no ride data the screen just
            // closes. With at least 100 distance units, the data callbacks are removed so no later
            // samples change the record, the settlement is uploaded, and AutoCompleteObserver
            // handles the result. Anything shorter closes without reporting, which matches
            // saveBikeMotionRecord skipping records under 100.
            val realData = mViewModel.mRealData.value ?: return goBack()
            if(realData.totalDistance >= 100) {
                removeBleCallback()
                reportSettlementData()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(AutoCompleteObserver(this@BikeCourseModeActivity))
            }
            else {
                goBack()
            }
        }
    }

    /**
     * 接收Bike的数据
     */
    private val mBleDataCallback: BikeDataCallback = run {
        // Listens on the FTMS indoor-bike-data characteristic. BikeDataCallback is given this
        // activity, the UUID, the data class and the parser class that decodes the notification
        // bytes.
        val uuid = FitnessUUID.BIKE_DATA.toString()
        BikeDataCallback(this, uuid, IndoorBikeData::class.java, BikeFTMSParser::class.java)
    }

    /**
     * 接收Bike设备状态更新的消息
     */
    private val mMachineStatusCallback: BleNotifyCallback = run {
        // Listens on the fitness-machine-status characteristic. It is added and removed together
        // with the bike-data callback.
        val uuid = FitnessUUID.FITNESS_MACHINE_STATUS.toString()
        MachineStatusCallback(this, uuid)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Full-screen flags and the ARouter injection both run before super.onCreate. Injection
        // fills courseId, which initData reads straight away.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)

        // The course does not come back directly: it arrives through the mCourseInfo observer,
        // which then builds the UI, the video and the step bar.
        initData()

        // 错误点击重试
        mBinding.layoutNetworkError.refreshRetry.setOnClickListener { initData() }

        // 返回按钮
        mBinding.navigationBar.back.setOnClickListener { onBackPressed() }
        // 视频播放按钮
        mBinding.detailPlayer.setOnStartClickListener {
            // From pause, the tap clears mUserPause and resumes with userOpera = true, so it
            // resumes even if another pause flag is set. From playing, it records a user pause.
            // Any other state falls back to the player's default start handling.
            when(mBinding.detailPlayer.currentState){
                // 暂停中
                StandardGSYVideoPlayer.CURRENT_STATE_PAUSE -> {
                    mUserPause = false
                    resumeVideoAndData(true)
                }
                // 播放中
                StandardGSYVideoPlayer.CURRENT_STATE_PLAYING -> {
                    mUserPause = true
                    pauseVideoAndData()
                }
                else -> {
                    mBinding.detailPlayer.clickStartIcon()
                }
            }
        }

        initDisconnectTip()

        // The listener also implements StatisticAbility so the StatisticAfter event on onClick can
        // take this activity's course and device parameters.
        mBinding.navigationBar.bluetoothConnect.setOnClickListener(object : View.OnClickListener, StatisticAbility{
            override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
                return this@BikeCourseModeActivity.getStatisticParams(eventID)
            }

            @StatisticAfter(eventId = "A005008", keys = ["button_id"], values = ["bluetooth_connect"])
            override fun onClick(v: View?) {
                goConnectBluetooth()
            }
        })

        mViewModel.mDashboardElapsedTime.observe(this) {
            mBinding.layoutStepTime.tvTrainedTime.text = it
        }

        // Shows either the course title or the progress bar in the navigation area, never both.
        mViewModel.mFinalTitleShow.observe(this) {
            if(it) {
                mBinding.navigationBar.titleLayout.visibility = View.VISIBLE
                mBinding.navigationBar.progressLayout.visibility = View.GONE
            }
            else {
                mBinding.navigationBar.titleLayout.visibility = View.GONE
                mBinding.navigationBar.progressLayout.visibility = View.VISIBLE
            }
        }

        mViewModel.isConnected.observe(this) {
            mBinding.navigationBar.bluetoothConnect.setImageResource(if(it == true) R.drawable.ic_ble_connect else R.drawable.ic_ble_disconnect)
        }

        // The AI toggle starts selected, and initUI selects it again each time course info
        // arrives. While it is selected, stage changes push resistance to the bike.
        mBinding.navigationBar.iconAi.isSelected = true
        mViewModel.isAiIconShow.observe(this) {
            if(it == true) {
                mBinding.navigationBar.iconAi.visibility = View.VISIBLE
            }
            else{
                mBinding.navigationBar.iconAi.visibility = View.INVISIBLE
            }
        }

        mViewModel.targetSpmRange.observe(this) {
            mBinding.motionDataPanel.sportDashboard.targetRange = it
        }

        // A null course is ignored. Each non-null value rebuilds the title, the player options and
        // the step bar, so a retry that posts a new course redoes all three.
        mViewModel.mCourseInfo.observe(this) { course ->
            course?.also {
                initUI(it)
                initVideo(it)
                initStep(it)
            }
        }

        // When the bike reports its current level, the current-value view is shown and the label
        // changes to match. Otherwise only the target is shown.
        mViewModel.mShowResistanceLevel.observe(this){
            if(it == true) {
                mBinding.motionDataPanel.tvResistanceCurValue.visibility = View.VISIBLE
                mBinding.motionDataPanel.resistanceLabel.setText(R.string.d_resistance_target)
            }
            else {
                mBinding.motionDataPanel.tvResistanceCurValue.visibility = View.GONE
                mBinding.motionDataPanel.resistanceLabel.setText(R.string.d_target_resistance)
            }
        }

        mViewModel.dashboardResistanceLevel.observe(this){
            if(it != null) {
                mBinding.motionDataPanel.tvResistanceCurValue.text = it
            }
        }

        mViewModel.dashboardResistanceTarget.observe(this){
            mBinding.motionDataPanel.tvResistanceTargetValue.text = it
        }

        // Cadence arrives as a String. Anything toInt cannot parse, such as "85.5", shows as 0,
        // and negative values are clamped to 0 before reaching the gauge.
        mViewModel.dashboardData.observe(this) { runData ->
            runData?.also {
                mBinding.motionDataPanel.tvSpeedValue.text = it.speedValue
                mBinding.motionDataPanel.tvPowerValue.text = it.powerValue
                mBinding.motionDataPanel.tvCalorieValue.text = it.calorieValue
                mBinding.motionDataPanel.tvDistanceValue.text = it.distanceValue
                val value = try { it.cadenceValue.toInt() }catch (e: Exception) { e.printStackTrace(); 0 }
                mBinding.motionDataPanel.sportDashboard.currValue = if(value >= 0) value else 0
            }
        }

        // The bus observer is tied to this activity's lifecycle.
        registerBleDisconnect()

        // isReady flips playback through clickStartIcon, so each true value toggles the player's
        // start state.
        mViewModel.isReady.observe(this, { ready ->
            if(ready) {
                mBinding.detailPlayer.clickStartIcon()
            }
        })
    }

    /**
     * Uses only the first manager returned. It asks for location and BLE permissions, switches
     * Bluetooth on, and then opens the scan-result screen with this course's route as the place to
     * return to. A denied permission or a failure to open BLE is only printed.
     */
    private fun goConnectBluetooth() {
        val bleManager = getBleManager()
        if (bleManager.isNotEmpty()){
            val first = bleManager.first()
            PermissionUtil.requestLocationBlePermissions(this, RxPermissions(this))
                .andThen(first.openBle(this))
                .subscribe(object : CompletableObserver{
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onComplete() {
                        ARouter.getInstance().build(
                            RouteTable().buildScanResult(
                                RouteTable().buildBikeCourseMode(courseId).toString(),
                                BleDevice.BIKE.name
                            )
                        ).navigation()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })
        }
    }

    /**
     * Also wired to the retry button. The wait dialog appears on subscribe and the error layout is
     * hidden until a failure shows it again, with an extra toast when there is no usable network.
     */
    private fun initData() {
        mViewModel.loadDetail(courseId)
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                    WaitDialog.show(getString(com.nornelor.feature.base.R.string.b_loading))
                    mBinding.layoutNetworkErrorCon.visibility = View.GONE
                }

                override fun onComplete() {
                    WaitDialog.dismiss()
                    mBinding.layoutNetworkErrorCon.visibility = View.GONE
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    WaitDialog.dismiss()
                    mBinding.layoutNetworkErrorCon.visibility = View.VISIBLE
                    if (e is NoAvailableException) {
                        FedToast.toastMessage(getString(com.nornelor.feature.base.R.string.b_no_available_network))
                    }
                }
            })
    }

    /**
     * 初始化断连提示
     */
    private fun initDisconnectTip() {
        // Closing the tip sets forbidDisconnectTip. Tapping the rest of the banner starts the
        // connect flow instead, and each path logs its own button_id.
        mBinding.layoutDisconnectTip.closeDisconnectTip.setOnClickListener(object : View.OnClickListener, StatisticAbility{
            override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
                return this@BikeCourseModeActivity.getStatisticParams(eventID)
            }

            @StatisticAfter(eventId = "A005008", keys = ["button_id"], values = ["close_go_connect"])
            override fun onClick(v: View?) {
                mViewModel.forbidDisconnectTip.postValue(true)
            }
        })

        mBinding.layoutDisconnectTip.root.setOnClickListener(object : View.OnClickListener, StatisticAbility{
            override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
                return this@BikeCourseModeActivity.getStatisticParams(eventID)
            }

            @StatisticAfter(eventId = "A005008", keys = ["button_id"], values = ["go_connect"])
            override fun onClick(v: View?) {
                goConnectBluetooth()
            }
        })

        // The string resource holds HTML markup, so it is parsed with Html.fromHtml to keep its
        // styling.
        mBinding.layoutDisconnectTip.tvDisconnect.text = Html.fromHtml(getString(R.string.device_disconnect_click_to_connect))
        mViewModel.showDisconnectTip.observe(this){
            mBinding.layoutDisconnectTip.root.visibility = if(it == true) View.VISIBLE else View.GONE
        }
    }

    /**
     * init video view
     */
    private fun initVideo(courseInfo: SingleCourseInfo) {
        // A fresh ImageView serves as the player thumbnail, and loadCover fills it from the
        // course's detail cover.
        val imageView = ImageView(this)
        val coverUrl = courseInfo.detail_cover_uri ?: ""
        // The loop overwrites videoUrl for every transcode entry, so the last entry's first URL
        // wins. For entries [A, B] it picks B, and if B has no URL the result is "" even when A
        // had one.
        val urlDirect = courseInfo.video_info?.let {video ->
            var videoUrl = ""
            video.transcode_list?.forEach{
                videoUrl = it.urls?.urls?.getOrNull(0) ?: ""
            }
            videoUrl
        } ?: ""
        // A blank transcode result falls back to the first original URL, and then to "".
        val videoUrl = urlDirect
            .ifBlank {  courseInfo.video_info?.ori_urls?.urls?.getOrNull(0) ?: "" }
        loadCover(imageView, coverUrl)

        // The player is set up for this screen: touch gestures, auto-rotation and the full-screen
        // animation are off. Playback callbacks go to mVideoCallback, and state changes are
        // mirrored into mVideoPause.
        val gsyOptionBuilder = GSYVideoOptionBuilder()
        gsyOptionBuilder.setThumbImageView(imageView)
            .setUrl(videoUrl)
            .setCacheWithPlay(true)
            .setVideoTitle(" ")
            .setIsTouchWiget(false)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setShowFullAnimation(false)
            .setNeedLockFull(false)
            .setSeekRatio(1f)
            .setReleaseWhenLossAudio(false)
            .setVideoAllCallBack(mVideoCallback)
            .setGSYStateUiListener {
                // Only CURRENT_STATE_PAUSE counts as paused; every other state, including
                // CURRENT_STATE_PLAYING, is mirrored as not paused.
                when (it) {
                    // 播放中
                    StandardGSYVideoPlayer.CURRENT_STATE_PLAYING -> mViewModel.mVideoPause.postValue(false)
                    // 暂停中
                    StandardGSYVideoPlayer.CURRENT_STATE_PAUSE -> mViewModel.mVideoPause.postValue(true)
                    else -> mViewModel.mVideoPause.postValue(false)
                }
            }

        // The listener object keeps currStage across progress ticks so it can tell when playback
        // enters a different stage.
        gsyOptionBuilder.setGSYVideoProgressListener(object :GSYVideoProgressListener{
            var prePosition = 0L
            // The last stage whose targets were applied. Targets and device resistance are sent
            // only when the matched stage differs from it.
            var currStage: Stage? = null
            override fun onBufferProgress(secProgress: Long) {
                // Buffer progress comes as a percentage, so dividing by 100 turns it into the 0–1
                // fraction the bar takes.
                mBinding.navigationBar.progress.secondaryProgress = secProgress.toFloat() / 100f
            }

            override fun onProgress(progress: Long, currentPosition: Long, duration: Long) {
                // The bar shows the played fraction, and the text shows the time left, not the
                // time played.
                mBinding.navigationBar.progress.progress = currentPosition.toFloat() / duration.toFloat()
                mBinding.navigationBar.current.text = CommonUtil.stringForTime(duration - currentPosition)

                // 更新课程阻力，节奏以及运动ai控制
                val stageList = mViewModel.mCourseInfo.value?.stage_list
                if (stageList != null) {
                    // Written inside the predicate. Because firstOrNull stops at the first match,
                    // endTime holds the end of the matched stage. Example: for "01:00,02:30" the
                    // range is 60000–150000 ms, so at position 90000 the stage matches and
                    // leftTime is 60 s.
                    var endTime = 0
                    val targetStage = stageList.firstOrNull { stage ->
                        val timeList = stage.interval_range.split(",")
                        if(timeList.size < 2) return@firstOrNull false
                        // parseMs returns seconds, and multiplying by 1000 puts both ends in
                        // milliseconds like currentPosition. Malformed ranges just skip that
                        // stage.
                        val startTime = try { parseMs(timeList[0]) * 1000 } catch (e: Exception) { return@firstOrNull false }
                        endTime = try { parseMs(timeList[1]) * 1000 } catch (e: Exception) { return@firstOrNull false }
                        // The end is exclusive, so at exactly a stage boundary the next stage
                        // matches.
                        startTime <= currentPosition && currentPosition < endTime
                    }
                    targetStage?.apply {
                        val leftTime = (endTime - currentPosition) / 1000
                        mBinding.layoutStepTime.stepTime.visibility = View.VISIBLE
                        mBinding.layoutStepTime.stepTime.text = "${leftTime}s"

                        if(currStage != this) {
                            currStage = this
                            // 更新目标阻力
                            mViewModel.resistanceTarget.value = try {this.resistance.toInt()}catch (e: Exception) {e.printStackTrace();0}
                            //更新节奏
                            val cadenceRangeList = cadence_range.split(",")
                            // "60,80" becomes Range(60f, 80f). Too few parts, or values that fail
                            // to parse or that Range rejects (lower above upper), become Range(0f,
                            // 0f).
                            if(cadenceRangeList.size >= 2) {
                                try {
                                    val range = Range<Float>(cadenceRangeList[0].toFloat(), cadenceRangeList[1].toFloat())
                                    mViewModel.targetSpmRange.postValue(range)
                                }catch (e: Exception) {
                                    e.printStackTrace()
                                    mViewModel.targetSpmRange.postValue(Range(0f, 0f))
                                }
                            }
                            else {
                                mViewModel.targetSpmRange.postValue(Range(0f, 0f))
                            }
                            // 更新设备阻力
                            if(mBinding.navigationBar.iconAi.isSelected) {
                                val bleManager = getBleManager(BleDevice.BIKE)
                                if(bleManager != null && bleManager.isConnected() && (mViewModel.mResistanceTargetSettingSupported.value == true)) {
                                    try{
                                        // A non-integer resistance throws here and is silently
                                        // skipped.
                                        setResistance(bleManager, this.resistance.toInt())
                                    }catch (e: Exception){}
                                }
                            }
                        }
                    } ?: let {
                        // Outside every stage, the step countdown is cleared and hidden and the
                        // target resistance drops to 0.
                        mBinding.layoutStepTime.stepTime.text = ""
                        mViewModel.resistanceTarget.value = 0
                        mBinding.layoutStepTime.stepTime.visibility = View.INVISIBLE
                    }
                }

                prePosition = currentPosition
            }
        })

        gsyOptionBuilder.build(mBinding.detailPlayer)
    }

    /**
     * Scales a course resistance to this bike's range and sends it. The factor is deviceMax /
     * course device_resist, or 1 when either is unknown. Example: max 32, device_resist 16, stage
     * 5 gives ceil(10) = 10. The value is raised to at least 1 and capped at the device max, so an
     * unknown max of 0 sends nothing.
     */
    private fun setResistance(bleManager: IBleManager, resistance: Int) {
        try {
            val oriMaxResistance = mViewModel.mMaxResistance.value ?: 0
            val courseDeviceResistance = mViewModel.mCourseInfo?.value?.device_resist ?: 0
            val factor = if(oriMaxResistance > 0 && courseDeviceResistance > 0) (oriMaxResistance.toDouble() / courseDeviceResistance.toDouble()) else 1.0
            val courseMaxResistance = ceil(resistance * factor).toInt()
            val setToDeviceResistance = if(courseMaxResistance < 1) 1 else courseMaxResistance
            val realResistance = if(setToDeviceResistance > oriMaxResistance) oriMaxResistance else setToDeviceResistance
            if(realResistance > 0) {
                bleManager.setResistanceLevel(realResistance)
                    .subscribe(object : CompletableObserver{
                        override fun onSubscribe(d: Disposable) {
                            addSubscription(d)
                        }

                        override fun onComplete() {
                            // Only a completed write triggers the auto-resistance statistic. A
                            // failed write is printed and nothing else happens.
                            statisticAutoResistance()
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }
                    })
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置课程步骤进度条
     */
    private fun initStep(courseInfo: SingleCourseInfo) {
        // Step durations are summed to get each step's share of the bar. Example: 60, 120 and 120
        // give shares 0.2, 0.4 and 0.4. A duration that cannot be parsed is left out of both the
        // total and the list.
        var totalTime = 0f
        courseInfo.step_list?.forEach {
            try {
                totalTime += it.duration.toInt()
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val stepList = ArrayList<StepProgressBar.Step>()
        courseInfo.step_list?.forEach {
            try{
                val duration = it.duration.toInt()
                // A step whose is_skip is "1" is marked as skippable on the bar.
                stepList.add(
                    StepProgressBar.Step(it.name,  duration / totalTime, it.is_skip == "1")
                )
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mBinding.navigationBar.progress.setStepList(stepList)
        // A skip gives its step index and skip time to SkipStatisticAbility.
        mBinding.navigationBar.progress.setOnSkipListener { index, skipTime ->
            SkipStatisticAbility(this, skipTime, index).pointCuts()
        }
    }

    /**
     * init UI
     */
    private fun initUI(courseInfo: SingleCourseInfo) {
        // Runs on every course update. It resets the AI toggle to selected and replaces its click
        // listener.
        mBinding.navigationBar.tvCourseName.text = courseInfo.title

        mBinding.navigationBar.iconAi.isSelected = true
        mBinding.navigationBar.iconAi.setOnClickListener(object : View.OnClickListener, StatisticAbility{
            // One map is reused across calls. putAll refreshes the shared keys, and button_id is
            // derived from isSelected at the moment the parameters are requested.
            val statisticParams: HashMap<String, Any> = HashMap()
            override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
                statisticParams.putAll(this@BikeCourseModeActivity.getStatisticParams(eventID))
                if (eventID == "A005008") {
                    statisticParams["button_id"] =
                        if (mBinding.navigationBar.iconAi.isSelected) "control_ai_open" else "control_ai_close"
                }
                return statisticParams
            }
            @StatisticAfter(eventId = "A005008")
            override fun onClick(v: View) {
                // Flipping the selection changes whether the next stage change drives the bike's
                // resistance. Targets already sent stay as they are.
                mBinding.navigationBar.iconAi.isSelected = !mBinding.navigationBar.iconAi.isSelected
            }
        })
    }

    private fun startNavigationTimer() {
        // Any pending hide is removed first, so only one hide is ever queued and the 2-second
        // window restarts.
        cancelNavigationTimer()
        mMainHandler.postDelayed(mNavigationTask, 2000L)
    }

    private fun cancelNavigationTimer() {
        mMainHandler.removeCallbacks(mNavigationTask)
    }

    private fun loadCover(imageView: ImageView, url: String) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(com.nornelor.feature.base.R.drawable.b_ic_default_loading_img)
        // Glide's frame() takes microseconds, so 3000000 asks for the frame at 3 s when the URL
        // points to a video. The default image is set first so the view is never empty before
        // Glide answers.
        Glide.with(applicationContext)
            .setDefaultRequestOptions(
                RequestOptions()
                    .frame(3000000)
                    .centerCrop()
                    .error(com.nornelor.feature.base.R.drawable.b_ic_default_error_img)
                    .placeholder(com.nornelor.feature.base.R.drawable.b_ic_default_loading_img))
            .load(url)
            .into(imageView)
    }

    override fun initStatusBar() {
        // Lets the layout extend under the navigation bar and makes that bar transparent, to suit
        // the full-screen video.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        window.navigationBarColor = resources.getColor(com.nornelor.feature.base.R.color.transparent)
    }

    override fun enableBleManager(): Boolean = true
    override fun enableRealm(): Boolean = true
    override fun enableCheckTimeDialog(): Boolean = true

    /**
     *  初始化蓝牙服务支持的设备
     */
    override fun initBleService(): Array<BleDevice> {
        // Only the bike is served. initDeviceData, getStatisticParams and the reconnect path all
        // read index 0 of this array.
        return arrayOf(BleDevice.BIKE)
    }

    override fun onServiceConnected(bleManager: IBleManager) {
        // When connected, device data is read with no delay, and then the page view and
        // startMotion run through doFinally whether the reads succeed or fail. When not connected,
        // the device is marked ready without any reads and the disconnect tip is allowed.
        mViewModel.isConnected.postValue(bleManager.isConnected())
        if(bleManager.isConnected()){
            initDeviceData(0).doFinally {
                onPlayPageView()
                startMotion(bleManager)
            }.subscribeEmpty()
            mViewModel.forbidDisconnectTip.postValue(true)
        }
        else {
            mViewModel.isDeviceReady.postValue(true)
            mViewModel.forbidDisconnectTip.postValue(false)
            onPlayPageView()
        }
    }

    private fun startMotion(bleManager: IBleManager) {
        val deviceInfo = (bleManager.getExtraData("EXTRA_DATA_DEVICE_ITEM") as DeviceInfo?)
        // Both branches end with startOrResumeMoving. The chosen first command only decides how
        // the bike is brought to a known state before it starts.
        val startMovingTask = if(deviceInfo?.cid == 2 && deviceInfo?.pid == 3) {
            // cid为2、pid为3的设备先用FTMS协议的reset命令初始化
            bleManager.resetFTMS()
        }
        else {
            // 其他设备只使用stop命令
            bleManager.stopMoving()
        }.andThen(bleManager.startOrResumeMoving())
        // The start chain runs only while connected, after a 1-second delay. Observers switch to
        // the main thread, so the callback registration and the toast run on the UI thread.
        if(bleManager.isConnected()){
            Completable.complete().delay(1000L, TimeUnit.MILLISECONDS)
                .andThen(startMovingTask)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onComplete() {
                        // Callbacks are registered only after the bike has been told to start, so
                        // samples from before that point are not recorded.
                        bleManager.addBleNotifyCallback(mBleDataCallback)
                        bleManager.addBleNotifyCallback(mMachineStatusCallback)

                        val oriMaxResistance = mViewModel.mMaxResistance.value ?: 0
                        val courseDeviceResistance = mViewModel.mCourseInfo?.value?.device_resist ?: 0

                        // The toast tells the rider that course resistances are being scaled,
                        // which is the case when both maxima are known and differ, as in
                        // setResistance.
                        if(oriMaxResistance > 0 && courseDeviceResistance > 0 && oriMaxResistance != courseDeviceResistance) {
                            FedToast.toastMessage(R.string.d_course_device_resistance_matched)
                        }
                    }

                    override fun onError(e: Throwable) {
                        XLog.tag(TAG).e("startMotion failure")
                        e.printStackTrace()
                        // Even when the start commands fail, the callbacks are still registered,
                        // so a bike that is already moving keeps reporting data.
                        bleManager.addBleNotifyCallback(mBleDataCallback)
                        bleManager.addBleNotifyCallback(mMachineStatusCallback)
                    }
                })
        }
    }

    private fun removeBleCallback() {
        // Removes both callbacks from the bike manager. Settlement calls it so no new samples
        // change the data being reported, and onDestroy calls it as well.
        getBleManager(BleDevice.BIKE)?.apply {
            removeBleNotifyCallback(mBleDataCallback)
            removeBleNotifyCallback(mMachineStatusCallback)
        }
    }

    private fun registerBleDisconnect() {
        // Every message on this key is cast to MsgBleConnectChange, and only bike messages are
        // acted on.
        LiveEventBus.get<Any>("MSG_BLE_CONNECTED_CHANGED").observe(this) {
            val bleMsg = it as MsgBleConnectChange
            if (bleMsg.deviceType == BleDevice.BIKE) {
                mViewModel.isConnected.postValue(bleMsg.isConnected)
                if(!bleMsg.isConnected){
                    // On disconnect, only the data callback is removed. Other dialogs are closed
                    // so the disconnect dialog, which also pauses the video, is the only one
                    // showing.
                    getBleManager(BleDevice.BIKE)?.removeBleNotifyCallback(mBleDataCallback)
                    dismissBackDialog()
                    dismissInfoDialog()
                    showDisconnectDialog()
                }
                else {
                    mViewModel.forbidDisconnectTip.postValue(true)

                    // On reconnect, device data is read again after the default 2-second delay,
                    // and startMotion then registers the callbacks again, whether or not the reads
                    // succeed.
                    initDeviceData()
                        .doFinally{
                            getBleManager(initBleService()[0])?.apply { startMotion(this) }
                        }.subscribeEmpty()

                    // The dialog is dismissed first, which clears mDisconnectShow, so the posted
                    // resume check does not see the dialog as still open.
                    dismissDisconnectDialog()
                    resumeVideoAndData()
                }
            }
        }
    }

    private fun dismissInfoDialog() {
        mInfoDialog?.apply {
            dismiss()
            mInfoDialog = null
        }
    }

    private fun dismissBackDialog() {
        // mBackShow is cleared only when a dialog handle exists.
        mBackDialog?.apply {
            mBackShow = false
            dismiss()
            mBackDialog = null
        }
    }

    private fun dismissDisconnectDialog() {
        // The flag is cleared even when no dialog handle is held.
        mDisconnectShow = false
        mDisConnectDialog?.dismiss()
        mDisConnectDialog = null
    }

    private fun showDisconnectDialog() {
        // The video is paused before the dialog opens. Button 0 resumes without reconnecting, and
        // button 1 clicks the connect icon, so its statistic event and connect flow run as if
        // tapped.
        pauseVideoAndData()
        DialogUtils.rxShowMessageDialog(
            this@BikeCourseModeActivity,
            message = getString(R.string.d_ble_disconnect_prompt),
            btns = arrayOf(getString(R.string.d_not_connect), getString(R.string.d_go_connect)),
            onDialogCreated = {
                mDisconnectShow = true
                mDisConnectDialog = it
            }
        ).subscribe(object : SingleObserver<Int> {
            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                mDisconnectShow = false
            }

            override fun onSuccess(which: Int) {
                mDisconnectShow = false
                when (which) {
                    0 -> {
                        resumeVideoAndData()
                    }
                    1 -> {
                        mBinding.navigationBar.bluetoothConnect.performClick()
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the resume is posted, so the posted check sees the activity
        // as active.
        mActivityPause = false
        resumeVideoAndData()
    }

    override fun onPause() {
        super.onPause()
        // The flag is set before the pause so that no resume queued elsewhere can restart the
        // video in the background.
        mActivityPause = true
        pauseVideoAndData()
    }

    /**
     * 解析时间，格式： 00:11
     */
    @Throws(Exception::class)
    fun parseMs(time: String): Int {
        // Converts "mm:ss" into total seconds: "00:11" gives 11 and "02:30" gives 150. Minutes are
        // not limited to 59, and parts after the second are ignored, so "1:2:3" gives 62. Fewer
        // than two parts, or a part that is not an integer, throws.
        val timeList = time.split(":")
        if(timeList.size < 2) {
            throw Exception("time format error")
        }
        val second = try {
                timeList[0].toInt()
            }
            catch (e: Exception) {
                e.printStackTrace()
                throw Exception("time format error")
            }*60 +
            try {
                timeList[1].toInt()
            }catch (e: Exception){
                e.printStackTrace()
                throw Exception("time format error")
            }
        return second
    }

    // 这里为训练课程里设置好的节奏范围内所运动的百分比，例如100%，说明在各步骤下视频点，节奏范围内的运动百分比都到达了100%
    private fun calcCadenceReach(): Float {
        // Returns 0 when there is no ride data, no course or no stage list.
        val dataList = mViewModel.mRealData.value?.flatten() ?: return 0f
        val courseInfo = mViewModel.mCourseInfo.value ?: return 0f
        val stageList = courseInfo.stage_list ?: return 0f
        var totalStage = 0
        var totalRate = 0f
        stageList.forEach { stage ->
            if(StringUtils.isSpace(stage.cadence_value)) return@forEach
            val cadenceValue = try{stage.cadence_value.toInt()}catch (e:Exception) {e.printStackTrace();return@forEach}
            if(cadenceValue <= 0) return@forEach
            val timeList = stage.interval_range.split(",")
            if(timeList.size < 2) return@forEach
            val startTime = try {parseMs(timeList[0])} catch (e: Exception) {return@forEach}
            // These bounds stay in seconds, unlike the ×1000 milliseconds used for the player
            // position, and are compared directly with each sample's videoTime.
            val endTime = try{parseMs(timeList[1])}catch (e: Exception) {return@forEach}

            val rangeList = stage.cadence_range.split(",")
            if(rangeList.size < 2) return@forEach
            val spmStart = try {rangeList[0].toFloat() }catch (e: Exception){return@forEach}
            val spmEnd = try {rangeList[1].toFloat()}catch (e: Exception){return@forEach}
            totalStage += 1
            val dataListRange = dataList
                .filter { it.videoTime >= startTime && it.videoTime < endTime }
            val totalCount = dataListRange.size
            val reachCount = dataListRange
                .count { it.mInstantaneousCadence in spmStart..spmEnd }
            totalRate += if(totalCount > 0) (reachCount.toFloat()/totalCount.toFloat()) else 0f
        }
        // Returns the mean of the per-stage hit ratios as a percentage. Example: ratios 8/10 and
        // 5/10 give (0.8 + 0.5) / 2 × 100 = 65.
        return if(totalStage > 0) (totalRate / totalStage.toFloat()) * 100f else 0f
    }

    /**
     * 上报结算数据：先上报运动详情，再上报运动汇总
     */
    internal fun reportSettlementData(): Single<BikeMotionRecord> =
        reportSettlementDetailData().flatMap {
            // The summary is uploaded only after the detail upload succeeds. A failure at either
            // step fails the Single, and success emits the uploaded summary record.
            reportSummaryData()
        }

    private fun reportSummaryData(): Single<BikeMotionRecord> =
        Single.create<MotionRecord> { emitter ->
            exeTransactionWorker { realm ->
                XLog.tag("Realm").d("query MotionRecord seqNum:$mSeqNum")
                // A missing row for mSeqNum ends the chain with an error before any upload.
                realm.where(MotionRecord::class.java)
                    ?.equalTo("seqNum", mSeqNum)
                    ?.findFirst()
                    ?.also { emitter.onSuccess(it) }
                    ?: emitter.onError(Exception("seqNum: $mSeqNum not exist"))
            }
        }.flatMap { realmObj ->
            val bikeMotionRecord = gson.fromJson(realmObj.content, BikeMotionRecord::class.java)
            XLog.tag("Realm").d("report MotionRecord seqNum:$mSeqNum")
            // After the upload, a status of 1 deletes the local row and emits the record. Any
            // other status becomes an error, so a 50400 reply removes the cached row but still
            // reaches the caller as a failure.
            mViewModel.reportMotionRecord(bikeMotionRecord)
                .onErrorResumeNext { error: Throwable ->
                    // 50400：服务端不接受该记录，删除本地缓存
                    if (error is FedException && error.code == 50400) {
                        XLog.tag("Realm").d("code 50400, delete cached MotionRecord seqNum=${realmObj.seqNum}")
                        exeTransactionWorker { realmObj.deleteFromRealm() }
                        Single.just(ReportStatus(realmObj.seqNum, 0))
                    }
                    else {
                        Single.error<ReportStatus>(error)
                    }
                }.flatMap { reportStatus ->
                    if (reportStatus.status == 1) {
                        XLog.tag("Realm").d("delete MotionRecord seqNum:$mSeqNum")
                        exeTransactionWorker { realmObj.deleteFromRealm() }
                        Single.just(bikeMotionRecord)
                    }
                    else {
                        Single.error<BikeMotionRecord>(Exception("report MotionRecord failure, seqNum:$mSeqNum"))
                    }
                }
        }

    private fun reportSettlementDetailData(): Single<String> =
        Single.create<MotionDetailRecord> { emitter ->
            exeTransactionWorker { realm ->
                XLog.tag("Realm").d("query MotionRecord seqNum:$mSeqNum")
                // The detail row is keyed by mSeqNum plus "_detail", the same key
                // saveBikeMotionRecord writes. The deserialised detail is uploaded, and its
                // seq_num is emitted on success.
                realm.where(MotionDetailRecord::class.java)
                    ?.equalTo("detailSeqNum", "${mSeqNum}_detail")
                    ?.findFirst()
                    ?.also { emitter.onSuccess(it) }
                    ?: emitter.onError(Exception("detailSeqNum: $mSeqNum not exist"))
            }
        }.flatMap { realmObj ->
            val bikeMotionDetail: FtmsMotionRecordDetail<Content> = gson.fromJson(
                realmObj.detailContent,
                GsonUtils.getType(FtmsMotionRecordDetail::class.java, Content::class.java)
            )
            XLog.tag("Realm").d("report MotionRecordDetail seqNum:${bikeMotionDetail.seq_num} detailSeqNum:${bikeMotionDetail.detail_seq_num}")
            // Follows the same rules as the summary: status 1 deletes the row and continues, a
            // 50400 reply deletes the row and then fails, and other errors pass through unchanged.
            mViewModel.reportMotionRecordDetail(bikeMotionDetail)
                .onErrorResumeNext { error: Throwable ->
                    // 50400：服务端不接受该记录，删除本地缓存
                    if (error is FedException && error.code == 50400) {
                        XLog.tag("Realm").d("code 50400, delete cached MotionRecordDetail detailSeqNum=${realmObj.detailSeqNum}")
                        exeTransactionWorker { realmObj.deleteFromRealm() }
                        Single.just(DetailReportStatus(realmObj.detailSeqNum, 0))
                    }
                    else {
                        Single.error<DetailReportStatus>(error)
                    }
                }.flatMap { reportStatus ->
                    if (reportStatus.status == 1) {
                        XLog.tag("Realm").d("delete MotionRecordDetail seqNum:${bikeMotionDetail.seq_num} detailSeqNum:${bikeMotionDetail.detail_seq_num}")
                        exeTransactionWorker { realmObj.deleteFromRealm() }
                        Single.just(bikeMotionDetail.seq_num)
                    }
                    else {
                        Single.error<String>(Exception("report MotionRecordDetail failure, seqNum:${bikeMotionDetail.seq_num} detailSeqNum:${bikeMotionDetail.detail_seq_num}"))
                    }
                }
        }

    /**
     * 保存数据到本地数据库
     */
    internal fun saveBikeMotionRecord(summaryData: BikeSummaryData) {
        // A course id that is not an integer stops the save.
        val courseIdInt = try{courseId.toInt()}catch (e:Exception) {e.printStackTrace();return}
        // The cadence percentage is raised to at least 0.1 and later stored ×1000, so 65% is
        // stored as 65000 and the minimum as 100.
        val cadenceTarget = calcCadenceReach().let { if(it < 0.1) 0.1f else it }
        val bleManager = getBleManager(BleDevice.BIKE)
        // Nothing is saved without a bike manager, and that includes the network statistics
        // sample.
        if(null != bleManager) {
            val elapsedTime = summaryData.elapsedTime
            // elapsedTime 1, 301, 601 and so on each add one network-type sample, so the first
            // sample is taken at the start of the ride.
            if((elapsedTime - 1) % 300 == 0) { // 每300秒记录一次网络类型
                mNetworkStatisticList.add(NetworkStatistic(elapsedTime, BaseHelper.getNetWorkType()))
            }

            val deviceInfo = (bleManager.getExtraData("EXTRA_DATA_DEVICE_ITEM") as DeviceItem?)
            val timestamp = (System.currentTimeMillis() / 1000).toInt()
            // Total energy is stored as at least 1. Average speed is stored ×1000 and rounded, so
            // 23.4567 becomes 23457. Device identifiers fall back to 0 and the address to an all-F
            // placeholder.
            val content = BikeMotionRecord(
                mSeqNum,
                mSerialNum.ifBlank { bleManager.getDeviceAddress() }.ifBlank { "FFFFFF" },
                2,
                2,
                summaryData.elapsedTime,
                summaryData.totalEnergy.let { if(it > 0) it else 1 },
                timestamp,
                courseIdInt,
                summaryData.totalDistance,
                (summaryData.avgSpeed * 1000).roundToInt(),
                summaryData.avgResistance,
                summaryData.maxResistance,
                (cadenceTarget * 1000).toInt(),
                BaseHelper.getNetWorkType(),
                JSON.toJSONString(mNetworkStatisticList),
                mFirmwareVersion.ifBlank { "0.0.0" },
                mStartMotionTime.toInt(),
                timestamp,
                deviceInfo?.cid ?: 0,
                deviceInfo?.vid ?: 0,
                deviceInfo?.pid ?: 0,
                deviceInfo?.channel ?: 0,
                deviceInfo?.brand ?: 0,
                deviceInfo?.charge ?: 0,
                bleManager.getDeviceAddress().ifBlank { "FF:FF:FF:FF:FF:FF" }
            )

            val detailList = ArrayList<DetailContent>()
            // Each flattened sample becomes one detail entry, with instantaneous speed stored
            // ×1000 and rounded, like the summary's average speed.
            summaryData.flatten().forEach {
                val element = DetailContent(
                    it.videoTime,
                    it.mRealTime,
                    it.mInstantaneousCadence,
                    it.mInstantaneousPower,
                    (it.mInstantaneousSpeed * 1000).roundToInt(),
                    it.mTotalDistance,
                    it.mResistanceLevel,
                    it.mTotalEnergy
                )
                detailList.add(element)
            }

            // The Content flag is 1 when the bike reported support for the resistance level, and 0
            // otherwise.
            val detailContent = FtmsMotionRecordDetail(
                content.seq_num,
                "${content.seq_num}_detail",
                Content(
                    if(mViewModel.mResistanceLevelSupported.value == true) 1 else 0,
                    detailList
                )
            )

            // Rides under 100 distance units are dropped after the records are built. This is the
            // same threshold the exit and auto-complete paths use before uploading.
            if(content.distance < 100) {
                XLog.tag("Realm").d("distance too short, not save seq_num:${content.seq_num}")
                return
            }

            exeTransactionWorker { realm ->
                XLog.tag("Realm").d("insertOrUpdate MotionRecord seq_num:${content.seq_num}")
                // insertOrUpdate on the fixed keys replaces the previous snapshot of this ride, so
                // the last save before upload wins.
                realm.insertOrUpdate(MotionRecord(content.seq_num, gson.toJson(content), 2))
                realm.insertOrUpdate(MotionDetailRecord(detailContent.detail_seq_num, detailContent.seq_num, gson.toJson(detailContent), 2))
            }
        }
    }

    /**
     * 主动结束运动，弹出结算对话框
     */
    private fun finishMoveAndReport() {
        // Below 100 distance units, the dialog offers only to exit without reporting or to keep
        // riding. From 100 upward, it offers to finish and upload or to keep riding.
        val value = mViewModel.mRealData.value?.totalDistance ?: 0
        if(value < 100) {
            // 运动距离太短
            var which = -1

            // Any older exit dialog is closed first, so mBackDialog always refers to the one now
            // shown.
            dismissBackDialog()

            DialogUtils.rxShowMessageDialog(
                this@BikeCourseModeActivity,
                message = getString(R.string.d_distance_too_short),
                btns = arrayOf(getString(R.string.d_confirm_exit), getString(R.string.d_continue_motion)),
                onDialogCreated = {
                    mBackShow = true
                    mBackDialog = it
                }
            ).flatMap { result ->
                which = result
                Single.just(result)
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Int>{
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mBackShow = false
                        // Button 0 closes the screen. Any other result, including an error before
                        // a choice, resumes playback.
                        if(which == 0) {
                            goBack()
                            statisticReturn()
                        }
                        else {
                            resumeVideoAndData()
                        }
                    }

                    override fun onSuccess(which: Int) {
                        mBackShow = false
                        if(which == 0) {
                            goBack()
                            statisticReturn()
                        }
                        else {
                            resumeVideoAndData()
                        }
                    }
                })
        }
        else {
            // Holds the chosen button so onError knows whether the user wanted to continue or to
            // finish.
            var whichInner = -1
            // 给予用户结算提示
            // 弹出提示框让用户选择
            DialogUtils.rxShowMessageDialog(
                this@BikeCourseModeActivity,
                message = getString(R.string.d_confirm_stop_ride_motion),
                btns = arrayOf(getString(R.string.d_finish_motion), getString(R.string.d_continue_motion)),
                onDialogCreated = {
                    mBackShow = true
                    mBackDialog = it
                }
            ).observeOn(Schedulers.io())
                .flatMap<Pair<Int, BikeMotionRecord?>>{ which ->
                    whichInner = which
                    // Continuing emits the pair (1, null) without uploading anything. The flatMap
                    // runs on the io scheduler, so the upload that follows starts off the main
                    // thread.
                    if (which == 1) Single.just(Pair(which, null))
                    else {
                        // Callbacks are removed before uploading, so the reported data cannot
                        // change during the upload.
                        removeBleCallback()

                        if(mViewModel.mRealData.value == null) {
                            Single.error(Exception("Bike summary data is null"))
                        }
                        else {
                            // While the settlement is uploading, a wait dialog is shown. It is
                            // dismissed on success or failure, and the record is paired with the
                            // choice.
                            reportSettlementData()
                                .doOnSubscribe {
                                    WaitDialog.show(getString(R.string.d_settlement))
                                }.doFinally {
                                    WaitDialog.dismiss()
                                }.flatMap{ record ->
                                    Single.just(Pair(which, record))
                                }
                        }
                    }
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Pair<Int, BikeMotionRecord?>> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        FedToast.toastMessage(e.message ?: "")
                        mBackShow = false
                        // After an error, a user who chose continue resumes playback. Otherwise
                        // the screen closes through goBack even though the upload failed.
                        if (whichInner == 1) {
                            resumeVideoAndData()
                        } else {
                            goBack()
                            statisticReturn()
                        }
                    }

                    override fun onSuccess(result: Pair<Int, BikeMotionRecord?>) {
                        val (which, record) = result
                        mBackShow = false
                        if (which == 1) {
                            resumeVideoAndData()
                        } else {
                            record?.also {
                                /**
                                 * The user preference is marked as trained before opening the
                                 * detail screen for the uploaded record.
                                 */
                                AppContext.get().getUserPrefs()?.put("SATISFY_HAS_TRAINED", true)
                                goMotionDetail(it.seq_num)
                            }
                            statisticReturn()
                        }
                    }
                })
        }
    }

    override fun onBackPressed() {
        // Back is ignored while the disconnect dialog is open, so the rider must answer it first.
        if(mDisconnectShow) return
        val bleManager = getBleManager(BleDevice.BIKE)
        // While connected, the video pauses and the finish dialog decides what happens. When
        // disconnected, the ride is settled straight away without asking.
        if(bleManager != null && bleManager.isConnected()) {
            pauseVideoAndData()
            finishMoveAndReport()
        }
        else {
            val value = mViewModel.mRealData.value?.totalDistance ?: 0
            // With at least 100 distance units, the record is uploaded and the detail screen
            // opens. If the upload fails, a toast appears and the screen closes.
            if(value >= 100) {
                reportSettlementData()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<BikeMotionRecord> {
                        override fun onSubscribe(d: Disposable) {
                            WaitDialog.show(getString(R.string.d_settlement))
                            addSubscription(d)
                        }

                        override fun onSuccess(record: BikeMotionRecord) {
                            WaitDialog.dismiss()
                            AppContext.get().getUserPrefs()?.put("SATISFY_HAS_TRAINED", true)
                            goMotionDetail(record.seq_num)
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            WaitDialog.dismiss()
                            FedToast.toastMessage(e.message ?: "")
                            goBack()
                        }
                    })
            }
            else {
                goBack()
            }
            // When disconnected, the return event fires at once, before the upload finishes.
            statisticReturn()
        }
    }

    internal fun goMotionDetail(seqNum: String, playFinish: Int = -1) {
        val currentPos = mBinding.detailPlayer.currentPositionWhenPlaying
        // Display mode is 1 when at least 180000 ms (3 minutes) of video remain, and 2 otherwise.
        // Example: duration 1200000 with position 1100000 leaves 100000 ms, so mode 2. A
        // playFinish of 0 or more replaces the computed value.
        val display = if(mBinding.detailPlayer.duration - currentPos >= 180000L) 1 else 2
        ARouter.getInstance().build(RouteTable().buildBikeMotionDetail(seqNum, if(playFinish < 0) display else playFinish)).navigation()
        finish()
    }

    internal fun goBack(playFinish: Int = -1) {
        val currentPos = mBinding.detailPlayer.currentPositionWhenPlaying
        val totalDuration = mBinding.detailPlayer.duration.toLong()
        // Same 3-minute rule as goMotionDetail, plus 0 when the duration is unknown (0 or less).
        // The value goes back to the caller as the play_finish extra with RESULT_OK.
        val playVideoFinish = if(totalDuration <= 0) 0 else if(totalDuration - currentPos >= 180000L) 1 else 2
        val intent = Intent()
        intent.putExtra("play_finish", if(playFinish < 0) playVideoFinish else playFinish)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    @StatisticAfter(
        eventId = "A005008",
        keys = ["button_id"],
        values = ["return"])
    /**
     * The method body is empty; what it carries is the event id, key and value in its
     * StatisticAfter annotation.
     */
    private fun statisticReturn(){}

    @StatisticAfter(
        eventId = "A005008",
        keys = ["button_id"],
        values = ["auto_resistance"]
    )
    private fun statisticAutoResistance(){}

    /**
     * 进入骑行页面成功事件
     */
    @StatisticAfter(
        eventId = "A005014",
        keys = ["device_type"],
        values = ["bike"])
    /**
     * Called from onServiceConnected, whether or not the bike is connected.
     */
    private fun onPlayPageView() {}

    /**
     * A000001 骑行页播放页
     */
    @StatisticAfter(
        eventId = "A000001",
        keys = ["page_type"],
        values = ["course_playing_page"])
    private fun pageView() {}

    override fun onStart() {
        super.onStart()
        // Called on every onStart, so returning to the screen logs the page view again.
        pageView()
    }

    private fun pauseVideoAndData() {
        // Posted so it runs on the main thread after any queued resume. clickStartIcon toggles the
        // player, so it is called only while the video is playing.
        mMainHandler.post {
            // 播放中
            if (mBinding.detailPlayer.currentState == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING) {
                mBinding.detailPlayer.clickStartIcon()
            }
        }
    }

    /**
     * Resumes only from CURRENT_STATE_PAUSE. A user tap always resumes; any other caller is blocked
     * by any pause flag. The check is posted, so it reads the flags and the state when it runs,
     * not when it is called.
     */
    private fun resumeVideoAndData(userOpera: Boolean = false) {
        mMainHandler.post {
            // 暂停中
            if(mBinding.detailPlayer.currentState == StandardGSYVideoPlayer.CURRENT_STATE_PAUSE
                && (userOpera ||(!mActivityPause && !mUserPause && !mDisconnectShow && !mBackShow))) {
                mBinding.detailPlayer.clickStartIcon()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scope is cancelled and the callbacks removed before the player is released, so the
        // bike manager no longer holds this activity's callbacks.
        mainScope.cancel()
        removeBleCallback()

        mBinding.detailPlayer.release()
    }

    private fun initDeviceData(delay: Long = 2000L) =
        getBleManager(initBleService()[0])?.run {
            // Waits delay ms (2000 by default, 0 from onServiceConnected), then reads feature
            // flags, resistance range, serial number and firmware version in that order. Each step
            // starts only after the previous one succeeds.
            Single.just(true).delay(delay, TimeUnit.MILLISECONDS)
                .flatMap {
                    XLog.d("getFeature...")
                    getFeature()
                }.doOnSuccess {
                    XLog.d("getFeature: $it")
                    mViewModel.mResistanceLevelSupported.postValue(it.mResistanceLevelSupported)
                    mViewModel.mResistanceTargetSettingSupported.postValue(it.mResistanceTargetSettingSupported)
                }.flatMap {
                    XLog.d("getResistanceRange...")
                    getResistanceRange()
                }.doOnSuccess {
                    XLog.d("getResistanceRange: $it")
                    // The upper bound of the range becomes the device max resistance that
                    // setResistance and startMotion scale against.
                    mViewModel.mMaxResistance.postValue(it.upper)
                }.flatMap {
                    XLog.d("getSerialNum...")
                    getSerialNum()
                }.doOnSuccess {
                    XLog.d("getSerialNum $it")
                    mSerialNum = it
                }.flatMap {
                    XLog.d("getFirmwareVersion...")
                    getVersion()
                }.flatMapCompletable {
                    XLog.d("getFirmwareVersion $it")
                    mFirmwareVersion = it
                    Completable.complete()
                }.doFinally {
                    // isDeviceReady is set whether the reads succeed or fail. Without a bike
                    // manager the Completable.error below is returned instead, and then
                    // isDeviceReady is not set here.
                    mViewModel.isDeviceReady.postValue(true)
                }

        } ?: Completable.error(Exception("bleManager is null"))

    override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
        // Takes the base parameters and adds course and device fields for the two event ids this
        // screen uses.
        val data = super.getStatisticParams(eventID, *args) as MutableMap<String, Any>
        val bleManager = getBleManager(initBleService()[0])
        val deviceInfo = (bleManager?.getExtraData("EXTRA_DATA_DEVICE_ITEM") as DeviceInfo?)

        if (eventID == "A005014") {
            data["course_id"] = courseId
            data["PID"] = deviceInfo?.pid ?: ""
        } else if (eventID == "A005008") {
            data["course_id"] = courseId
            data["device_connect"] = (bleManager != null && bleManager.isConnected()).toString()
            // The when is used as a value without an else, so it has to cover every BleDevice
            // case. Only the first served device, always BIKE here, is mapped.
            data["course_device"] = when (initBleService()[0]) {
                BleDevice.BIKE -> "bike"
                BleDevice.Rower -> "rower"
                BleDevice.Elliptic -> "elliptical"
                BleDevice.SLIDE -> "slide"
            }
        }
        return data
    }
}
