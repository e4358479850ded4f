/*
 * Plays a guided rowing course video and records rowing-machine data against it, then uploads the
 * session when it ends. Course info loaded by the view model builds the video, step bar and title;
 * video progress picks the current stage and, with AI mode on, sends that stage's resistance to
 * the rower. Each BLE sample is tagged with the video second, folded into the view model's summary
 * and saved to Realm under one session sequence number, which the settlement chain later reads
 * back, uploads (detail first, then summary) and deletes. Video and data pause together, held by
 * flags for activity pause, user pause, the disconnect overlay and the exit dialog.
 */
package com.nornelor.module.device.rower.activity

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
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.elvishew.xlog.XLog
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.Callback
import com.nornelor.ble.sdk.api.DeviceInfo
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.ble.sdk.api.MsgBleConnectChange
import com.nornelor.ble.sdk.api.model.RowerData
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.dialog.DialogUtils
import com.nornelor.feature.base.gson
import com.nornelor.feature.base.module.course.SingleCourseInfo
import com.nornelor.feature.base.module.course.Stage
import com.nornelor.feature.base.module.course.Transcode
import com.nornelor.feature.base.module.device.DetailReportStatus
import com.nornelor.feature.base.module.device.FtmsMotionRecordDetail
import com.nornelor.feature.base.module.device.NetworkStatistic
import com.nornelor.feature.base.module.device.ReportStatus
import com.nornelor.feature.base.module.device.RowerMotionRecord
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
import com.nornelor.module.device.databinding.ActivityRowerCourseModeBinding
import com.nornelor.module.device.rower.viewmodel.DataItem
import com.nornelor.module.device.rower.viewmodel.RowerModeVModel
import com.nornelor.module.device.rower.viewmodel.RowerSummaryData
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
import io.reactivex.CompletableObserver
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope
import com.nornelor.feature.base.R as BaseR

/**
 * Relies on helpers not defined in this class (getBleManager, exeTransactionWorker,
 * addSubscription) for BLE manager lookup, running blocks with a Realm instance, and holding Rx
 * subscriptions.
 */
class RowerCourseModeActivity : BaseViewBindingActivity<ActivityRowerCourseModeBinding>() {

    /**
     * Filled from the route extras by ARouter.inject in onCreate; it must parse as an integer or
     * saveRowerMotionRecord returns early and nothing is cached for the session.
     */
    @JvmField
    @Autowired
    var courseId: String = ""

    /**
     * Set between onPause and onResume; one of four flags that keep a non-forced
     * resumeVideoAndData from restarting playback.
     */
    private var mActivityPause = false
    /**
     * True after the user pauses with the start button and false after they resume with it; while
     * true, only a forced resume restarts the video.
     */
    private var mUserPause = false
    /**
     * Mirrors whether the inline disconnect overlay is visible; onBackPressed ignores back presses
     * while it is true.
     */
    private var mDisconnectShow = false
    /**
     * True while an exit-confirmation dialog from finishMoveAndReport is open; cleared when it is
     * answered or removed by dismissBackDialog.
     */
    private var mBackShow = false
    /**
     * Passed to RowerSummaryData.addDataItem with each sample. onVideoState changes it only for
     * courses with is_ai == 1, so for other courses it stays false even while the video is paused.
     * It is written from player state changes and read in the BLE callback.
     */
    private val mDataPause = AtomicBoolean(false)

    private var mInfoDialog: CustomDialog? = null
    /**
     * Set from onDialogCreated in finishMoveAndReport; while it is showing, mBleDataCallback drops
     * incoming samples.
     */
    private var mBackDialog: CustomDialog? = null

    /**
     * Filled by getSerialNumAndFirmwareVersion; saved as hardware_id, falling back to the device
     * address and then a fixed placeholder while blank.
     */
    private var mSerialNum: String = ""
    /**
     * Filled by the firmware-version queries; saved records use a fixed default while it is still
     * blank.
     */
    private var mFirmwareVersion: String = ""
    /**
     * Session key built once per activity instance as "<current millis>-<0..9999>". Every saved
     * summary row uses it and the detail row uses it plus "_detail", so repeated saves overwrite
     * the same two Realm rows and the settlement queries can find them.
     */
    private val mSeqNum = "${System.currentTimeMillis()}-${floor(Math.random() * 10000).toInt()}"
    /**
     * Scope for the delay coroutines in the serial and firmware reads; cancelled in onDestroy,
     * which also drops any pending delay.
     */
    private val mainScope = MainScope()

    /**
     * Activity-scoped view model holding the course info, the live summary (realData), the
     * dashboard strings and the report calls.
     */
    private val mViewModel: RowerModeVModel by lazy {
        ViewModelProvider(this).get(RowerModeVModel::class.java).apply {
            XLog.tag("Realm").d("create RowerModel ${hashCode()} ${realData.value?.totalDistance ?: 0}")
        }
    }

    /**
     * Network-type samples taken during the session; serialized into each saved record's
     * network_content.
     */
    private var mNetworkStatisticList = mutableListOf<NetworkStatistic>()

    private val mMainHandler = Handler(Looper.getMainLooper())
    /**
     * Hides the title/navigation overlay; startNavigationTimer schedules it two seconds after the
     * overlay is shown.
     */
    private val mNavigationTask = Runnable {
        mViewModel.titleNavigation.postValue(false)
    }

    /**
     * Player callbacks: a tap on a blank area toggles the overlay, and reaching the end of the
     * video settles the session.
     */
    private val mVideoCallback = object : AbsVideoAllCallBack() {
        override fun onClickBlank(url: String?, vararg objects: Any) {
            // A null value counts as hidden, so the first tap shows the overlay and starts the
            // auto-hide timer.
            val value = !(mViewModel.titleNavigation.value ?: false)
            mViewModel.titleNavigation.postValue(value)
            if (value) startNavigationTimer() else cancelNavigationTimer()
        }

        override fun onAutoComplete(url: String?, vararg objects: Any) {
            val data = mViewModel.realData.value
            if (data == null) {
                goBack()
            } else {
                // Under 100 m saveRowerMotionRecord never cached anything, so there is nothing to
                // report and the activity just returns its play_finish result.
                if (data.totalDistance < 100) {
                    goBack()
                } else {
                    // Unregistering first stops further samples from rewriting the Realm rows
                    // while they are being uploaded.
                    removeBleCallback()
                    reportSettlementData()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SingleObserver<RowerMotionRecord> {
                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d)
                            }

                            override fun onSuccess(t: RowerMotionRecord) {
                                WaitDialog.dismiss()
                                // goMotionDetail opens the report screen and finishes this
                                // activity; on error goBack finishes with a play_finish result
                                // instead.
                                goMotionDetail(t.seq_num)
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                goBack()
                            }
                        })
                }
            }
        }
    }

    /**
     * Receives live rower samples once startMotion registers it; each accepted sample updates the
     * resistance, the summary, the Realm copy and the summary observers.
     */
    private val mBleDataCallback = object : Callback<Any, Any> {
        override fun onRealData(data: Any) {
            // Samples arriving after destroy, while an exit dialog is open, or of any type other
            // than RowerData are dropped, so the summary stays fixed while the user decides
            // whether to stop.
            if (isDestroyed) return
            if (mBackDialog != null && mBackDialog!!.isShow) return

            val rowerData = data as? RowerData ?: return

            // Tags the sample with the current video second; a player position of 95400 ms gives
            // 95, which links each data point to course time.
            val dataItem =
                DataItem(rowerData, (mBinding.detailPlayer.currentPositionWhenPlaying / 1000).toInt())
            mViewModel.resistanceLevel.postValue(rowerData.mResistanceLevel)
            val summaryData = mViewModel.realData.value
            summaryData?.let {
                // A non-zero result from addDataItem is taken as a change; only then is the
                // summary saved to Realm and re-posted to its observers as the same object.
                if (summaryData.addDataItem(dataItem, mDataPause.get()) != 0) {
                    XLog.tag("Realm")
                        .d("RowerSummaryData: ${summaryData.hashCode()}, total distance: ${it.totalDistance}")
                    saveRowerMotionRecord(it)
                    mViewModel.realData.postValue(it)
                }
            }
        }

        override fun onSettlementData(data: Any) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fullscreen flags and route injection run before super.onCreate, and injection must come
        // before loadDetail so courseId holds the routed value.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)

        mViewModel.loadDetail(courseId)

        mBinding.navigationBar.back.setOnClickListener {
            onBackPressed()
        }

        // The start icon is intercepted so that user pauses set mUserPause and go through the
        // shared pause/resume helpers; the resume is forced so the other pause flags cannot block
        // it.
        mBinding.detailPlayer.setOnStartClickListener {
            // The states match onVideoState. Any other state goes to the player's own start
            // handling.
            when (mBinding.detailPlayer.currentState) {
                // playing
                StandardGSYVideoPlayer.CURRENT_STATE_PLAYING -> {
                    mUserPause = true
                    pauseVideoAndData()
                }

                // paused
                StandardGSYVideoPlayer.CURRENT_STATE_PAUSE -> {
                    mUserPause = false
                    resumeVideoAndData(true)
                }

                else -> {
                    mBinding.detailPlayer.clickStartIcon()
                }
            }
        }

        initDisconnectTip()

        mBinding.navigationBar.bluetoothConnect.setOnClickListener(object : View.OnClickListener,
            StatisticAbility {
            override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
                return this@RowerCourseModeActivity.getStatisticParams(eventID)
            }

            @StatisticAfter(
                eventId = "A005008",
                keys = ["button_id"],
                values = ["bluetooth_connect"]
            )
            override fun onClick(v: View?) {
                // Uses the first manager from getBleManager(): location/BLE permissions are
                // requested first and Bluetooth is opened only after they succeed, with failures
                // only logged. With no managers the click does nothing.
                getBleManager().takeIf { it.isNotEmpty() }?.let {
                    val thisApply = it[0]
                    PermissionUtil.requestLocationBlePermissions(
                        this@RowerCourseModeActivity,
                        RxPermissions(this@RowerCourseModeActivity)
                    ).andThen(thisApply.openBle(this@RowerCourseModeActivity))
                        .subscribe(object : CompletableObserver {
                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d)
                            }

                            override fun onComplete() {
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                            }
                        })
                }
            }
        })

        mViewModel.dashboardElapsedTime.observe(this, {
            mBinding.layoutStepTime.tvTrainedTime.text = it
        })
        // Swaps between the course title and the progress bar in the navigation bar.
        mViewModel.finalTitleShow.observe(this, {
            if (it) {
                mBinding.navigationBar.titleLayout.visibility = View.VISIBLE
                mBinding.navigationBar.progressLayout.visibility = View.GONE
            } else {
                mBinding.navigationBar.titleLayout.visibility = View.GONE
                mBinding.navigationBar.progressLayout.visibility = View.VISIBLE
            }
        })
        // The AI toggle is visible only while the rower is connected; INVISIBLE keeps its layout
        // space so the bar does not shift.
        mViewModel.isConnected.observe(this, {
            mBinding.navigationBar.bluetoothConnect.setImageResource(if (it == true) R.drawable.ic_ble_connect else R.drawable.ic_ble_disconnect)
            if (it == true) {
                mBinding.navigationBar.iconAi.visibility = View.VISIBLE
            } else {
                mBinding.navigationBar.iconAi.visibility = View.INVISIBLE
            }
        })

        mViewModel.showDisconnectTip.observe(this, {
        })
        mViewModel.targetSpmRange.observe(this, {
            mBinding.motionDataPanel.sportDashboard.targetRange = it
        })

        // Course-dependent UI is built only once course info arrives; the three dashboard
        // observers are registered inside, and each update also checks that course info is still
        // set.
        mViewModel.courseInfo.observe(this, {
            it?.let {
                initUI(it)
                initVideo(it)
                initStep(it)

                mViewModel.dashboardResistanceLevel.observe(this, {
                    if (it != null && mViewModel.courseInfo.value != null) {
                        mBinding.motionDataPanel.tvResistanceCurValue.text = it
                    }
                })
                mViewModel.dashboardResistanceTarget.observe(this, {
                    if (mViewModel.courseInfo.value != null) {
                        mBinding.motionDataPanel.tvResistanceTargetValue.text = "/$it"
                    }
                })
                mViewModel.dashboardData.observe(this, {
                    if (it != null && mViewModel.courseInfo.value != null) {
                        mBinding.motionDataPanel.tvPowerValue.text = it.powerValue
                        mBinding.motionDataPanel.tvCalorieValue.text = it.calorieValue
                        mBinding.motionDataPanel.tvDistanceValue.text = it.distanceValue

                        // A non-numeric spm string falls back to 0, and negative values are
                        // clamped to 0 before reaching the dashboard.
                        val spm = try {
                            Integer.parseInt(it.spmValue)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            0
                        }
                        mBinding.motionDataPanel.sportDashboard.currValue = if (spm >= 0) spm else 0
                    }
                })
            }
        })

        // Connection changes can pause, resume and restart movement from here on, independent of
        // onServiceConnected.
        registerBleDisconnect()

        // Starts playback half a second after creation through the same toggle the start button
        // uses.
        mMainHandler.postDelayed({
            mBinding.detailPlayer.clickStartIcon()
        }, 500)
    }

    /**
     * Wires the disconnect tip: the close button suppresses it through forbidDisconnectTip,
     * tapping the tip acts like the Bluetooth button, and its visibility follows
     * showDisconnectTip.
     */
    private fun initDisconnectTip() {
        mBinding.layoutDisconnectTip.closeDisconnectTip.setOnClickListener(object :
            View.OnClickListener, StatisticAbility {
            override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
                return this@RowerCourseModeActivity.getStatisticParams(eventID)
            }

            @StatisticAfter(
                eventId = "A005008",
                keys = ["button_id"],
                values = ["close_go_connect"]
            )
            override fun onClick(v: View?) {
                mViewModel.forbidDisconnectTip.postValue(true)
            }
        })
        mBinding.layoutDisconnectTip.root.setOnClickListener(object : View.OnClickListener,
            StatisticAbility {
            override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
                return this@RowerCourseModeActivity.getStatisticParams(eventID)
            }

            @StatisticAfter(
                eventId = "A005008",
                keys = ["button_id"],
                values = ["go_connect"]
            )
            override fun onClick(v: View?) {
                mBinding.navigationBar.bluetoothConnect.performClick()
            }
        })
        // The prompt string is parsed as HTML so its markup renders in the tip.
        mBinding.layoutDisconnectTip.tvDisconnect.text =
            Html.fromHtml(getString(R.string.device_disconnect_click_to_connect))
        mViewModel.showDisconnectTip.observe(this, {
            mBinding.layoutDisconnectTip.root.visibility = if (it == true) View.VISIBLE else View.GONE
        })
    }

    /**
     * Configures the player for the course: picks the video URL, sets the cover, attaches the
     * callbacks and installs the progress listener that tracks the current stage.
     */
    private fun initVideo(courseInfo: SingleCourseInfo) {
        val imageView = ImageView(this)
        val coverUrl = courseInfo.detail_cover_uri ?: ""

        // the url of the last transcode entry is used
        val fastUrl: String = courseInfo.video_info?.transcode_list?.run {
            // Each entry overwrites result, so a last entry without URLs yields an empty string
            // even when earlier entries had one; e.g. [A(a1), B(none)] gives "".
            var result = ""
            for (transcode: Transcode in this) {
                result = transcode.urls?.urls?.getOrNull(0) ?: ""
            }
            result
        } ?: ""

        // A blank transcode URL falls back to the first original URL, and to an empty string if
        // that is missing too.
        val videoUrl: String = if (fastUrl.isBlank()) {
            courseInfo.video_info?.ori_urls?.urls?.getOrNull(0) ?: ""
        } else {
            fastUrl
        }

        loadCover(imageView, coverUrl)
        GSYVideoOptionBuilder()
            .setThumbImageView(imageView)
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
            .setGSYStateUiListener { state ->
                onVideoState(state)
            }
            .setGSYVideoProgressListener(object : GSYVideoProgressListener {
                // Stage last applied by this listener; comparing against it makes targets and
                // device resistance change once per stage change instead of on every progress
                // tick.
                var currStage: Stage? = null
                var prePosition: Long = 0

                override fun onProgress(
                    progress: Long,
                    currentPosition: Long,
                    duration: Long
                ) {
                    // Float division gives the 0..1 fraction for the bar; the time label shows
                    // what remains, duration minus position.
                    mBinding.navigationBar.progress.progress =
                        (currentPosition.toFloat() / duration.toFloat())
                    mBinding.navigationBar.current.text = CommonUtil.stringForTime(duration - currentPosition)

                    val courseInfo = mViewModel.courseInfo.value
                    val stepList = courseInfo?.stage_list
                    if (stepList != null) {
                        var currStep: Stage? = null
                        // interval_range is "mm:ss,mm:ss", converted to milliseconds; a stage
                        // covers start inclusive to end exclusive. Entries with fewer than two
                        // parts or unparseable times are skipped, and the first match wins.
                        outer@for (stage: Stage in stepList) {
                            val timeRange = stage.interval_range.split(",")
                            if (timeRange.size >= 2) {
                                val startTime = try { parseMs(timeRange[0]) * 1000 } catch (e: Exception) { continue }
                                val endTime = try { parseMs(timeRange[1]) * 1000 } catch (e: Exception) { continue }
                                if (startTime <= currentPosition && currentPosition < endTime) {
                                    currStep = stage
                                    break@outer
                                }
                            }
                        }

                        if (currStep != null) {
                            // Re-parsing cannot throw here because only a stage whose end time
                            // parsed can be selected. Example: "01:30,02:00" at 95000 ms gives
                            // (120000 - 95000) / 1000 = 25, shown as "25s"; the division
                            // truncates.
                            val endTime = parseMs(currStep.interval_range.split(",")[1]) * 1000
                            val timeRemain = ((endTime - currentPosition) / 1000).apply {
                                println("ssss uuuu iii yyyyy detal $this")
                            }
                            mBinding.layoutStepTime.stepTime.text = "${timeRemain}s"
                            if (currStep != currStage) {
                                currStage = currStep
                                // A non-numeric stage resistance becomes a target of 0, with the
                                // stack trace logged.
                                mViewModel.resistanceTarget.value = try {
                                    Integer.parseInt(currStep.resistance)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    0
                                }
                                // cadence_range "low,high" becomes the target SPM range.
                                // android.util.Range throws when low exceeds high, and that or a
                                // parse error posts Range(0, 0); with fewer than two parts the
                                // previous range stays.
                                val spmStr = currStep.cadence_range.split(",")
                                if (spmStr.size >= 2) {
                                    try {
                                        Range(spmStr[0].toFloat(), spmStr[1].toFloat())
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        Range(0f, 0f)
                                    }.let {
                                        mViewModel.targetSpmRange.postValue(it)
                                    }

                                }

                                // AI mode: apply the stage resistance on the device
                                if (mBinding.navigationBar.iconAi.isSelected) {
                                    // Sent only when the rower is connected; the parse sits inside
                                    // the try, so a non-numeric resistance throws before any
                                    // command goes out. A completed command records the
                                    // auto_resistance statistic.
                                    getBleManager(BleDevice.Rower).takeIf {
                                        it != null && it.isConnected()
                                    }?.let {
                                        try {
                                            it.setResistanceLevel(Integer.parseInt(currStep.resistance))
                                                .subscribe(object : CompletableObserver {
                                                    override fun onSubscribe(d: Disposable) {
                                                        addSubscription(d)
                                                    }

                                                    override fun onComplete() {
                                                        statisticAutoResistance()
                                                    }

                                                    override fun onError(e: Throwable) {
                                                        e.printStackTrace()
                                                    }

                                                })
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }
                        } else {
                            // Outside every stage the step timer is cleared and the target drops
                            // to 0, but currStage keeps its last value, so coming back into that
                            // same stage does not reapply its targets.
                            mBinding.layoutStepTime.stepTime.text = ""
                            mViewModel.resistanceTarget.value = 0
                        }
                    }
                    prePosition = currentPosition
                }

                override fun onBufferProgress(secProgress: Long) {
                    // Divided by 100 to match the 0..1 scale the progress bar uses above.
                    mBinding.navigationBar.progress.secondaryProgress = secProgress.toFloat() / 100
                }

            })
            .build(mBinding.detailPlayer)
    }

    /**
     * Maps player state to videoPause for observers; for AI courses it also stops (paused) or
     * allows (playing) sample accumulation through mDataPause. Every other state reports not
     * paused.
     */
    private fun onVideoState(state: Int) {
        when (state) {
            // playing
            StandardGSYVideoPlayer.CURRENT_STATE_PLAYING -> {
                if (mViewModel.courseInfo.value?.is_ai == 1) {
                    mDataPause.set(false)
                }
                mViewModel.videoPause.postValue(false)
            }
            // paused
            StandardGSYVideoPlayer.CURRENT_STATE_PAUSE -> {
                if (mViewModel.courseInfo.value?.is_ai == 1) {
                    mDataPause.set(true)
                }
                mViewModel.videoPause.postValue(true)
            }
            else -> {
                mViewModel.videoPause.postValue(false)
            }
        }
    }

    /**
     * Builds the step progress bar, where each step's share is its duration over the total.
     * Durations "60", "120", "120" total 300 and give 0.2, 0.4 and 0.4. An unparseable duration
     * adds 0 to the total and its step is dropped by mapNotNull.
     */
    private fun initStep(courseInfo: SingleCourseInfo) {
        var total = 0f
        courseInfo.step_list?.forEach {
            total += try {
                Integer.parseInt(it.duration).toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                0f
            }
        }

        val step = courseInfo.step_list?.mapNotNull {
            try {
                StepProgressBar.Step(
                    it.name,
                    Integer.parseInt(it.duration) / total,
                    it.is_skip == "1"
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }?.toList() ?: emptyList()

        mBinding.navigationBar.progress.setStepList(step)
        // Skipping only fires the A005008 statistic through a throwaway StatisticAbility; the
        // listener makes no other change here.
        mBinding.navigationBar.progress.setOnSkipListener { index, progress ->
            val statisticAbility = object : StatisticAbility {
                override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
                    return this@RowerCourseModeActivity.getStatisticParams(eventID)
                }

                @StatisticAfter(eventId = "A005008")
                fun pointCuts() {
                }
            }
            statisticAbility.pointCuts()
        }
    }

    /**
     * Sets the title and the AI toggle, which starts selected; the progress listener reads
     * isSelected to decide whether to push stage resistance to the device.
     */
    private fun initUI(courseInfo: SingleCourseInfo) {
        mBinding.navigationBar.tvCourseName.text = courseInfo.title

        mBinding.navigationBar.iconAi.isSelected = true
        mBinding.navigationBar.iconAi.setOnClickListener(object : View.OnClickListener,
            StatisticAbility {
            // This map is kept across calls, so earlier entries stay unless overwritten; button_id
            // reflects isSelected at the moment the params are built.
            val statisticParams: MutableMap<String, Any> = hashMapOf()
            override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
                statisticParams.putAll(this@RowerCourseModeActivity.getStatisticParams(eventID))
                if (eventID == "A005008") {
                    statisticParams["button_id"] =
                        if (mBinding.navigationBar.iconAi.isSelected) "control_ai_open" else "control_ai_close"
                }
                return statisticParams
            }

            @StatisticAfter(
                eventId = "A005008"
            )
            override fun onClick(v: View) {
                mBinding.navigationBar.iconAi.isSelected = !mBinding.navigationBar.iconAi.isSelected
            }
        })
    }

    /**
     * Cancelling first keeps only one hide task pending, so each new tap restarts the 2-second
     * countdown.
     */
    private fun startNavigationTimer() {
        cancelNavigationTimer()
        mMainHandler.postDelayed(mNavigationTask, 2000)
    }

    private fun cancelNavigationTimer() {
        mMainHandler.removeCallbacks(mNavigationTask)
    }

    /**
     * Shows a loading placeholder at once, then loads the cover with center crop; for a video
     * source, Glide's frame() takes microseconds, so 3000000 picks the frame at 3 s. Failures show
     * the default image.
     */
    private fun loadCover(imageView: ImageView, url: String?) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(BaseR.drawable.b_ic_default_loading_img)
        Glide.with(applicationContext)
            .setDefaultRequestOptions(
                RequestOptions()
                    .frame(3000000)
                    .centerCrop()
                    .error(BaseR.drawable.b_ic_default_img)
                    .placeholder(BaseR.drawable.b_ic_default_loading_img)
            )
            .load(url)
            .into(imageView)
    }

    /**
     * Sends stopMoving(1000), waits 200 ms, then starts or resumes movement. The data callback is
     * registered on both completion and error, so samples still flow if a command fails. Does
     * nothing when the device is not connected.
     */
    private fun startMotion(thisApply: IBleManager) {
        if (!thisApply.isConnected()) return

        thisApply.stopMoving(1000)
            .delay(200, TimeUnit.MILLISECONDS)
            .andThen(thisApply.startOrResumeMoving())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onComplete() {
                    thisApply.addRealDataCallback(mBleDataCallback)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    thisApply.addRealDataCallback(mBleDataCallback)
                }

            })
    }

    /**
     * Unregisters the sample callback; used before uploads and on destroy so later samples cannot
     * rewrite the saved rows.
     */
    private fun removeBleCallback() {
        val thisApply = getBleManager(BleDevice.Rower)
        thisApply?.removeRealDataCallback(mBleDataCallback)
    }

    /**
     * Listens for BLE connection events for this activity's lifetime. Events for other device
     * types are ignored, and a payload of any other class would fail the cast.
     */
    private fun registerBleDisconnect() {
        LiveEventBus.get<Any>("MSG_BLE_CONNECTED_CHANGED")
            .observe(this) {
                val change = it as MsgBleConnectChange
                if (BleDevice.Rower == change.deviceType) {
                    mViewModel.isConnected.postValue(change.isConnected)
                    if (!change.isConnected) {
                        // On disconnect any exit dialog is dropped and the disconnect overlay is
                        // shown, which also pauses the video.
                        dismissBackDialog()
                        dismissInfoDialog()
                        showDisconnectDialog()
                    } else {
                        // On reconnect: hide the tip, reread serial and firmware after 3 s, hide
                        // the overlay (clearing mDisconnectShow before the posted resume runs),
                        // then restart movement after 2 s.
                        mViewModel.forbidDisconnectTip.postValue(true)
                        getSerialNumAndFirmwareVersion(3000)
                        dismissDisconnectDialog()
                        resumeVideoAndData()
                        mMainHandler.postDelayed({
                            getBleManager(BleDevice.Rower)?.let {
                                startMotion(it)
                            }
                        }, 2000)
                    }
                }
            }
    }

    private fun dismissInfoDialog() {
        mInfoDialog?.let {
            it.dismiss()
            mInfoDialog = null
        }
    }

    /**
     * Also clears mBackShow, so a later non-forced resume is not held back by a dialog that is
     * gone.
     */
    private fun dismissBackDialog() {
        mBackDialog?.let {
            mBackShow = false
            it.dismiss()
            mBackDialog = null
        }
    }

    /**
     * The disconnect dialog is an inline view found by id in this activity's hierarchy; hiding it
     * clears mDisconnectShow.
     */
    private fun dismissDisconnectDialog() {
        val messageDialog = findViewById<View>(BaseR.id.dialog_message)
        mDisconnectShow = false
        messageDialog.visibility = View.GONE
    }

    /**
     * Pauses the video and shows the inline overlay. The Single emits 0 for the negative button
     * and 1 for the positive one: 0 resumes only if no other flag holds playback, and 1 reruns the
     * Bluetooth connect flow. A Single emits once, so clicks after the first no longer reach the
     * observer.
     */
    private fun showDisconnectDialog() {
        pauseVideoAndData()
        Single.create(SingleOnSubscribe<Int> { emitter: SingleEmitter<Int> ->
            val messageDialog = findViewById<View>(BaseR.id.dialog_message)
            messageDialog.visibility = View.VISIBLE
            mDisconnectShow = true
            val message = messageDialog.findViewById<TextView>(BaseR.id.message)
            message.setText(R.string.d_ble_disconnect_prompt)

            val negativeButton = messageDialog.findViewById<TextView>(BaseR.id.negative_button)
            negativeButton.setText(R.string.d_not_connect)
            negativeButton.setOnClickListener {
                emitter.onSuccess(0)
                mDisconnectShow = false
                messageDialog.visibility = View.GONE
            }

            val positiveButton = messageDialog.findViewById<TextView>(BaseR.id.positive_button)
            positiveButton.setText(R.string.d_go_connect)
            positiveButton.setOnClickListener {
                emitter.onSuccess(1)
                mDisconnectShow = false
                messageDialog.visibility = View.GONE
            }
        })
            .subscribe(object : SingleObserver<Int> {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onSuccess(btnIndex: Int) {
                    when (btnIndex) {
                        0 -> resumeVideoAndData()
                        1 -> mBinding.navigationBar.bluetoothConnect.performClick()
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * Lets content lay out under the navigation bar and makes the bar transparent, to go with the
     * fullscreen window set in onCreate.
     */
    override fun initStatusBar() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        window.navigationBarColor = resources.getColor(BaseR.color.transparent)
    }

    override fun enableCheckTimeDialog(): Boolean {
        return true
    }

    override fun enableBleManager(): Boolean {
        return true
    }

    override fun enableRealm(): Boolean {
        return true
    }

    /**
     * Only the rower is requested; initBleService()[0] is reused below as the device for manager
     * lookups and statistics.
     */
    override fun initBleService(): Array<BleDevice> {
        return arrayOf(BleDevice.Rower)
    }

    /**
     * If the rower is already connected, this reads serial and firmware, starts movement (which
     * registers the data callback) and suppresses the tip; otherwise it allows the tip to show.
     */
    override fun onServiceConnected(bleManager: IBleManager) {
        mViewModel.isConnected.postValue(bleManager.isConnected())
        if (bleManager.isConnected()) {
            getSerialNumAndFirmwareVersion()
            startMotion(bleManager)
            mViewModel.forbidDisconnectTip.postValue(true)
        } else {
            mViewModel.forbidDisconnectTip.postValue(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Cleared before the non-forced resume, so playback restarts only if no other flag holds
        // it.
        mActivityPause = false
        resumeVideoAndData()
    }

    override fun onPause() {
        super.onPause()
        // Set before pausing so a resume posted while the activity is in the background cannot
        // restart playback.
        mActivityPause = true
        pauseVideoAndData()
    }

    /** Parses a "mm:ss" string into seconds. */
    fun parseMs(time: String): Int {
        // Parts beyond the second are ignored ("1:2:3" gives 62), and fewer than two or
        // non-numeric parts throw a generic Exception that callers catch; "02:05" gives 125.
        val data = time.split(":")
        if (data.size < 2) throw Exception("time format error")
        try {
            val min = Integer.parseInt(data[0])
            val sec = Integer.parseInt(data[1])
            return min * 60 + sec
        } catch (e: Exception) {
            e.printStackTrace()
            throw Exception("time format error")
        }
    }

    /**
     * Posted to the main looper and checked when it runs; since clickStartIcon toggles, it is sent
     * only while playing, so repeated pauses cannot restart the video.
     */
    private fun pauseVideoAndData() {
        mMainHandler.post {
            // playing
            if (mBinding.detailPlayer.currentState == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING) {
                mBinding.detailPlayer.clickStartIcon()
            }
        }
    }

    /**
     * Also a guarded toggle: only a paused player is started. Without force, any of the four pause
     * flags keeps it paused, e.g. after a user pause, returning to the activity does not resume
     * playback.
     */
    private fun resumeVideoAndData(force: Boolean = false) {
        mMainHandler.post {
            // paused
            if (mBinding.detailPlayer.currentState == StandardGSYVideoPlayer.CURRENT_STATE_PAUSE &&
                (force || (!(mActivityPause || mUserPause || mDisconnectShow || mBackShow)))
            ) {
                mBinding.detailPlayer.clickStartIcon()
            }
        }
    }

    /**
     * Waits delay ms on mainScope, then reads the serial number and after it the firmware version;
     * the serial is stored even if the version read fails. If mainScope is cancelled during the
     * wait, nothing is emitted.
     */
    private fun getSerialNumAndFirmwareVersion(delay: Long = 2000) {
        getBleManager(initBleService()[0])?.let { thisApply ->
            Single.create(SingleOnSubscribe<Boolean> { emitter ->
                mainScope.launch(Dispatchers.Main) {
                    delay(delay)
                    emitter.onSuccess(true)
                }
            }).flatMap {
                XLog.d("getSerialNum start")
                thisApply.getSerialNum()
            }.flatMap { serialNum ->
                XLog.d("getSerialNum $serialNum")
                mSerialNum = serialNum
                XLog.d("getFirmwareVersion start")
                thisApply.getVersion()
            }.subscribe(object : SingleObserver<String> {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onError(e: Throwable) {
                    XLog.e("getSerialNum or getFirmwareVersion onError")
                    e.printStackTrace()
                }

                override fun onSuccess(firmwareVersion: String) {
                    XLog.d("getFirmwareVersion $firmwareVersion")
                    mFirmwareVersion = firmwareVersion
                }
            })
        }
    }

    /**
     * Same delay-then-read chain for the firmware version alone.
     */
    private fun getFirmwareVersion(delay: Long = 2000) {
        getBleManager(initBleService()[0])?.let { thisApply ->
            Single.create(SingleOnSubscribe<Boolean> { emitter ->
                mainScope.launch(Dispatchers.Main) {
                    delay(delay)
                    emitter.onSuccess(true)
                }
            }).flatMap {
                XLog.d("getFirmwareVersion getFirmwareVersion getFirmwareVersion start")
                thisApply.getVersion()
            }.subscribe(object : SingleObserver<String> {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onError(e: Throwable) {
                    XLog.e("getFirmwareVersion getFirmwareVersion getFirmwareVersion onError")
                    e.printStackTrace()
                }

                override fun onSuccess(firmwareVersion: String) {
                    XLog.d("getFirmwareVersion getFirmwareVersion getFirmwareVersion $firmwareVersion")
                    mFirmwareVersion = firmwareVersion
                }
            })
        }
    }

    /**
     * Writes a full snapshot of the session to Realm; called for every changed sample, so the two
     * rows keyed by mSeqNum always hold the latest values.
     */
    private fun saveRowerMotionRecord(summaryData: RowerSummaryData) {
        val course = try {
            // A non-numeric courseId, or a missing rower manager below, skips the save entirely.
            Integer.parseInt(courseId)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        val thisApply = getBleManager(BleDevice.Rower) ?: return

        // record the network type every 300 seconds
        if ((summaryData.elapsedTime - 1) % 300 == 0) {
            mNetworkStatisticList.add(
                NetworkStatistic(
                    summaryData.elapsedTime,
                    BaseHelper.getNetWorkType()
                )
            )
        }

        // play_type 4 and game_type 2 are fixed for this screen; time_number is the save time in
        // Unix seconds.
        val record = RowerMotionRecord(
            seq_num = mSeqNum,
            hardware_id = mSerialNum.ifBlank { thisApply.getDeviceAddress() }
                .ifBlank { "FFFFFF" },
            play_type = 4,
            game_type = 2,
            duration = summaryData.elapsedTime,
            calorie = summaryData.totalEnergy,
            time_number = (System.currentTimeMillis() / 1000).toInt(),
            course_id = course,
            distance = summaryData.totalDistance,
            success_cnt = summaryData.strokeCount,
            network_type = BaseHelper.getNetWorkType(),
            network_content = JSON.toJSONString(mNetworkStatisticList),
            firmware_version = mFirmwareVersion.ifBlank { "0.0.0" }
        )

        // Every sample in the summary is flattened into detail rows, so each save writes the whole
        // history rather than only the new points.
        val rowerDetailList = summaryData.flatten().map {
            DetailContent(
                vt = it.videoTime,
                t = it.mRealTime,
                p = it.mInstantaneousPower,
                d = it.mRealTotalDistance,
                re = it.mResistanceLevel,
                e = it.mRealTotalEnergy,
                sp = it.mInstantaneousPace,
                sr = it.mStrokeRate,
                sc = it.mRealStrokeCount
            )
        }

        // The detail key is seq_num plus "_detail", the key reportSettlementDetailData looks up.
        val motionRecordDetail = FtmsMotionRecordDetail(
            record.seq_num,
            "${record.seq_num}_detail",
            Content(
                data = rowerDetailList
            )
        )

        // Sessions under 100 m are never cached; the same threshold gates reporting in
        // onAutoComplete, finishMoveAndReport and onBackPressed.
        if (record.distance < 100) {
            XLog.tag("Realm").d("distance too short, not save seq_num:${record.seq_num}")
        } else {
            exeTransactionWorker { realm ->
                XLog.tag("Realm").d("insertOrUpdate MotionRecord seq_num:${record.seq_num}")
                // Both rows are stored as JSON with a type value of 4; Realm's insertOrUpdate
                // updates an existing object with the same primary key rather than adding another.
                realm.insertOrUpdate(MotionRecord(record.seq_num, gson.toJson(record), 4))

                realm.insertOrUpdate(
                    MotionDetailRecord(
                        motionRecordDetail.detail_seq_num,
                        motionRecordDetail.seq_num,
                        gson.toJson(motionRecordDetail),
                        4
                    )
                )
            }
        }
    }

    /**
     * Shows the exit dialog and acts on the answer. Under 100 m, button 0 leaves without reporting
     * and button 1 resumes. Otherwise button 0 unregisters the data callback, uploads the cached
     * session and opens the report screen, and button 1 resumes.
     */
    private fun finishMoveAndReport() {
        // Holds the chosen button so onError can still tell whether the user chose to leave or to
        // continue.
        var btn0Index = -1
        val summaryData = mViewModel.realData.value
        if ((summaryData?.totalDistance ?: 0) < 100) {
            dismissBackDialog()
            DialogUtils.rxShowMessageDialog(
                this,
                message = getString(R.string.d_distance_too_short),
                btns = arrayOf(
                    getString(R.string.d_confirm_exit),
                    getString(R.string.d_continue_motion)
                ),
                onDialogCreated = {
                    mBackDialog = it
                    mBackShow = true
                }
            ).flatMap {
                btn0Index = it
                Single.just(it)
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Int> {
                    override fun onSubscribe(d: Disposable) {
                        // The wait dialog is shown at subscription and dismissed in both onSuccess
                        // and onError.
                        WaitDialog.show(R.string.d_settlement)
                        addSubscription(d)
                    }

                    override fun onSuccess(btnIndex: Int) {
                        mBackShow = false
                        WaitDialog.dismiss()
                        if (btnIndex == 0) {
                            goBack()
                            statisticReturn()
                        } else {
                            resumeVideoAndData()
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mBackShow = false
                        FedToast.toastMessage(e.message ?: "")
                        WaitDialog.dismiss()
                        if (btn0Index == 0) {
                            goBack()
                            statisticReturn()
                        } else {
                            resumeVideoAndData()
                        }
                    }
                })
        } else {
            DialogUtils.rxShowMessageDialog(
                this,
                message = getString(R.string.d_confirm_stop_motion),
                btns = arrayOf(
                    getString(R.string.d_finish_motion),
                    getString(R.string.d_continue_ride)
                ),
                onDialogCreated = {
                    mBackDialog = it
                    mBackShow = true
                }
            ).observeOn(Schedulers.io())
                .flatMap {
                    // Continue maps straight to (1, null); finish runs settlement and pairs 0 with
                    // the uploaded record, and a null summary becomes an error that ends in
                    // goBack.
                    btn0Index = it
                    if (btn0Index == 1) {
                        Single.just(Pair<Int, RowerMotionRecord?>(btn0Index, null))
                    } else {
                        removeBleCallback()
                        mViewModel.realData.value?.let {
                            reportSettlementData().flatMap { record ->
                                Single.just(Pair<Int, RowerMotionRecord?>(btn0Index, record))
                            }
                        } ?: Single.error<Pair<Int, RowerMotionRecord?>>(Exception("Rower summary data is null"))
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Pair<Int, RowerMotionRecord?>> {
                    override fun onSubscribe(d: Disposable) {
                        WaitDialog.show(R.string.d_settlement)
                        addSubscription(d)
                    }

                    override fun onSuccess(pair: Pair<Int, RowerMotionRecord?>) {
                        WaitDialog.dismiss()
                        val btnIndex = pair.first
                        val performance = pair.second
                        mBackShow = false
                        if (btnIndex == 1) {
                            resumeVideoAndData()
                        } else {
                            // The trained flag is stored and the report opened only when a record
                            // came back.
                            performance?.let {
                                AppContext.get().getUserPrefs()?.put("SATISFY_HAS_TRAINED", true)

                                goMotionDetail(it.seq_num)
                            }
                            statisticReturn()
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        WaitDialog.dismiss()
                        FedToast.toastMessage(e.message ?: "")
                        mBackShow = false
                        // Even after a failed upload, choosing to finish still leaves through
                        // goBack, with the error message shown as a toast.
                        if (btn0Index == 1) {
                            resumeVideoAndData()
                        } else {
                            goBack()
                            statisticReturn()
                        }
                    }
                })
        }
    }

    /**
     * Uploads the detail row first and the summary only after it succeeds; if the detail step
     * fails the summary is not sent and the chain errors.
     */
    private fun reportSettlementData(): Single<RowerMotionRecord> {
        return reportSettlementDetailData().flatMap {
            reportSummaryData()
        }
    }

    /**
     * Reads the detail row keyed by mSeqNum plus "_detail", decodes its JSON into
     * FtmsMotionRecordDetail<Content> with a parameterized type from GsonUtils, uploads it, and on
     * status 1 deletes the row and emits seq_num. A missing row errors at once.
     */
    private fun reportSettlementDetailData(): Single<String> {
        return Single.create<MotionDetailRecord> { emitter ->
            exeTransactionWorker { realm ->
                XLog.tag("Realm").d("query MotionRecord seqNum:${mSeqNum}")
                realm.where(MotionDetailRecord::class.java)
                    ?.equalTo("detailSeqNum", "${mSeqNum}_detail")
                    ?.findFirst()?.let {
                        emitter.onSuccess(it)
                    }
                    ?: emitter.onError(Exception("detailSeqNum: $mSeqNum not exist"))
            }
        }.flatMap { realmDetail ->
            val motionDetail = gson.fromJson<FtmsMotionRecordDetail<Content>>(
                realmDetail.detailContent,
                GsonUtils.getType(FtmsMotionRecordDetail::class.java, Content::class.java)
            )
            XLog.tag("Realm")
                .d("report MotionRecordDetail seqNum:${motionDetail.seq_num} detailSeqNum:${motionDetail.detail_seq_num}")
            mViewModel.reportMotionRecordDetail(record = motionDetail)
                .onErrorResumeNext { it: Throwable ->
                    // 50400: the server rejects this record for good, drop the cached copy
                    if (it is FedException && it.code == 50400) {
                        XLog.tag("Realm")
                            .d("code 50400, delete cached MotionRecordDetail detailSeqNum=${realmDetail.detailSeqNum}")
                        exeTransactionWorker { realm ->
                            realmDetail.deleteFromRealm()
                        }
                        // The substituted status 0 then fails the check below, so after a 50400
                        // the row is deleted but the chain still ends in error.
                        Single.just(DetailReportStatus(realmDetail.detailSeqNum, 0))
                    } else {
                        Single.error(it)
                    }
                }
                .flatMap { reportStatus ->
                    if (reportStatus.status == 1) {
                        XLog.tag("Realm")
                            .d("delete MotionRecordDetail seqNum:${motionDetail.seq_num} detailSeqNum:${motionDetail.detail_seq_num}")
                        exeTransactionWorker { realm ->
                            realmDetail.deleteFromRealm()
                        }
                        // Only status 1 counts as success; any other status becomes an error and
                        // the cached row is kept.
                        Single.just(motionDetail.seq_num)
                    } else {
                        Single.error(
                            Exception(
                                "report MotionRecordDetail failure, seqNum:${motionDetail.seq_num} detailSeqNum:${motionDetail.detail_seq_num}"
                            )
                        )
                    }
                }
        }
    }

    /**
     * Same pattern for the summary row keyed by mSeqNum: on status 1 it deletes the row and emits
     * the decoded RowerMotionRecord, whose seq_num callers pass to goMotionDetail.
     */
    private fun reportSummaryData(): Single<RowerMotionRecord> {
        return Single.create<MotionRecord> { emitter ->
            exeTransactionWorker { realm ->
                XLog.tag("Realm").d("query MotionRecord seqNum:${mSeqNum}")
                realm.where(MotionRecord::class.java)
                    ?.equalTo("seqNum", mSeqNum)
                    ?.findFirst()?.let {
                        emitter.onSuccess(it)
                    }
                    ?: emitter.onError(Exception("seqNum: $mSeqNum not exist"))
            }
        }.flatMap { realmSum ->
            val motionRecord =
                gson.fromJson(realmSum.content, RowerMotionRecord::class.java)
            XLog.tag("Realm").d("report MotionRecord seqNum:${mSeqNum}")
            mViewModel.reportMotionRecord(motionRecord)
                .onErrorResumeNext { it: Throwable ->
                    // 50400: the server rejects this record for good, drop the cached copy
                    if (it is FedException && it.code == 50400) {
                        XLog.tag("Realm")
                            .d("code 50400, delete cached MotionRecord seqNum=${realmSum.seqNum}")
                        exeTransactionWorker { realm ->
                            realmSum.deleteFromRealm()
                        }
                        // As with the detail, status 0 fails the next check, so the chain errors
                        // after the row is deleted.
                        Single.just(ReportStatus(realmSum.seqNum, 0))
                    } else {
                        Single.error(it)
                    }
                }
                .flatMap { reportStatus ->
                    if (reportStatus.status == 1) {
                        XLog.tag("Realm").d("delete MotionRecord seqNum:$mSeqNum")
                        exeTransactionWorker {
                            realmSum.deleteFromRealm()
                        }
                        Single.just(motionRecord)
                    } else {
                        Single.error(Exception("report MotionRecord failure, seqNum:$mSeqNum"))
                    }
                }
        }
    }

    /**
     * Back is ignored while the disconnect overlay is up. When connected, the video pauses and the
     * exit dialog decides; when not, a session of at least 100 m is settled directly and anything
     * shorter just leaves.
     */
    override fun onBackPressed() {
        if (mDisconnectShow) return
        getBleManager(BleDevice.Rower)?.takeIf { it.isConnected() }?.let {
            pauseVideoAndData()
            finishMoveAndReport()
        } ?: let {
            val summaryData = mViewModel.realData.value
            if ((summaryData?.totalDistance ?: 0) >= 100) {
                reportSettlementData().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<RowerMotionRecord> {
                        override fun onSubscribe(d: Disposable) {
                            WaitDialog.show(R.string.d_settlement)
                            addSubscription(d)
                        }

                        override fun onSuccess(record: RowerMotionRecord) {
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
            } else {
                goBack()
            }
            // Recorded straight away in the disconnected branch, before the upload result is
            // known.
            statisticReturn()
        }
    }

    /**
     * Opens the report screen for seqNum and finishes. The default playFinish is 1 when at least 3
     * minutes (180000 ms) of video remain, else 2; duration 600000 at position 300000 leaves
     * 300000, giving 1.
     */
    fun goMotionDetail(seqNum: String, playFinish: Int = -1) {
        val currentPosition = mBinding.detailPlayer.currentPositionWhenPlaying
        val defaultPlayFinish =
            if (mBinding.detailPlayer.duration - currentPosition >= 3 * 60 * 1000) 1 else 2
        ARouter.getInstance().build(
            RouteTable().buildRowerMotionDetail(
                seqNum,
                if (playFinish < 0) defaultPlayFinish else playFinish
            )
        ).navigation()
        finish()
    }

    /**
     * Finishes with RESULT_OK and a play_finish extra. The default is 0 when duration is not
     * positive, 1 with at least 3 minutes left, 2 otherwise; a non-negative playFinish overrides
     * it.
     */
    private fun goBack(playFinish: Int = -1) {
        val duration = mBinding.detailPlayer.duration
        val currentPosition = mBinding.detailPlayer.currentPositionWhenPlaying
        val defaultPlayFinish = when {
            duration <= 0 -> 0
            duration - currentPosition >= 3 * 60 * 1000 -> 1
            else -> 2
        }
        val intent = Intent()
        intent.putExtra(
            "play_finish",
            if (playFinish < 0) defaultPlayFinish else playFinish
        )
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    @StatisticAfter(
        eventId = "A005008",
        keys = ["button_id"],
        values = ["return"]
    )
    private fun statisticReturn() {
    }

    @StatisticAfter(
        eventId = "A005008",
        keys = ["button_id"],
        values = ["auto_resistance"]
    )
    /**
     * Empty body, called after a stage resistance is applied; the annotation carries the
     * auto_resistance event.
     */
    fun statisticAutoResistance() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling mainScope drops pending serial and firmware delays, removing the callback
        // stops samples, and then the player is released.
        mainScope.cancel()
        removeBleCallback()
        mBinding.detailPlayer.release()
    }

    @StatisticAfter(
        eventId = "A005014",
        keys = ["device_type"],
        values = ["rower"]
    )
    /**
     * Overridden only to carry the A005014 annotation; behaviour is the superclass's.
     */
    override fun onStart() {
        super.onStart()
    }

    /**
     * Extends the base params per event: A005014 adds course_id and the device PID (empty without
     * device info); A005008 adds course_id, connection state as "true" or "false", and the device
     * kind.
     */
    override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
        val params = super.getStatisticParams(eventID, *args).toMutableMap()
        val deviceInfo = getBleManager(initBleService()[0])?.run {
            this.getExtraData("EXTRA_DATA_DEVICE_ITEM") as DeviceInfo?
        }
        when (eventID) {
            "A005014" -> {
                params["course_id"] = courseId
                params["PID"] = deviceInfo?.pid ?: ""
            }

            "A005008" -> {
                params["course_id"] = courseId
                params["device_connect"] = (null != getBleManager(initBleService()[0])
                        && getBleManager(initBleService()[0])!!.isConnected()).toString()
                // This when has no else, so it must cover every BleDevice value; adding a value
                // needs a branch here for the code to compile.
                params["course_device"] = when (initBleService()[0]) {
                    BleDevice.Rower -> "rower"
                    BleDevice.BIKE -> "bike"
                    BleDevice.Elliptic -> "elliptical"
                    BleDevice.SLIDE -> "slide"
                }
            }
        }
        return params
    }

    /**
     * Builds a fixed session of 60 × 33 = 1980 one-second points, uploads summary then detail
     * through the list forms of the report calls, and emits the record. A non-numeric courseId
     * returns an error from the whole function through the return inside the argument.
     */
    private fun mockReportSettlementData(): Single<RowerMotionRecord> {
        return try {
            val calendar = Calendar.getInstance()
            calendar[Calendar.MONTH] = 6
            calendar[Calendar.DAY_OF_MONTH] = 9
            calendar[Calendar.HOUR_OF_DAY] = 15
            val mockSeqNum = calendar.timeInMillis
            val times = 60 * 33
            val record = RowerMotionRecord(
                mockSeqNum.toString() + "-" + floor(Math.random() * 10000).toInt(),
                "A1B2C3D4E5F6",
                4,
                2,
                times,
                268,
                (mockSeqNum / 1000f).roundToInt(),
                try {
                    courseId.toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    return Single.error(e)
                },
                11400,
                0,
                1,
                "",
                ""
            )

            val rowerDetailList = mutableListOf<DetailContent>()

            for (i in 0 until times) {
                val second = i + 1

                rowerDetailList.add(
                    DetailContent(
                        second,
                        second,
                        73f,
                        152,
                        23455,
                        (5.76 * second).roundToInt(),
                        16,
                        (0.135353 * second).roundToInt(),
                        0,
                        0.0F,
                        0
                    )
                )
            }

            // The detail key here is a fresh millis-random string, not the "_detail" suffix used
            // by saved sessions.
            val motionRecordDetail = FtmsMotionRecordDetail(
                record.seq_num,
                (mockSeqNum).toString() + "-" + floor(Math.random() * 10000).toInt(),
                Content(
                    data = rowerDetailList
                )
            )

            mViewModel.reportMotionRecord(mutableListOf(record))
                .flatMap {
                    mViewModel.reportMotionRecordDetail(mutableListOf(motionRecordDetail))
                }
                .flatMap { Single.just(record) }
        } catch (e: Exception) {
            Single.error(e)
        }
    }
}
