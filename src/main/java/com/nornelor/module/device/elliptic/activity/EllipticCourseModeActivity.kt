/*
 * Runs a video-guided elliptic trainer course for the course named by courseId. While the video
 * plays, live trainer readings from the BLE manager are added to the view model's summary and
 * saved to Realm, and the course can later be reported. When the courseInfo LiveData emits, setup
 * runs in this order: initUI inflates the AI or the free dashboard stub, initVideo builds the
 * player (for AI courses, with a progress listener that maps playback time to stages and
 * resistance targets), and initStep draws the step bar. Video and data capture are paused and
 * resumed together through the main-thread handler. Resumes are gated by flags for activity pause,
 * user pause, the disconnect panel and the exit dialog. Ending the course either returns a
 * play_finish result, or settles: the detail record is reported and deleted, then the summary
 * record, and then the motion detail screen opens.
 */
package com.nornelor.module.device.elliptic.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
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
import com.nornelor.ble.sdk.api.model.EllipticTrainerData
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.R
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.dialog.DialogUtils
import com.nornelor.feature.base.gson
import com.nornelor.feature.base.module.course.SingleCourseInfo
import com.nornelor.feature.base.module.course.Stage
import com.nornelor.feature.base.module.device.EllipticMotionRecord
import com.nornelor.feature.base.module.device.FtmsMotionRecordDetail
import com.nornelor.feature.base.module.device.NetworkStatistic
import com.nornelor.feature.base.module.record.Content
import com.nornelor.feature.base.module.record.DetailContent
import com.nornelor.feature.base.module.statistic.StatisticAbility
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.realm.MotionDetailRecord
import com.nornelor.feature.base.realm.MotionRecord
import com.nornelor.feature.base.utils.BaseHelper
import com.nornelor.feature.base.utils.PermissionUtil
import com.nornelor.module.device.databinding.ActivityEllipticCourseModeBinding
import com.nornelor.module.device.databinding.LayoutCourseEllipticAiDashboardBinding
import com.nornelor.module.device.databinding.LayoutCourseEllipticFreeDashboardBinding
import com.nornelor.module.device.elliptic.viewmodel.DataItem
import com.nornelor.module.device.elliptic.viewmodel.EllipticModeVModel
import com.nornelor.module.device.elliptic.viewmodel.EllipticSummaryData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.shuyu.v2.AbsVideoAllCallBack
import com.shuyu.v2.builder.GSYVideoOptionBuilder
import com.shuyu.v2.listener.GSYVideoProgressListener
import com.shuyu.v2.video.StandardGSYVideoPlayer
import com.shuyu.v2.view.StepProgressBar
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.CompletableObserver
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.floor
import kotlin.math.roundToInt

class EllipticCourseModeActivity : BaseViewBindingActivity<ActivityEllipticCourseModeBinding>() {

    // video play end
    private val mVideoCallback = object : AbsVideoAllCallBack() {
        // Runs when the video plays to its end. With no summary yet, or a distance below 100, the
        // screen just closes. goBack then usually yields play_finish 2, because little or no time
        // remains. Otherwise the data callback is detached first, so no new reading rewrites the
        // stored record while it is being reported. The settlement result then goes to
        // SettlementObserver.
        override fun onAutoComplete(url: String?, vararg objects: Any?) {
            val summaryData = mViewModel.realData.value
            if (summaryData == null) {
                goBack()
            } else {
                // Uses the same 100 limit as saveEllipticMotionRecord, which never writes records
                // below it. Settling a shorter session would only fail its Realm lookup with a
                // "not exist" error.
                if (summaryData.totalDistance < 100) {
                    goBack()
                } else {
                    removeBleCallback()
                    reportSettlementData()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(SettlementObserver(this@EllipticCourseModeActivity))
                }
            }

        }
    }
    /**
     * True while the exit confirmation dialog is open. resumeVideoAndData refuses to auto-resume
     * while it is set.
     */
    private var mBackShow = false
    /**
     * True while the inline disconnect panel is visible. It blocks unforced resumes, and
     * onBackPressed ignores presses while it is set.
     */
    private var mDisconnectShow = false
    /**
     * The open exit dialog. onRealData drops readings while it is showing, so the summary stays
     * frozen while the user decides.
     */
    private var mBackDialog: CustomDialog? = null
    private var mInfoDialog: CustomDialog? = null
    /**
     * ARouter fills this field by name in onCreate. It stays a String here and is converted to Int
     * only when a record is saved; a non-numeric id means nothing is ever saved.
     */
    @JvmField
    var courseId: String = ""
    /**
     * Holds whichever dashboard binding initUI inflated. Readers cast it with as?, so a binding of
     * the other layout type gives null and that UI update is skipped.
     */
    var mStubBinding: ViewBinding? = null

    /**
     * Attached to the elliptic BLE manager by startMotion once motion has been started. It is
     * detached by removeBleCallback before settlement and in onDestroy.
     */
    private val mBleDataCallback = object : Callback<Any, Any> {
        override fun onRealData(data: Any) {
            // Drops readings after destroy and while the exit dialog shows, so the totals the user
            // confirms are the totals that get reported.
            if (isDestroyed || (mBackDialog?.isShow == true)) return
            if (data is EllipticTrainerData) {
                // Playback position in whole seconds, truncated; for example, 65400 ms becomes 65.
                // Each reading is stamped with the video time it arrived at.
                val videoTime =
                    (mBinding.detailPlayer.currentPositionWhenPlaying / 1000).toInt()
                val dataItem = DataItem(data, videoTime)
                // Sent before the null check below, so the live resistance level is forwarded even
                // before the course summary exists.
                mViewModel.resistanceLevel.postValue(data.mResistanceLevel)

                val summaryData = mViewModel.realData.value ?: return
                // The summary is mutated in place with the current pause flag. Only a non-zero
                // result triggers a Realm save and a repost, which lets observers see the updated
                // object.
                val result = summaryData.addDataItem(dataItem, mDataPause.get())
                if (result != 0) {
                    saveEllipticMotionRecord(summaryData)
                    mViewModel.realData.postValue(summaryData)
                }
            }
        }

        override fun onSettlementData(data: Any) {

        }

    }

    private var mActivityPause = false
    /**
     * Set only by the play button. A user pause stops onResume, reconnection and dialog outcomes
     * from restarting the video on their own.
     */
    private var mUserPause = false
    /**
     * Written by the player state listener, and only for AI courses, then read by the BLE data
     * callback. In free courses it stays false.
     */
    private val mDataPause = AtomicBoolean(false)

    /**
     * Filled by getSerialNumAndFirmwareVersion. While it is blank, saved records use the device
     * address as hardware_id instead.
     */
    private var mSerialNum: String = ""
    /**
     * Filled from the device version query. While it is blank, saved records report "0.0.0".
     */
    private var mFirmwareVersion: String = ""
    /**
     * One sequence number per activity instance, shaped as "<millis>-<0..9999>". It keys the
     * summary record, and with the suffix "_detail" it keys the detail record; saves and reports
     * must use the same value.
     */
    private val mSeqNum =
        "${System.currentTimeMillis()}-${floor(Math.random() * 10000).toInt()}"

    /**
     * Used only to wait before the BLE info queries. It is cancelled in onDestroy, so a pending
     * wait never completes after the screen is gone.
     */
    private val mainScope = MainScope()

    /**
     * Grows during the session with one network sample per 300 elapsed units. The whole list is
     * serialised into every saved record.
     */
    private val mNetworkStatisticList = ArrayList<NetworkStatistic>()

    /**
     * Created on first use through the activity's ViewModelProvider, so it survives configuration
     * changes.
     */
    internal val mViewModel: EllipticModeVModel by lazy {
        ViewModelProvider(this).get(EllipticModeVModel::class.java)
    }

    /**
     * Main-looper handler. Play and pause toggles and delayed starts are queued here, so they run
     * on the UI thread in the order they were posted.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Injection happens before super.onCreate and before loadDetail, so courseId already holds
        // the routed value when the detail is requested.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)

        // The result arrives through the courseInfo observer below, which performs all
        // course-dependent setup.
        mViewModel.loadDetail(courseId)

        // edit top view
        mBinding.detailPlayer.backButton.apply {
            setOnClickListener {
                onBackPressed()
            }
        }
        // A tap while playing counts as a user pause. A tap while paused clears that flag and
        // forces a resume that ignores the other gating flags. In any other state, the player's
        // own start handling runs.
        mBinding.detailPlayer.setOnStartClickListener {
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
        // Requests location and BLE permissions and only then asks the first available manager to
        // switch Bluetooth on. No action is taken when no manager exists.
        mBinding.detailPlayer.setOnBleClickListener {
            getBleManager().firstOrNull()?.let { bleManager ->
                PermissionUtil.requestLocationBlePermissions(
                    this@EllipticCourseModeActivity,
                    RxPermissions(this@EllipticCourseModeActivity)
                ).andThen(bleManager.openBle(this@EllipticCourseModeActivity))
                    .subscribe(OpenBleObserver(this@EllipticCourseModeActivity))
            }
        }

        // initUI must run before initVideo, because the AI progress listener reads mStubBinding
        // once when it is created.
        mViewModel.courseInfo.observe(this) { courseInfo ->
            if (courseInfo != null) {
                initUI(courseInfo)
                initVideo(courseInfo)
                initStep(courseInfo)

                // update UI
                mViewModel.dashboardResistanceLevel.observe(this) { resistanceLevel ->
                    if (resistanceLevel != null) {
                        mViewModel.courseInfo.value?.let {
                            if (it.is_ai == 1) {
                                (mStubBinding as? LayoutCourseEllipticAiDashboardBinding)?.tvResistanceCurValue?.text =
                                    resistanceLevel
                            } else {
                                (mStubBinding as? LayoutCourseEllipticFreeDashboardBinding)?.tvResistanceValue?.text =
                                    resistanceLevel
                            }
                        }
                    }
                }
                // Only the AI dashboard shows a target, with a leading slash; for example, a
                // target of 8 shows as "/8".
                mViewModel.dashboardResistanceTarget.observe(this) { resistanceTarget ->
                    mViewModel.courseInfo.value?.let {
                        if (it.is_ai == 1) {
                            (mStubBinding as? LayoutCourseEllipticAiDashboardBinding)?.tvResistanceTargetValue?.text =
                                "/$resistanceTarget"
                        }
                    }
                }
                mViewModel.dashboardData.observe(this) { dashboardData ->
                    if (dashboardData != null) {
                        mViewModel.courseInfo.value?.let {
                            if (it.is_ai == 1) {
                                (mStubBinding as? LayoutCourseEllipticAiDashboardBinding)?.let { binding ->
                                    binding.tvCalorieValue.text = dashboardData.calorieValue
                                    binding.tvCadenceValue.text = dashboardData.cadenceValue
                                    binding.tvDistanceValue.text = dashboardData.distanceValue
                                }
                            } else {
                                (mStubBinding as? LayoutCourseEllipticFreeDashboardBinding)?.let { binding ->
                                    binding.tvCalorieValue.text = dashboardData.calorieValue
                                    binding.tvCadenceValue.text = dashboardData.cadenceValue
                                    binding.tvDistanceValue.text = dashboardData.distanceValue
                                }
                            }
                        }
                    }
                }
            }
        }

        // Registered before playback starts, so a disconnect during the course pauses it and shows
        // the reconnect panel.
        registerBleDisconnect()

        // Starts playback half a second after creation by simulating a tap on the start icon.
        mHandler.postDelayed({
            mBinding.detailPlayer.clickStartIcon()
        }, 500)
    }

    /**
     * Picks the video URL from the first transcode entry whose first URL is not blank, falling
     * back to the first original URL. For example, transcodes with first URLs ["", "b", "c"] give
     * "b".
     */
    private fun initVideo(courseInfo: SingleCourseInfo) {
        val imageView = ImageView(this)
        val coverUrl = courseInfo.detail_cover_uri ?: ""
        var videoUrl = ""
        for (transcode in courseInfo.video_info?.transcode_list ?: emptyList()) {
            videoUrl = transcode.urls?.urls?.getOrNull(0) ?: ""
            if (videoUrl.isNotBlank()) {
                break
            }
        }
        if (videoUrl.isBlank()) {
            videoUrl = courseInfo.video_info?.ori_urls?.urls?.getOrNull(0) ?: ""
        }

        loadCover(imageView, coverUrl)

        val gsyVideoOption = GSYVideoOptionBuilder()
            .setThumbImageView(imageView)
            .setUrl(videoUrl)
            .setCacheWithPlay(true)
            .setVideoTitle(" ")
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setShowFullAnimation(true)
            .setNeedLockFull(true)
            .setSeekRatio(1f)
            .setReleaseWhenLossAudio(false)
            .setVideoAllCallBack(mVideoCallback)
            .setGSYStateUiListener { state ->
                when (state) {
                    // playing
                    StandardGSYVideoPlayer.CURRENT_STATE_PLAYING -> {
                        // For AI courses, the data pause flag follows the player state, so
                        // readings taken while the video is paused are passed to the summary as
                        // paused.
                        if (mViewModel.courseInfo.value?.is_ai == 1) {
                            mDataPause.set(false)
                        }
                    }

                    // paused
                    StandardGSYVideoPlayer.CURRENT_STATE_PAUSE -> {
                        if (mViewModel.courseInfo.value?.is_ai == 1) {
                            mDataPause.set(true)
                        }
                    }
                }
            }

        // The player is built only inside this block, and only AI courses get the stage-tracking
        // progress listener. Free courses hide the resistance tip.
        mViewModel.courseInfo.value?.let {
            if (it.is_ai == 1) {
                gsyVideoOption.setGSYVideoProgressListener(object : GSYVideoProgressListener {
                    var prePosition = 0L

                    // Captured once when the listener is built. This relies on initUI having
                    // already inflated the AI dashboard.
                    val binding =
                        mStubBinding as? LayoutCourseEllipticAiDashboardBinding

                    // Remembers the stage seen on the last tick. The resistance command and the
                    // tip animation then fire once per stage change rather than on every progress
                    // callback.
                    var currStage: Stage? = null

                    override fun onProgress(
                        progress: Long,
                        secProgress: Long,
                        currentPosition: Long,
                        duration: Long
                    ) {
                        mViewModel.courseInfo.value?.stage_list?.let { stageList ->

                            var findStage: Stage? = null
                            var endTime = 0
                            for (stage in stageList) {
                                // Each interval_range looks like "m:ss,m:ss" and is turned into
                                // milliseconds. For example, "1:30,2:45" becomes 90000 to 165000.
                                // A stage with fewer than two parts or an unparsable time is
                                // skipped.
                                val timeList = stage.interval_range.split(",")
                                if (timeList.size < 2) continue
                                val startTime = try { parseMs(timeList[0]) * 1000 } catch (e: Exception) { continue }
                                // Because the loop breaks on a match, endTime keeps the end of the
                                // matched stage. The tip then shows the rounded seconds left; for
                                // example, at 100000 ms it shows (165000 - 100000) / 1000 = 65s.
                                endTime = try { parseMs(timeList[1]) * 1000 } catch (e: Exception) { continue }
                                if (startTime <= currentPosition && currentPosition < endTime) {
                                    findStage = stage
                                    break
                                }
                            }
                            if (findStage != null) {
                                mBinding.resistanceTip.text =
                                    "${findStage.full_prompt} / ${((endTime - currentPosition) / 1000f).roundToInt()}s"
                                if (currStage != findStage) {
                                    currStage = findStage
                                    // A non-numeric resistance value sets the target to 0 instead
                                    // of stopping the listener.
                                    mViewModel.resistanceTarget.value = try {
                                        findStage.resistance.toInt()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        0
                                    }
                                    // A resistance change is pushed to the trainer only while the
                                    // AI toggle is selected and the elliptic manager reports a
                                    // connection. Otherwise only the displayed target changes.
                                    if (binding?.iconAi?.isSelected == true) {
                                        getBleManager(BleDevice.Elliptic)?.let { bleManager ->
                                            if (bleManager.isConnected()) {
                                                try {
                                                    bleManager.setResistanceLevel(findStage.resistance.toInt())
                                                        .subscribe(
                                                            ResistanceSetObserver(this@EllipticCourseModeActivity)
                                                        )
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            }
                                        }
                                    }
                                    // Fades the tip in while it slides 500 px from the right, both
                                    // over 500 ms, so a stage change is visible.
                                    val anim1 =
                                        ObjectAnimator.ofFloat(mBinding.resistanceTip, "alpha", 0f, 1f)
                                    val translation =
                                        ObjectAnimator.ofFloat(
                                            mBinding.resistanceTip,
                                            "translationX",
                                            500f,
                                            0f
                                        )
                                    val animatorSet = AnimatorSet()
                                    animatorSet.play(anim1).with(translation)
                                    animatorSet.duration = 500
                                    animatorSet.start()
                                }
                            } else {
                                // Between or outside stages, the tip is cleared and the target
                                // drops to 0.
                                mBinding.resistanceTip.text = ""
                                mViewModel.resistanceTarget.value = 0
                            }
                        }
                        prePosition = currentPosition
                    }
                })
            } else {
                mBinding.resistanceTip.visibility = View.GONE
            }
            gsyVideoOption.build(mBinding.detailPlayer)
        }

    }

    /**
     * Each step's share of the bar is its duration over the sum of all durations. For example, 60,
     * 120 and 120 give 0.2, 0.4 and 0.4. A step with a non-numeric duration is left out of both
     * the sum and the list.
     */
    private fun initStep(courseInfo: SingleCourseInfo) {
        var totalDuration = 0f
        courseInfo.step_list?.forEach {
            try {
                totalDuration += it.duration.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val stepList = ArrayList<StepProgressBar.Step>()
        courseInfo.step_list?.forEach {
            try {
                val duration = it.duration.toInt()
                val step = StepProgressBar.Step(it.name, duration / totalDuration)
                stepList.add(step)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mBinding.detailPlayer.setProgressStep(stepList)
    }

    /**
     * Inflates the dashboard stub on the first call only. A ViewStub can inflate once, so later
     * courseInfo emissions reuse the binding stored in mStubBinding.
     */
    private fun initUI(courseInfo: SingleCourseInfo) {
        if (courseInfo.is_ai == 1) {
            val binding = (mStubBinding ?: run {
                mBinding.viewStub.layoutResource =
                    com.nornelor.module.device.R.layout.layout_course_elliptic_ai_dashboard
                val bind =
                    LayoutCourseEllipticAiDashboardBinding.bind(mBinding.viewStub.inflate())
                mStubBinding = bind
                bind
            }) as LayoutCourseEllipticAiDashboardBinding
            // The AI toggle starts selected, which lets stage changes set the trainer's
            // resistance.
            binding.iconAi.isSelected = true
            // The listener also provides statistic parameters, so the annotated click event
            // carries a button_id that says whether the AI control is open or closed.
            binding.iconAi.setOnClickListener(object : View.OnClickListener, StatisticAbility {
                override fun getStatisticParams(
                    eventID: String,
                    vararg args: Any
                ): MutableMap<String, Any> {
                    // Starts from the activity's parameters, which already include course_id,
                    // device_connect and course_device for this event.
                    val params =
                        (this@EllipticCourseModeActivity as StatisticAbility).getStatisticParams(
                            eventID
                        ) as MutableMap<String, Any>
                    if (eventID == "A005008") {
                        params["button_id"] =
                            if (binding.iconAi.isSelected) {
                                "control_ai_open"
                            } else {
                                "control_ai_close"
                            }
                    }
                    return params
                }

                @StatisticAfter(
                    eventId = "A005008"
                )
                override fun onClick(v: View) {
                    binding.iconAi.isSelected = !binding.iconAi.isSelected
                }
            })
        } else {
            val binding = (mStubBinding ?: run {
                mBinding.viewStub.layoutResource =
                    com.nornelor.module.device.R.layout.layout_course_elliptic_free_dashboard
                val bind =
                    LayoutCourseEllipticFreeDashboardBinding.bind(mBinding.viewStub.inflate())
                mStubBinding = bind
                bind
            }) as LayoutCourseEllipticFreeDashboardBinding
            // Raises the last reported level by one, clamped to 1..32. For example, no level yet
            // gives 0 + 1 = 1, and 32 stays 32.
            binding.resistanceAdd.setOnClickListener {
                getBleManager(BleDevice.Elliptic)?.let { bleManager ->
                    var level = (mViewModel.resistanceLevel.value ?: 0) + 1
                    if (level > 32) {
                        level = 32
                    }
                    if (level < 1) {
                        level = 1
                    }
                    bleManager.setResistanceLevel(level)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ResistanceUpObserver(this@EllipticCourseModeActivity))
                }
            }
            // Lowers the level by one with the same clamp. For example, 1 gives 0, which is raised
            // back to 1; no level gives -1, which also becomes 1.
            binding.resistanceMinus.setOnClickListener {
                getBleManager(BleDevice.Elliptic)?.let { bleManager ->
                    var level = (mViewModel.resistanceLevel.value ?: 0) - 1
                    if (level > 32) {
                        level = 32
                    }
                    if (level < 1) {
                        level = 1
                    }
                    bleManager.setResistanceLevel(level)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ResistanceDownObserver(this@EllipticCourseModeActivity))
                }
            }
        }
    }

    /**
     * Shows the loading drawable at once, then loads the cover through Glide on the application
     * context. The error drawable replaces it if the load fails.
     */
    private fun loadCover(imageView: ImageView, url: String?) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(R.drawable.b_ic_default_loading_img)
        Glide.with(applicationContext).setDefaultRequestOptions(
            RequestOptions()
                .frame(3000000)
                .centerCrop()
                .error(R.drawable.b_ic_default_img)
                .placeholder(R.drawable.b_ic_default_loading_img)
        )
            .load(url)
            .into(imageView)
    }

    /**
     * Does nothing unless the device is connected. The device is stopped, then after 200 ms
     * started or resumed. The data callback is attached whether this chain completes or fails, so
     * readings still flow if the commands are rejected.
     */
    private fun startMotion(bleManager: IBleManager) {
        if (bleManager.isConnected()) {
            bleManager.stopMoving(1000)
                .delay(200, TimeUnit.MILLISECONDS)
                .andThen(
                    bleManager.startOrResumeMoving()
                )
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onComplete() {
                        bleManager.addRealDataCallback(mBleDataCallback)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        bleManager.addRealDataCallback(mBleDataCallback)
                    }

                })
        }
    }

    private fun removeBleCallback() {
        // Only the elliptic manager's callback is removed. When no manager is available, this is a
        // no-op.
        getBleManager(BleDevice.Elliptic)?.removeRealDataCallback(mBleDataCallback)
    }

    /**
     * Reacts only to connection changes of the elliptic device. A disconnect closes any open
     * dialogs and shows the reconnect panel, which also pauses. A reconnect fetches device info
     * after 3 s, hides the panel, resumes, and restarts motion after 2 s.
     */
    private fun registerBleDisconnect() {
        LiveEventBus.get<Any>("MSG_BLE_CONNECTED_CHANGED")
            .observe(this) { msg ->
                val connectChange = msg as MsgBleConnectChange
                if (connectChange.deviceType == BleDevice.Elliptic) {
                    mViewModel.isConnected.postValue(connectChange.isConnected)
                    mBinding.detailPlayer.setBleConnect(connectChange.isConnected)
                    if (!connectChange.isConnected) {
                        dismissBackDialog()
                        dismissInfoDialog()
                        showDisconnectDialog()
                    } else {
                        getSerialNumAndFirmwareVersion(3000)
                        dismissDisconnectDialog()
                        resumeVideoAndData()

                        mHandler.postDelayed({
                            getBleManager(BleDevice.Elliptic)?.let {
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
     * Clears mBackShow together with the dialog, so resumeVideoAndData is no longer blocked by it.
     */
    private fun dismissBackDialog() {
        mBackDialog?.let {
            mBackShow = false
            it.dismiss()
            mBackDialog = null
        }
    }

    private fun dismissDisconnectDialog() {
        val msgDialog = findViewById<View>(R.id.dialog_message)
        mDisconnectShow = false
        msgDialog.visibility = View.GONE
    }

    /**
     * Pauses, then shows an inline panel. The Single emits 0 for "not connect" and 1 for "go
     * connect". Choosing 0 resumes, subject to the gating flags, since mDisconnectShow is already
     * cleared. Choosing 1 requests permissions, opens Bluetooth and then navigates to the scan
     * screen.
     */
    private fun showDisconnectDialog() {
        pauseVideoAndData()
        Single.create<Int> { emitter ->
            val msgDialog = findViewById<View>(R.id.dialog_message)
            msgDialog.visibility = View.VISIBLE
            mDisconnectShow = true

            msgDialog.findViewById<TextView>(R.id.message).text =
                getString(com.nornelor.module.device.R.string.d_ble_disconnect_prompt)

            msgDialog.findViewById<TextView>(R.id.negative_button).apply {
                setText(com.nornelor.module.device.R.string.d_not_connect)
                setOnClickListener {
                    emitter.onSuccess(0)
                    mDisconnectShow = false
                    msgDialog.visibility = View.GONE
                }
            }
            msgDialog.findViewById<TextView>(R.id.positive_button).apply {
                setText(com.nornelor.module.device.R.string.d_go_connect)
                setOnClickListener {
                    emitter.onSuccess(1)
                    mDisconnectShow = false
                    msgDialog.visibility = View.GONE
                }

            }
        }.flatMap {
            if (it == 0) {
                Single.just(0)
            } else {
                PermissionUtil.requestLocationBlePermissions(
                    this,
                    RxPermissions(this)
                )
                    .andThen(getBleManager(BleDevice.Elliptic)?.openBle(this))
                    .toSingleDefault(1)
            }
        }.subscribe(object : SingleObserver<Int> {
            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onSuccess(btn: Int) {
                when (btn) {
                    0 -> {
                        resumeVideoAndData()
                    }
                    1 -> {
                        // Opens the scan result screen for the elliptic device. The route back to
                        // this course is passed along, so the course can be reopened after
                        // pairing.
                        ARouter.getInstance()
                            .build(
                                RouteTable().buildScanResult(
                                    RouteTable().buildEllipticCourseMode(courseId).toString(),
                                    BleDevice.Elliptic.name
                                )
                            )
                            .navigation()
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        mActivityPause = false
        // Clears the activity pause flag before resuming, since that flag would otherwise block
        // the resume.
        resumeVideoAndData()
    }

    override fun onPause() {
        super.onPause()
        mActivityPause = true
        // Sets the flag first, so no resume posted later can restart playback while the activity
        // is paused.
        pauseVideoAndData()
    }

    /**
     * Converts "m:ss" into seconds, despite the name; for example, "2:05" gives 125. A single
     * part, as in "5", or a non-numeric part throws. Extra parts are ignored, so "1:02:03" gives
     * 62.
     */
    fun parseMs(time: String): Int {
        val split = time.split(":")
        if (split.size < 2) {
            throw Exception("time format error")
        }
        val min = try {
            split[0].toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            throw Exception("time format error")
        }
        val sec = try {
            split[1].toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            throw Exception("time format error")
        }
        return min * 60 + sec
    }

    /**
     * 结算： 上报详情， 上报汇总， 删除缓存
     */
    private fun reportSettlementData(): Single<EllipticMotionRecord> {
        // 上报 detail
        return reportSettlementDetailData()
            .flatMap {
                // 上报汇总
                reportSummaryData()
            }
    }

    /**
     * 上报汇总
     */
    private fun reportSummaryData(): Single<EllipticMotionRecord> {
        // Looks up the session's summary record by mSeqNum inside a Realm transaction. A missing
        // record, such as a session that never reached 100, fails with "not exist".
        return Single.create<MotionRecord> {
            exeTransactionWorker { realm ->
                val xlog = XLog.tag("Realm")
                xlog.d("query MotionRecord seqNum:$mSeqNum")
                val queryResult = realm.where(MotionRecord::class.java)
                    .equalTo("seqNum", mSeqNum)
                    .findFirst()
                if (queryResult != null) {
                    it.onSuccess(queryResult)
                } else {
                    it.onError(Exception("seqNum: $mSeqNum not exist"))
                }
            }
        }.flatMap { motionRecord ->
            val ellipticRecord = gson.fromJson(
                motionRecord.content,
                EllipticMotionRecord::class.java
            )

            XLog.tag("Realm").d("report MotionRecord seqNum:$mSeqNum")
            // A report counts as successful only when the first returned state has status 1. Only
            // then is the local record deleted and the parsed record passed on; on failure, it
            // stays in Realm.
            mViewModel.reportMotionRecord(mutableListOf(ellipticRecord))
                .flatMap flat1@{
                    val reportState = it.getOrNull(0)
                    if (reportState == null || reportState.status != 1) {
                        Single.error(Exception("report MotionRecord failure, seqNum:$mSeqNum"))
                    } else {
                        XLog.tag("Realm").d("delete MotionRecord seqNum:$mSeqNum")
                        exeTransactionWorker {
                            motionRecord.deleteFromRealm()
                        }
                        Single.just(ellipticRecord)
                    }
                }
        }
    }

    /**
     * 上报详情
     */
    private fun reportSettlementDetailData(): Single<String> {
        // Looks up the detail record under mSeqNum plus "_detail", the same key
        // saveEllipticMotionRecord writes.
        return Single.create<MotionDetailRecord> {
            exeTransactionWorker { realm ->
                val xlog = XLog.tag("Realm")
                xlog.d("query MotionRecord seqNum:$mSeqNum")
                val queryResult = realm.where(MotionDetailRecord::class.java)
                    .equalTo("detailSeqNum", "${mSeqNum}_detail")
                    .findFirst()
                if (queryResult != null) {
                    it.onSuccess(queryResult)
                } else {
                    it.onError(Exception("detailSeqNum: ${mSeqNum} not exist"))
                }
            }
        }.flatMap { motionDetailRecord ->
            val ftmsMotionRecordDetail: FtmsMotionRecordDetail<Content> =
                gson.fromJson(
                    motionDetailRecord.detailContent,
                    GsonUtils.getType(FtmsMotionRecordDetail::class.java, Content::class.java)
                )

            XLog.tag("Realm")
                .d("report MotionRecordDetail seqNum:${ftmsMotionRecordDetail.seq_num} detailSeqNum:${ftmsMotionRecordDetail.detail_seq_num}")
            // Uses the same status-1 rule as the summary report. The detail record is deleted only
            // on success, and its seq_num is passed on to start the summary report.
            mViewModel.reportMotionRecordDetail(mutableListOf(ftmsMotionRecordDetail))
                .flatMap flat1@{
                    val reportState = it.getOrNull(0)
                    if (reportState == null || reportState.status != 1) {
                        Single.error(Exception("report MotionRecordDetail failure, seqNum:${ftmsMotionRecordDetail.seq_num} detailSeqNum:${ftmsMotionRecordDetail.detail_seq_num}"))
                    } else {
                        XLog.tag("Realm")
                            .d("delete MotionRecordDetail seqNum:${ftmsMotionRecordDetail.seq_num} detailSeqNum:${ftmsMotionRecordDetail.detail_seq_num}")
                        exeTransactionWorker {
                            motionDetailRecord.deleteFromRealm()
                        }
                        Single.just(ftmsMotionRecordDetail.seq_num)
                    }
                }
        }
    }

    /**
     * Runs on every reading that changes the summary. It rebuilds the full snapshot and overwrites
     * both Realm records under the same keys, so the store always holds the latest cumulative
     * session. Nothing is written for a non-numeric courseId, a missing manager, or a distance
     * below 100.
     */
    private fun saveEllipticMotionRecord(summaryData: EllipticSummaryData) {
        val courseIdInt = try {
            courseId.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        val bleManager = getBleManager(BleDevice.Elliptic)
        if (bleManager == null) {
            return
        }

        val elapsedTime = summaryData.elapsedTime
        // Samples the network type when elapsedTime is 1, 301, 601 and so on, which is one sample
        // per 300 units.
        if ((elapsedTime - 1) % 300 == 0) {
            val netWorkType = BaseHelper.getNetWorkType()
            mNetworkStatisticList.add(
                NetworkStatistic(
                    elapsedTime,
                    netWorkType
                )
            )
        }

        val record = EllipticMotionRecord(
            seq_num = mSeqNum,
            hardware_id = if (mSerialNum.isBlank()) {
                bleManager.getDeviceAddress()
            } else {
                mSerialNum
            },
            game_type = if (mViewModel.courseInfo.value?.is_ai == 1) {
                2
            } else {
                1
            },
            duration = summaryData.elapsedTime,
            calorie = summaryData.totalEnergy,
            time_number = (System.currentTimeMillis() / 1000).toInt(),
            course_id = courseIdInt,
            distance = summaryData.totalDistance,
            network_type = BaseHelper.getNetWorkType(),
            network_content = JSON.toJSONString(mNetworkStatisticList),
            firmware_version = if (mFirmwareVersion.isBlank()) {
                "0.0.0"
            } else {
                mFirmwareVersion
            }
        )

        // Flattens all collected readings into detail rows. Speed is stored as an integer times
        // 1000; for example, 12.3456 becomes 12346.
        val detailContentList = summaryData.flatten().map {
            DetailContent(
                vt = it.videoTime,
                t = it.mRealTime,
                rp = it.mInstantaneousCadence.toFloat(),
                p = it.mInstantaneousPower,
                s = (it.mInstantaneousSpeed * 1000f).roundToInt(),
                d = it.mTotalDistance,
                re = it.mResistanceLevel,
                e = it.mTotalEnergy,
            )
        }

        val detail = FtmsMotionRecordDetail(
            seq_num = record.seq_num,
            detail_seq_num = "${record.seq_num}_detail",
            content = Content(
                data = detailContentList
            )
        )

        // The check comes after the record is built, but returns before any write, so short
        // sessions leave nothing in Realm.
        if (record.distance < 100) {
            XLog.tag("Realm").d("distance too short, not save seq_num:${record.seq_num}")
            return
        }

        // Both records are written in one transaction, so the summary and detail for a sequence
        // number are stored together.
        exeTransactionWorker { realm ->
            val xlog = XLog.tag("Realm")
            xlog.d("insertOrUpdate MotionRecord seq_num:${record.seq_num}")
            realm.insertOrUpdate(
                MotionRecord(
                    record.seq_num,
                    gson.toJson(record),
                    3
                )
            )
            realm.insertOrUpdate(
                MotionDetailRecord(
                    detail.detail_seq_num,
                    detail.seq_num,
                    gson.toJson(detail),
                    3
                )
            )
        }
    }

    /**
     * Asks the user how to end the session. Below 100 distance, the choice is only exit or
     * continue. Otherwise, finishing settles the session, reports it and opens the motion detail
     * screen. In both branches, mBackShow is set when the dialog opens and cleared when the user
     * answers.
     */
    private fun finishMoveAndReport() {
        var btn = -1
        val summaryData = mViewModel.realData.value
        if ((summaryData?.totalDistance ?: 0) < 100) {
            // Any earlier exit dialog is closed first, so mBackDialog refers to the one about to
            // open.
            dismissBackDialog()
            DialogUtils.rxShowMessageDialog(
                this,
                "",
                getString(com.nornelor.module.device.R.string.d_distance_too_short),
                arrayOf(getString(com.nornelor.module.device.R.string.d_confirm_exit),
                getString(com.nornelor.module.device.R.string.d_continue_motion))
            ) {
                mBackShow = true
                mBackDialog = it
            }
                .flatMap {
                    // The chosen button is kept outside the chain, so onError still knows whether
                    // the user chose to exit.
                    btn = it
                    Single.just(btn)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Int> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        FedToast.toastMessage(e.message ?: "")
                        mBackShow = false
                        if (btn == 0) {
                            goBack()
                            statisticReturn()
                        } else {
                            resumeVideoAndData()
                        }
                    }

                    override fun onSuccess(t: Int) {
                        mBackShow = false
                        // Button 0 exits with a play_finish result. Any other button resumes,
                        // still subject to the other pause flags.
                        if (t == 0) {
                            goBack()
                            statisticReturn()
                        } else {
                            resumeVideoAndData()
                        }
                    }

                })
        } else {
            // Results are observed on the IO scheduler, so the Realm lookups and reports run off
            // the main thread. Button 1 continues without reporting; any other button detaches the
            // data callback and settles.
            DialogUtils.rxShowMessageDialog(
                this,
                "",
                getString(com.nornelor.module.device.R.string.d_confirm_stop_motion),
                arrayOf(getString(com.nornelor.module.device.R.string.d_finish_motion),
                getString(com.nornelor.module.device.R.string.d_continue_ride))
            ) {
                mBackShow = true
                mBackDialog = it
            }
                .observeOn(Schedulers.io())
                .flatMap {
                    btn = it
                    if (it == 1) {
                        Single.just(Pair<Int, EllipticMotionRecord?>(it, null))
                    } else {
                        removeBleCallback()
                        // A missing summary turns into an error, which the error handler below
                        // treats as an exit.
                        val summaryData = mViewModel.realData.value ?: run {
                            return@flatMap Single.error<Pair<Int, EllipticMotionRecord?>>(
                                Exception("Elliptic summary data is null")
                            )
                        }
                        reportSettlementData().flatMap { record ->
                            Single.just(Pair<Int, EllipticMotionRecord?>(btn, record))
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Pair<Int, EllipticMotionRecord?>> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    // On error, the message is shown. Continue resumes; any other choice still
                    // leaves the screen without a report.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        TipDialog.show(e.message, WaitDialog.TYPE.ERROR)
                        mBackShow = false
                        if (btn == 1) {
                            resumeVideoAndData()
                        } else {
                            goBack()
                            statisticReturn()
                        }
                    }

                    override fun onSuccess(t: Pair<Int, EllipticMotionRecord?>) {
                        WaitDialog.dismiss()
                        val btn = t.first
                        val record = t.second
                        mBackShow = false
                        // Only the finish path carries a record. It marks the user as having
                        // trained, then opens the motion detail screen, which also finishes this
                        // activity.
                        if (btn == 1) {
                            resumeVideoAndData()
                        } else {
                            record?.let {
                                AppContext.get().getUserPrefs()?.put(
                                    "SATISFY_HAS_TRAINED", true
                                )
                                goMotionDetail(record.seq_num)
                            }
                            statisticReturn()
                        }
                    }

                })
        }
    }

    /**
     * Presses are ignored while the reconnect panel is up. When connected, the session pauses and
     * the exit dialog decides the outcome. When disconnected, a session of 100 or more settles
     * directly and opens its detail, and a shorter one just closes.
     */
    override fun onBackPressed() {
        if (mDisconnectShow) return
        val bleManager = getBleManager(BleDevice.Elliptic)
        if (bleManager != null && bleManager.isConnected()) {
            pauseVideoAndData()
            finishMoveAndReport()
        } else {
            val summaryData = mViewModel.realData.value

            if ((summaryData?.totalDistance ?: 0) >= 100) {
                reportSettlementData()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<EllipticMotionRecord> {
                        override fun onSubscribe(d: Disposable) {
                            WaitDialog.show(com.nornelor.module.device.R.string.d_settlement)
                            addSubscription(d)
                        }

                        override fun onSuccess(t: EllipticMotionRecord) {
                            WaitDialog.dismiss()
                            AppContext.get().getUserPrefs()?.put(
                                "SATISFY_HAS_TRAINED", true
                            )
                            goMotionDetail(t.seq_num)
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            TipDialog.show(e.message, WaitDialog.TYPE.ERROR)
                            goBack()
                        }

                    })
            } else {
                goBack()
            }
            // In the disconnected branch, the return event is sent as soon as settlement starts,
            // whatever its outcome.
            statisticReturn()
        }
    }

    /**
     * A negative playFinish means it is derived from the remaining time: 1 if three minutes or
     * more remain, otherwise 2. For example, duration 1800000 and position 1500000 leave 300000
     * ms, which gives 1.
     */
    internal fun goMotionDetail(seqNum: String, playFinish: Int = -1) {
        val position = mBinding.detailPlayer.currentPositionWhenPlaying
        val playFinish = if (playFinish < 0) {
            if ((mBinding.detailPlayer.duration - position) >= 3 * 60 * 1000) 1 else 2
        } else playFinish
        ARouter.getInstance()
            .build(RouteTable().buildEllipticMotionDetail(seqNum, playFinish))
            .navigation()
        finish()
    }

    /**
     * Returns RESULT_OK with a play_finish extra to the caller. A negative argument derives it: 0
     * when the duration is unknown (zero or less), 1 with three minutes or more left, otherwise 2.
     */
    internal fun goBack(playFinish: Int = -1) {
        val position = mBinding.detailPlayer.currentPositionWhenPlaying
        val duration = mBinding.detailPlayer.duration
        val playFinish = if (playFinish < 0) {
            if (duration <= 0) {
                0
            } else {
                if ((duration - position) >= 3 * 60 * 1000) 1 else 2
            }
        } else playFinish

        val intent = Intent()
        intent.putExtra("play_finish", playFinish)
        setResult(RESULT_OK, intent)
        finish()
    }

    // body is empty; the event is sent by the statistic aspect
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
    internal fun statisticAutoResistance() {
    }

    /**
     * Lets the layout extend under the navigation bar and makes that bar transparent for the
     * full-screen player.
     */
    override fun initStatusBar() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        window.navigationBarColor = resources.getColor(R.color.transparent)
    }

    /**
     * Only the elliptic device is used. Element 0 of this array is what getStatisticParams and the
     * device info queries look up.
     */
    override fun initBleService(): Array<BleDevice> {
        return arrayOf(BleDevice.Elliptic)
    }

    /**
     * Syncs the player's BLE indicator with the current connection. If connected, it fetches
     * device info after the default 2 s delay and starts motion, which attaches the data callback.
     */
    override fun onServiceConnected(bleManager: IBleManager) {
        mViewModel.isConnected.postValue(bleManager.isConnected())
        mBinding.detailPlayer.setBleConnect(bleManager.isConnected())
        if (bleManager.isConnected()) {
            getSerialNumAndFirmwareVersion()
            startMotion(bleManager)
        }
    }

    /**
     * Posted to the handler, so the check runs on the UI thread after any earlier toggles.
     * clickStartIcon toggles playback, which is why it is tapped only while playing.
     */
    private fun pauseVideoAndData() {
        mHandler.post {
            if (mBinding.detailPlayer.currentState == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING) {
                mBinding.detailPlayer.clickStartIcon()
            }
        }
    }

    /**
     * Acts only on a paused player. Without force, any of the four flags keeps it paused; for
     * example, after a user pause, onResume leaves the video stopped. The play button passes force
     * to override them.
     */
    private fun resumeVideoAndData(force: Boolean = false) {
        mHandler.post {
            if (mBinding.detailPlayer.currentState == StandardGSYVideoPlayer.CURRENT_STATE_PAUSE) {
                if (force || (!mActivityPause && !mUserPause && !mDisconnectShow && !mBackShow)) {
                    mBinding.detailPlayer.clickStartIcon()
                }
            }
        }
    }


    /**
     * Waits delayMillis on the main scope, then queries the serial number and then the version in
     * sequence. The serial is stored even if the version query later fails.
     */
    private fun getSerialNumAndFirmwareVersion(delayMillis: Long = 2000) {
        val bleManager = getBleManager(initBleService()[0])
        if (bleManager != null) {
            Single.create<Boolean> { result ->
                mainScope.launch(Dispatchers.Main) {
                    delay(delayMillis)
                    result.onSuccess(true)
                }
            }.flatMap {
                XLog.d("getSerialNum start")
                bleManager.getSerialNum()
            }.flatMap {
                XLog.d("getSerialNum $it")
                mSerialNum = it
                XLog.d("getFirmwareVersion start")
                bleManager.getVersion()
            }
                .subscribe(object : SingleObserver<String> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onError(e: Throwable) {
                        XLog.e("getSerialNum or getFirmwareVersion onError")
                        e.printStackTrace()
                    }

                    override fun onSuccess(t: String) {
                        XLog.d("getFirmwareVersion $t")
                        mFirmwareVersion = t
                    }

                })
        }
    }

    /**
     * Same delayed pattern as above, but it queries only the version and stores it in
     * mFirmwareVersion.
     */
    private fun getFirmwareVersion(delayMillis: Long = 2000) {
        val bleManager = getBleManager(initBleService()[0])
        if (bleManager != null) {
            Single.create<Boolean> { result ->
                mainScope.launch(Dispatchers.Main) {
                    delay(delayMillis)
                    result.onSuccess(true)
                }
            }.flatMap {
                XLog.d("getFirmwareVersion getFirmwareVersion getFirmwareVersion start")
                bleManager.getVersion()
            }
                .subscribe(object : SingleObserver<String> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onError(e: Throwable) {
                        XLog.e("getFirmwareVersion getFirmwareVersion getFirmwareVersion onError")
                        e.printStackTrace()
                    }

                    override fun onSuccess(t: String) {
                        XLog.d("getFirmwareVersion getFirmwareVersion getFirmwareVersion $t")
                        mFirmwareVersion = t
                    }

                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops any pending delay, so a device info query waiting on it never
        // starts.
        mainScope.cancel()
        removeBleCallback()
        mBinding.detailPlayer.release()
    }

    override fun enableBleManager() = true

    override fun enableRealm() = true

    /**
     * The annotation reports this start event with device_type elliptical. The course_id and PID
     * values are added by getStatisticParams.
     */
    @StatisticAfter(
        eventId = "A005014", keys = ["device_type"], values = ["elliptical"]
    )
    override fun onStart() {
        super.onStart()
    }

    /**
     * Extends the base parameters. For A005014 it adds course_id and the connected device's PID,
     * which is blank without device info. For A005008 it adds course_id, the connection state and
     * the course device, which is always elliptical because initBleService lists only that type.
     */
    override fun getStatisticParams(
        eventID: String,
        vararg args: Any
    ): MutableMap<String, Any> {
        val params = super.getStatisticParams(eventID, *args) as MutableMap<String, Any>
        val bleManager = getBleManager(initBleService()[0])
        val info = bleManager?.getExtraData("EXTRA_DATA_DEVICE_ITEM") as DeviceInfo?
        when (eventID) {
            "A005014" -> {
                params["course_id"] = courseId
                params["PID"] = (info?.pid ?: "")
            }
            "A005008" -> {
                params["course_id"] = courseId
                val bleManager = getBleManager(initBleService()[0])
                params["device_connect"] =
                    (bleManager != null && bleManager.isConnected()).toString()
                params["course_device"] = when (initBleService()[0]) {
                    BleDevice.BIKE -> "bike"
                    BleDevice.Rower -> "rower"
                    BleDevice.Elliptic -> "elliptical"
                    BleDevice.SLIDE -> "slide"
                }
            }
        }
        return params
    }

    override fun enableCheckTimeDialog() = true
}
