/*
 * Runs a video-guided indoor bike course. It loads the course, inflates either the AI dashboard or
 * the free dashboard into a view stub, plays the course video, and gathers real-time bike samples
 * over BLE into the view model's summary. Playback and data collection are paused and resumed
 * together by clicking the player's start button, and a main-thread handler watches for
 * inactivity. A session ends through the back button, a BLE disconnect, video completion or the
 * inactivity timeout. Each path settles the summary through reportSettlementData when distance
 * reaches 100, may open the record detail screen, and then calls finish, which releases the
 * player.
 */
package com.nornelor.module.device.bike.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.Callback
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.ble.sdk.api.MsgBleConnectChange
import com.nornelor.ble.sdk.api.model.IndoorBikeData
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.dialog.AutoDismissMessageDialog
import com.nornelor.feature.base.dialog.DialogUtils
import com.nornelor.feature.base.module.course.SingleCourseInfo
import com.nornelor.feature.base.module.course.Stage
import com.nornelor.feature.base.module.record.Content
import com.nornelor.feature.base.module.record.DetailContent
import com.nornelor.module.device.R
import com.nornelor.module.device.bike.viewmodel.BikeFreeModeVModel
import com.nornelor.module.device.bike.viewmodel.BikeSummaryData
import com.nornelor.module.device.bike.viewmodel.DataItem
import com.nornelor.module.device.cloud.entity.BikeMotionRecord
import com.nornelor.module.device.cloud.entity.BikeMotionRecordDetail
import com.nornelor.module.device.databinding.ActivityBikeCourseFreeModeBinding
import com.nornelor.module.device.databinding.LayoutCourseBikeAiDashboardBinding
import com.nornelor.module.device.databinding.LayoutCourseBikeFreeDashboardBinding
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.shuyu.v2.AbsVideoAllCallBack
import com.shuyu.v2.builder.GSYVideoOptionBuilder
import com.shuyu.v2.listener.GSYVideoProgressListener
import com.shuyu.v3.video.StandardGSYVideoPlayer
import io.reactivex.CompletableObserver
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt

/**
 * Relies on the base class for mBinding, getBleManager and addSubscription, and overrides its BLE
 * hooks so that the session starts once the bike service is bound.
 */
class BikeCourseFreeModeActivity : BaseViewBindingActivity<ActivityBikeCourseFreeModeBinding>() {

    @JvmField
    var courseId: String = ""
    /**
     * True only while a back press has paused a playing video. The dialog outcomes in
     * finishMoveAndReport resume playback only when it is set, and then clear it.
     */
    private var mOnBackPause = false

    /**
     * Set by onPause when it paused a playing video, so onResume resumes only playback that it
     * stopped itself.
     */
    private var mOnActivityPause = false

    private var mInfoDialog: CustomDialog? = null
    private var mBackDialog: CustomDialog? = null
    /**
     * Non-null exactly while the inactivity prompt is shown. dismissSleepDialog uses it as the
     * flag that decides whether to resume playback.
     */
    private var mSleepDialog: AutoDismissMessageDialog? = null
    /**
     * Pause flag passed with each BLE sample to addDataItem. The player state listener is shared
     * with the BLE data callback, and it sets this flag for AI courses only.
     */
    private val mDataPause = AtomicBoolean(false)

    private val mViewModel: BikeFreeModeVModel by lazy {
        ViewModelProvider(this)[BikeFreeModeVModel::class.java]
    }

    /**
     * Main-looper handler that runs the inactivity check for MSG_SLEEP. It also posts the delayed
     * start, the pause and resume clicks, and the delayed finish.
     */
    private val mHandler = object: Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_SLEEP) {
                dismissSleepDialog()
                // The prompt is shown only while the bike is connected, and a null manager counts
                // as disconnected. Dismissing an old sleep dialog first posts a resume, and
                // pauseVideoAndData posts after it, so the net result on the main queue is a
                // paused video.
                val b = getBleManager(BleDevice.INDOOR_BIKE)?.isConnected() ?: false
                if (b) {
                    dismissInfoDialog()
                    dismissBackDialog()
                    pauseVideoAndData()
                    // Auto-dismiss prompt. If the user does not close it within 60 * 1000 ms, the
                    // auto action stops the bike and settles through finishMoveAndReportForSleep.
                    mSleepDialog = DialogUtils.showAutoDismissMessageDialog(
                        this@BikeCourseFreeModeActivity,
                        getString(R.string.d_sleep_prompt, 3),
                        getString(R.string.d_auto_finish), {
                        false
                    }, 60 * 1000, {
                        finishMoveAndReportForSleep()
                        true
                    })
                }
            }
        }
    }

    /**
     * Binding of whichever dashboard initUI inflated. Every cast elsewhere assumes its type
     * matches the course's is_ai() value: the AI layout for 1 and the free layout otherwise.
     */
    var mStubBinding: ViewBinding? = null

    companion object {
        const val MSG_SLEEP = 100
    }
    /**
     * The fullscreen flag is set and the route extras are injected before super.onCreate, so
     * courseId is filled by the time loadDetail uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)

        mViewModel.loadDetail(courseId)

        mBinding.detailPlayer.backButton.setOnClickListener { onBackPressed() }

        // The dashboard observers are registered inside the course-info observer. That way the
        // view stub is already inflated and mStubBinding is set before any of them casts it.
        mViewModel.getCourseInfo().observe(this) {
            if (it != null) {
                initUI(it)

                // 初始化视频
                initVideo(it)

                // Writes the resistance text into the field of the dashboard that matches the
                // course type.
                mViewModel.getDashboardResistanceLevel().observe(this) {
                    if (it != null) {
                        val courseInfo = mViewModel.getCourseInfo().value
                        if (courseInfo != null) {
                            if (courseInfo.is_ai() == 1) {
                                (mStubBinding as LayoutCourseBikeAiDashboardBinding).tvResistanceCurValue.text = it
                            } else {
                                (mStubBinding as LayoutCourseBikeFreeDashboardBinding).tvResistanceValue.text = it
                            }
                        }
                    }
                }

                // The target resistance appears only on the AI dashboard, prefixed with a slash so
                // it reads as current/target.
                mViewModel.getDashboardResistanceTarget().observe(this) {
                    val courseInfo = mViewModel.getCourseInfo().value
                    if (courseInfo?.is_ai() == 1) {
                        (mStubBinding as LayoutCourseBikeAiDashboardBinding).tvResistanceTargetValue.text = "/${it}"
                    }
                }

                // Copies the formatted speed, power, calorie, cadence and distance strings into
                // the same-named fields of whichever dashboard is inflated.
                mViewModel.getDashboardData().observe(this) { data ->
                    if (data != null) {
                        val courseInfo = mViewModel.getCourseInfo().value
                        if (courseInfo != null) {
                            if (courseInfo.is_ai() == 1) {
                                (mStubBinding as LayoutCourseBikeAiDashboardBinding).let {
                                    it.tvSpeedValue.text = data.speedValue
                                    it.tvPowerValue.text = data.powerValue
                                    it.tvCalorieValue.text = data.calorieValue
                                    it.tvCadenceValue.text = data.cadenceValue
                                    it.tvDistanceValue.text = data.distanceValue
                                }
                            } else {
                                (mStubBinding as LayoutCourseBikeFreeDashboardBinding).let {
                                    it.tvSpeedValue.text = data.speedValue
                                    it.tvPowerValue.text = data.powerValue
                                    it.tvCalorieValue.text = data.calorieValue
                                    it.tvCadenceValue.text = data.cadenceValue
                                    it.tvDistanceValue.text = data.distanceValue
                                }
                            }
                        }
                    }
                }
            }
        }

        registerBleDisconnect()
    }

    /**
     * Builds the player for the course. It picks a play URL, loads the cover thumbnail and wires
     * the completion and state listeners. For AI courses it adds a progress listener that drives
     * stage prompts and resistance. The player is built only when course info is present in the
     * view model.
     */
    private fun initVideo(courseInfo: SingleCourseInfo) {
        val ivThumb = ImageView(this)
        val thumbUrl = courseInfo.detail_cover_uri ?: ""
        var playUrl = ""
        // Takes the first URL of each transcode entry in order and stops at the first non-blank
        // one. If every entry is blank, playUrl stays blank.
        courseInfo.video_info?.transcode_list?.let { list ->
            for (e in list) {
                playUrl = e.urls?.urls?.getOrNull(0) ?: ""
                if (playUrl.isNotBlank()) {
                    break
                }
            }
        }
        // Falls back to the first original URL when no transcode URL was usable.
        if (playUrl.isBlank()) {
            playUrl = courseInfo.video_info?.ori_urls?.urls?.getOrNull(0) ?: ""
        }
        loadCover(ivThumb, thumbUrl)
        val builder = GSYVideoOptionBuilder()
            .setThumbImageView(ivThumb)
            .setUrl(playUrl)
            .setCacheWithPlay(true)
            .setVideoTitle(" ")
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setShowFullAnimation(true)
            .setNeedLockFull(true)
            .setSeekRatio(1F)
            .setReleaseWhenLossAudio(false)
            .setVideoAllCallBack(mVideoCallback)
            .setGSYStateUiListener { state ->
                val courseInfo = mViewModel.getCourseInfo().value
                // For AI courses, samples are flagged as paused while the video is paused.
                when(state) {
                    // 播放中
                    StandardGSYVideoPlayer.CURRENT_STATE_PLAYING -> {
                        if (courseInfo?.is_ai() == 1) {
                            mDataPause.set(false)
                        }
                    }

                    // 已暂停
                    StandardGSYVideoPlayer.CURRENT_STATE_PAUSE -> {
                        if (courseInfo?.is_ai() == 1) {
                            mDataPause.set(true)
                        }
                    }
                }
            }

        val courseInfo = mViewModel.getCourseInfo().value
        if (courseInfo != null) {
            if (courseInfo.is_ai() == 1) {
                builder.setGSYVideoProgressListener(object : GSYVideoProgressListener {
                    // This cast matches only because the listener is attached for AI courses,
                    // which is when initUI inflated the AI dashboard.
                    private val binding = mStubBinding as LayoutCourseBikeAiDashboardBinding
                    private var prePosition = 0L
                    // Stage last acted on. Resistance changes and the slide-in animation run only
                    // when the matched stage differs from it.
                    private var currStage: Stage? = null
                    override fun onProgress(
                        progress: Long,
                        secProgress: Long,
                        currentPosition: Long,
                        duration: Long
                    ) {
                        // interval_range is "start,end", with each part in "min:sec" form. parseMs
                        // returns seconds, so multiplying by 1000 gives milliseconds to compare
                        // with currentPosition. Example: "01:00,02:00" matches 60000 ≤ position <
                        // 120000. Malformed ranges never match.
                        mViewModel.getCourseInfo().value?.stage_list?.let { list ->
                            // 按照current_position查找命中的stage
                            val stage = list.find { stage ->
                                val split = stage.interval_range.split(",")
                                if (split.size < 2) {
                                    return@find false
                                }
                                val begin = try { parseMs(split[0]) * 1000 } catch (e: Exception) { return@find false }
                                val end = try { parseMs(split[1]) * 1000 } catch (e: Exception) { return@find false }
                                if (begin <= currentPosition && currentPosition < end) {
                                    return@find true
                                } else {
                                    return@find false
                                }
                            }
                            if (stage != null) {
                                // The tip shows the stage prompt and the seconds left in the
                                // stage. At position 90000 with end "02:00", that is (120000 −
                                // 90000) / 1000 = 30s.
                                mBinding.resistanceTip.text =
                                    "${stage.full_prompt} / ${(1.0f * (stage.let {
                                        parseMs(it.interval_range.split(",")[1]) * 1000
                                    } - currentPosition) / 1000).roundToInt()}s"
                                if (currStage != stage) {
                                    currStage = stage
                                    // On a new stage, its resistance is published as the target; 0
                                    // is used when the resistance text is not an integer.
                                    mViewModel.resistanceTarget.value = try {
                                        stage.resistance.toInt()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        0
                                    }
                                    // Resistance is sent to the bike only while the AI icon is
                                    // selected and the bike is connected. Failures are only
                                    // printed.
                                    if (binding.iconAi.isSelected) {
                                        // 设置阻力
                                        val manager = getBleManager(BleDevice.INDOOR_BIKE)
                                        if (manager != null) {
                                            if (manager.isConnected()) {
                                                try {
                                                    manager.setBikeResistanceLevel(stage.resistance.toInt()).subscribe(object :CompletableObserver {
                                                        override fun onSubscribe(d: Disposable) {
                                                            addSubscription(d)
                                                        }

                                                        override fun onComplete() { }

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
                                    // The tip fades from transparent to opaque while sliding 500
                                    // px in from the right, both over 500 ms, once per stage
                                    // change.
                                    val anim1 = ObjectAnimator.ofFloat(mBinding.resistanceTip, "alpha", 0f, 1f)
                                    val anim2 = ObjectAnimator.ofFloat(mBinding.resistanceTip, "translationX", 500f, 0f)

                                    val animSet = AnimatorSet()
                                    animSet.play(anim1).with(anim2)
                                    animSet.duration = 500
                                    animSet.start()
                                }
                            } else {
                                // Outside every stage, the tip is cleared and the target resets to
                                // 0.
                                mBinding.resistanceTip.text = ""
                                mViewModel.resistanceTarget.value = 0
                            }
                        }
                        prePosition = currentPosition
                    }
                })
            }
            builder.build(mBinding.detailPlayer)
        }

    }

    /**
     * Inflates the dashboard chosen by is_ai(). A view stub can inflate only once, so this must
     * run only once per activity. AI mode starts with the auto-resistance icon selected, and each
     * tap toggles it. Free mode gets plus and minus buttons that send a new level to the bike.
     */
    private fun initUI(courseInfo: SingleCourseInfo) {
        if (courseInfo.is_ai() == 1) {
            // ai 模式
            mBinding.viewStub.layoutResource = R.layout.layout_course_bike_ai_dashboard
            val binding = LayoutCourseBikeAiDashboardBinding.bind(mBinding.viewStub.inflate())
            mStubBinding = binding

            binding.iconAi.isSelected = true
            binding.iconAi.setOnClickListener {
                binding.iconAi.isSelected = !binding.iconAi.isSelected
            }

        } else {
            // 普通模式
            mBinding.viewStub.layoutResource = R.layout.layout_course_bike_free_dashboard
            val binding = LayoutCourseBikeFreeDashboardBinding.bind(mBinding.viewStub.inflate())
            mStubBinding = binding

            binding.resistanceAdd.setOnClickListener {
                val manager = getBleManager(BleDevice.INDOOR_BIKE)
                if (manager != null) {
                    // The next level is one above the last reported level, held within 1..32: 31 →
                    // 32, 32 → 32, and with no reading yet 0 → 1.
                    val level = mViewModel.resistanceLevel.value ?: 0
                    val newLevel = if (level + 1 <= 32) level + 1 else 32
                    manager.setBikeResistanceLevel(if (newLevel >= 1) newLevel else 1)
                        .observeOn(AndroidSchedulers.mainThread())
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
            binding.resistanceMinus.setOnClickListener {
                val manager = getBleManager(BleDevice.INDOOR_BIKE)
                if (manager != null) {
                    // One below the last reported level, held within 1..32: 5 → 4, 1 → 1 and 40 →
                    // 32.
                    val level = mViewModel.resistanceLevel.value ?: 0
                    val newLevel = if (level - 1 > 32) 32 else level - 1
                    manager.setBikeResistanceLevel(if (newLevel < 1) 1 else newLevel)
                        .observeOn(AndroidSchedulers.mainThread())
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
        }
    }

    /**
     * Shows the loading placeholder at once, then lets Glide load the cover with center crop,
     * falling back to the error drawable. frame(3000000) is in microseconds, so for a video URL it
     * picks the frame at 3 s.
     */
    private fun loadCover(imageView: ImageView, url: String) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(com.nornelor.feature.base.R.drawable.b_ic_default_loading_img)
        Glide.with(applicationContext)
            .setDefaultRequestOptions(
                RequestOptions()
                    .frame(3000000)
                    .centerCrop()
                    .error(com.nornelor.feature.base.R.drawable.b_ic_default_img)
                    .placeholder(com.nornelor.feature.base.R.drawable.b_ic_default_loading_img)
            )
            .load(url)
            .into(imageView)
    }

    /**
     * When the video ends on its own, the session is settled only if a summary exists and its
     * distance is at least 100; otherwise the screen just closes. After a successful report, the
     * summary is replaced with an empty BikeSummaryData and the record detail opens before
     * finishing. A failed report still finishes.
     */
    private val mVideoCallback = object : AbsVideoAllCallBack() {
        override fun onAutoComplete(url: String?, vararg objects: Any?) {
            val summary = mViewModel.realData.value
            if (summary == null) {
                finish()
            } else {
                // 距离不满足结算条件也直接退出
                if (summary.totalDistance < 100) {
                    finish()
                } else {
                    // 结算
                    reportSettlementData(summary)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SingleObserver<BikeMotionRecord> {
                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d)
                            }

                            override fun onSuccess(t: BikeMotionRecord) {
                                mViewModel.realData.postValue(BikeSummaryData())
                                // jump to detail
                                ARouter.getInstance().build(RouteTable.buildBikeMotionDetail(t.seq_num)).navigation()
                                finish()
                            }

                            override fun onError(e: Throwable) {
                                finish()
                            }
                        })
                }
            }
        }
    }

    /**
     * Receives real-time bike samples while startMotion has it registered.
     */
    private val mBleDataCallback = object : Callback<IndoorBikeData, IndoorBikeData>() {
        override fun onRealData(data: IndoorBikeData) {
            // 视频已播放时间
            val videoTime = (mBinding.detailPlayer.currentPositionWhenPlaying / 1000).toInt()
            val item = DataItem(data, videoTime)
            // postValue allows this to run off the main thread. The free dashboard's plus and
            // minus buttons read this level.
            mViewModel.resistanceLevel.postValue(data.mResistanceLevel)
            val summary = mViewModel.realData.value
            if (summary != null) {
                // Each sample is added with the current pause flag. Only a nonzero result
                // republishes the summary, closes any sleep prompt that is showing, and restarts
                // the 3 * 60 * 1000 ms inactivity timer.
                val mark = summary.addDataItem(item, mDataPause.get())
                if (mark != 0) {
                    mViewModel.realData.postValue(summary)
                    mHandler.removeMessages(MSG_SLEEP)
                    dismissSleepDialog()
                    mHandler.sendEmptyMessageDelayed(MSG_SLEEP, 3 * 60 * 1000L)
                }
            }
        }

        override fun onSettlementData(data: IndoorBikeData) {

        }
    }

    /**
     * Registers the sample callback, then sends stop, waits 200 ms and sends start/resume, so the
     * bike begins from a stop. Does nothing when the bike is disconnected.
     */
    private fun startMotion(manager: IBleManager) {
        if (manager.isConnected()) {
            manager.addRealDataCallback(mBleDataCallback)
            manager.stopBikeMoving()
                .delay(200, TimeUnit.MILLISECONDS)
                .andThen(manager.startOrResumeBikeMoving())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onComplete() { }
                    override fun onError(e: Throwable) { e.printStackTrace() }
                })
        }
    }

    /**
     * Unregisters the sample callback and cancels any pending inactivity check, so no sleep prompt
     * appears after the session ends.
     */
    private fun stopMotion() {
        getBleManager(BleDevice.INDOOR_BIKE)?.removeRealDataCallback(mBleDataCallback)
        mHandler.removeMessages(MSG_SLEEP)
    }



    /**
     * Listens for connection changes on this event bus key and acts only on indoor bike events;
     * every payload is cast to MsgBleConnectChange. On a disconnect it cancels the inactivity
     * timer, closes the open dialogs and shows the disconnect prompt.
     */
    private fun registerBleDisconnect() {
        LiveEventBus.get<Any>("MSG_BLE_CONNECTED_CHANGED").observe(this) {
            it as MsgBleConnectChange
            if (it.deviceType == BleDevice.INDOOR_BIKE) {
                mViewModel.isConnected().postValue(it.isConnected)
                if (!it.isConnected) {
                    mHandler.removeMessages(MSG_SLEEP)
                    dismissSleepDialog()
                    dismissBackDialog()
                    dismissInfoDialog()
                    showDisconnectDialog()
                }
            }
        }
    }

    /**
     * Closing the sleep prompt always resumes playback. Callers that want the video paused must
     * post their pause afterwards, as the handler does.
     */
    private fun dismissSleepDialog() {
        if (mSleepDialog != null) {
            resumeVideoAndData()
            mSleepDialog?.dismiss()
            mSleepDialog = null
        }
    }
    private fun dismissInfoDialog() {
        mInfoDialog?.let {
            it.dismiss()
            mInfoDialog = null
        }
    }
    private fun dismissBackDialog() {
        mBackDialog?.let {
            it.dismiss()
            mBackDialog = null
        }
    }
    /**
     * Pauses playback and asks whether to end. Button 0 yields (0, null) and playback resumes.
     * Button 1 yields (1, record), where record is null when there is no summary or distance is
     * below 100, so only a settled session opens the detail screen. Any error shows a tip and
     * closes the screen.
     */
    private fun showDisconnectDialog() {
        pauseVideoAndData()
        val message = getString(R.string.d_ble_disconnect_prompt)
        val btnLabels = arrayOf(getString(R.string.d_not_connect), getString(R.string.d_finish_motion))
        DialogUtils.rxShowMessageDialog(null, message, btnLabels, null)
            .flatMap dialogResult@{
                if (it == 0) {
                    return@dialogResult Single.just(Pair<Int, BikeMotionRecord?>(0, null))
                }
                val summary = mViewModel.realData.value
                if (summary == null) {
                    return@dialogResult Single.just(Pair<Int, BikeMotionRecord?>(1, null))
                }
                if (summary.totalDistance < 100) {
                    return@dialogResult Single.just(Pair<Int, BikeMotionRecord?>(1, null))
                }

                reportSettlementData(summary).flatMap {
                    Single.just(Pair<Int, BikeMotionRecord?>(1, it))
                }
            }
            .subscribe(object : SingleObserver<Pair<Int, BikeMotionRecord?>> {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                // The summary is reset before leaving, so a fresh BikeSummaryData replaces the
                // ended session's data.
                override fun onSuccess(t: Pair<Int, BikeMotionRecord?>) {
                    // 重置
                    if (t.first == 1) {
                        mViewModel.realData.postValue(BikeSummaryData())
                        val record = t.second
                        if (record != null) {
                            ARouter.getInstance().build(RouteTable.buildBikeMotionDetail(record.seq_num)).navigation()
                        }
                        finish()
                    } else {
                        resumeVideoAndData()
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    TipDialog.show(e.message, WaitDialog.TYPE.ERROR)
                    finish()
                }
            })
    }

    /**
     * Resumes only when onPause paused a playing video, so a video the user paused stays paused.
     */
    override fun onResume() {
        super.onResume()
        if (mOnActivityPause) {
            resumeVideoAndData()
            mOnActivityPause = false
        }
    }
    override fun onPause() {
        super.onPause()
        if (mBinding.detailPlayer.currentState == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING) {
            mOnActivityPause = true
            pauseVideoAndData()
        }
    }

    /**
     * Stops data collection and releases the player at once, but delays the real finish by 500 ms
     * on the main handler.
     */
    override fun finish() {
        stopMotion()
        // 停止播放，释放资源
        mBinding.detailPlayer.release()
        mHandler.postDelayed({
            super.finish()
        }, 500)
    }

    /**
     * Despite its name, this parses "min:sec" into total seconds: "02:30" gives 2 * 60 + 30 = 150.
     * It throws when there is no colon or when either part is not an integer, and it ignores any
     * parts after the second.
     */
    fun parseMs(time: String): Int {
        val split = time.split(":")
        if (split.size < 2) {
            throw Exception("time format error")
        }
        var min = 0
        try {
            min = split[0].toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            throw Exception("time format error")
        }
        var sec = 0
        try {
            sec = split[1].toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            throw Exception("time format error")
        }
        return min * 60 + sec
    }

    /**
     * Percentage of samples whose cadence falls inside each stage's cadence_range, averaged over
     * the counted stages. Stages with cadence_value ≤ 0 or unparsable ranges are skipped and not
     * counted. Example: two counted stages with 8 of 10 and 5 of 10 samples in range give (0.8 +
     * 0.5) / 2 * 100 = 65. A counted stage with no samples adds 0, and no counted stages gives 0.
     */
    private fun calcCadenceReach(): Float {
        var totalReach = 0.0f
        var reachCount = 0
        val summary = mViewModel.realData.value
        val items = summary?.flatten()
        mViewModel.courseInfo.value?.let {
            val stageList = it.stage_list

            stageList?.forEach { stage ->
                try {
                    if (stage.cadence_value.toInt() <= 0) {
                        return@forEach
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@forEach
                }
                val intervalRange = stage.interval_range.split(",")
                if (intervalRange.size < 2) {
                    return@forEach
                }
                val intervalBeginMs = try { parseMs(intervalRange[0]) } catch (e: Exception) { return@forEach }
                val intervalEndMs = try { parseMs(intervalRange[1]) } catch (e: Exception) { return@forEach }

                val cadenceRange = stage.cadence_range.split(",")
                if (cadenceRange.size < 2) {
                    return@forEach
                }
                val cadenceBegin = try { cadenceRange[0].toFloat() } catch (e: Exception) { return@forEach }
                val cadenceEnd = try { cadenceRange[1].toFloat() } catch (e: Exception) { return@forEach }
                reachCount++
                val stageItems = items?.filter { it.videoTime in intervalBeginMs..<intervalEndMs }
                val stageItemCount = stageItems?.size ?: 0
                val reachStageItemCount = stageItems?.count { it.mInstantaneousCadence in cadenceBegin..cadenceEnd } ?: 0
                totalReach += if (stageItemCount > 0) reachStageItemCount.toFloat() / stageItemCount.toFloat() else 0.0f

            }

        }
        return if (reachCount > 0) (totalReach / reachCount) * 100f else 0.0f
    }

    /**
     * Builds a BikeMotionRecord from the summary. When distance is at least 100, it uploads the
     * record and then its per-sample detail, and emits the record; below 100, the record is
     * returned without any upload. A courseId that is not an integer, or any exception while
     * building, becomes Single.error.
     */
    private fun reportSettlementData(summaryData: BikeSummaryData): Single<BikeMotionRecord> {
        val courseRealityId = try {
            courseId.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            return Single.error(e)
        }

        try {
            // Reach is floored at 0.1 before scaling, so avgReach is at least 100; a reach of 65%
            // becomes 65000.
            val cadenceReach = calcCadenceReach().let { if (it < 0.1f) 0.1f else it }
            val energy = summaryData.totalEnergy
            val deviceId = getBleManager(BleDevice.INDOOR_BIKE)?.device?.address ?: ""
            // The sequence number is the current millis and a random 0..9999, joined by a hyphen.
            val seqNum = "${System.currentTimeMillis()}-${Math.floor(Math.random() * 10000.0).toInt()}"
            // Record time in whole seconds since the epoch, rounded.
            val recordTime = "${((System.currentTimeMillis()) / 1000.0).roundToInt()}"
            val distance = summaryData.totalDistance
            // Average speed is sent multiplied by 1000 and rounded: 23.4567 becomes 23457.
            val avgSpeed = (summaryData.avgSpeed * 1000).roundToInt()
            val avgResistance = summaryData.avgResistance
            val maxResistance = summaryData.maxResistance
            val courseId = courseRealityId
            val avgReach = (cadenceReach * 1000).toInt()
            val courseInfo = mViewModel.courseInfo.value
            // Record type 2 marks an AI course, and 1 marks any other.
            val type = if (courseInfo?.is_ai() == 1) 2 else 1
            val duration = summaryData.elapsedTime

            val record = BikeMotionRecord(
                seqNum,
                deviceId,
                0,
                type,
                duration,
                energy,
                recordTime.toInt(),
                courseId,
                distance,
                avgSpeed,
                avgResistance,
                maxResistance,
                avgReach
            )
            if (record.distance < 100) {
                return Single.just(record)
            } else {
                val detailSeqNum = "${System.currentTimeMillis()}-${Math.floor(Math.random() * 10000.0).toInt()}"
                // Detail rows are numbered from 1 in the summary's flatten order, and speed is
                // also sent multiplied by 1000 and rounded.
                val motionDetails = summaryData.flatten().mapIndexed { index, it ->
                    DetailContent(
                        it.videoTime,
                        index + 1,
                        it.mInstantaneousCadence,
                        it.mInstantaneousPower,
                        (it.mInstantaneousSpeed * 1000).roundToInt(),
                        it.mTotalDistance,
                        it.mResistanceLevel,
                        it.mTotalEnergy
                    )
                }
                val detail = BikeMotionRecordDetail(
                    record.seq_num,
                    detailSeqNum,
                    Content(motionDetails)
                )

                // The detail is uploaded only after the record upload succeeds, and an error in
                // either ends the chain with that error.
                return mViewModel.reportMotionRecord(mutableListOf(record))
                    .flatMap {
                        mViewModel.reportMotionRecordDetail(mutableListOf(detail))
                    }
                    .flatMap {
                        Single.just(record)
                    }
            }
        } catch (e: Exception) {
            return Single.error(e)
        }
    }

    /**
     * Back-press flow while connected. With distance below 100, or no summary, it offers exit or
     * continue; exit stops the bike if connected and finishes. Otherwise it offers finish or
     * continue; finish stops the bike, settles and opens the detail. Choosing continue resumes
     * playback only if the back press paused it. btnIndex keeps the choice so onError can still
     * tell which button was pressed.
     */
    private fun finishMoveAndReport() {
        var btnIndex = -1
        val summary = mViewModel.realData.value
        // 距离太短不结算
        if ((summary?.totalDistance ?: 0) < 100) {
            dismissBackDialog()
            val message = getString(R.string.d_bike_distance_too_short)
            val btnLabels = arrayOf(getString(R.string.d_confirm_exit), getString(R.string.d_continue_motion))
            // The last argument receives the shown dialog, which is kept in mBackDialog so that a
            // disconnect or sleep prompt can close it.
            DialogUtils.rxShowMessageDialog(null, message, btnLabels, {
                mBackDialog = it
            })
                .flatMap {
                    btnIndex = it
                    if (it == 0) {
                        val manager = getBleManager(BleDevice.INDOOR_BIKE)
                        if (manager?.isConnected() == true) {
                            manager.stopBikeMoving().andThen(Single.just(it))
                        } else {
                            Single.just(it)
                        }
                    } else {
                        Single.just(it)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Int> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onSuccess(t: Int) {
                        if (t == 0) {
                            finish()
                        } else {
                            if (mOnBackPause) {
                                resumeVideoAndData()
                                mOnBackPause = false
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        FedToast.toastMessage(e.message ?: "")
                        if (btnIndex == 0) {
                            finish()
                        } else {
                            if (mOnBackPause) {
                                resumeVideoAndData()
                                mOnBackPause = false
                            }
                        }

                    }
                })
        } else {
            // 有有效数据时提示结束运动并结算
            val message = getString(R.string.d_confirm_bike_cancel)
            val btnLabels = arrayOf(getString(R.string.d_finish_motion), getString(R.string.d_continue_ride))
            DialogUtils.rxShowMessageDialog(null, message, btnLabels, {
                    mBackDialog = it
                })
                .observeOn(Schedulers.io())
                .flatMap flatMap@{ index ->
                    btnIndex = index
                    if (index == 1) {
                        Single.just(Pair<Int, BikeMotionRecord?>(index, null))
                    } else {
                        val manager = getBleManager(BleDevice.INDOOR_BIKE) ?: throw Exception("BleManager is null")
                        manager
                            .stopBikeMoving()
                            .andThen(reportSettlementData(
                                mViewModel.realData.value ?: throw Exception("realData is null")
                            ))
                            .flatMap {
                                Single.just(Pair<Int, BikeMotionRecord?>(btnIndex, it))
                            }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Pair<Int, BikeMotionRecord?>>{
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onSuccess(t: Pair<Int, BikeMotionRecord?>) {
                        WaitDialog.dismiss()
                        if (t.first == 1) {
                            if (mOnBackPause) {
                                resumeVideoAndData()
                                mOnBackPause = false
                            }
                        } else {
                            val record = t.second
                            if (record != null) {
                                ARouter.getInstance().build(RouteTable.buildBikeMotionDetail(record.seq_num)).navigation()
                            }
                            finish()
                        }
                    }

                    // If the finish path fails, the screen stays open and shows the error tip.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        TipDialog.show(e.message, WaitDialog.TYPE.ERROR)
                        if (btnIndex == 1 && mOnBackPause) {
                            resumeVideoAndData()
                            mOnBackPause = false
                        }
                    }
                })
        }
    }

    /**
     * Settles after the inactivity timeout. It stops the bike, reports, opens the detail when
     * distance is at least 100, and then finishes. Nothing happens when no manager is available.
     */
    fun finishMoveAndReportForSleep() {
        val manager = getBleManager(BleDevice.INDOOR_BIKE)
        if (manager != null) {
            manager
                .stopBikeMoving()
                .andThen(reportSettlementData(mViewModel.realData.value!!))
                .flatMap {
                    Single.just(Pair(0, it))
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Pair<Int,BikeMotionRecord>> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onSuccess(t: Pair<Int,BikeMotionRecord>) {
                        WaitDialog.dismiss()
                        // jump to bike detail
                        val distance = try { t.second.distance } catch (e: Exception) { 0 }
                        if (distance < 100) {
                            finish()
                        } else {
                            ARouter.getInstance().build(RouteTable.buildBikeMotionDetail(t.second.seq_num)).navigation()
                        }
                        finish()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        TipDialog.show(e.message, WaitDialog.TYPE.ERROR)
                    }
                })
        }
    }

    /**
     * When connected, it pauses a playing video, records that in mOnBackPause, and asks through
     * finishMoveAndReport. When disconnected and distance is at least 100, it settles without
     * asking and finishes after the report; otherwise it finishes at once.
     */
    override fun onBackPressed() {
        val bleManager = getBleManager(BleDevice.INDOOR_BIKE)
        if (bleManager != null && bleManager.isConnected()) {
            if (mBinding.detailPlayer.currentState == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING) {
                mOnBackPause = true
                pauseVideoAndData()
            }
            finishMoveAndReport()
        } else {
            // 设备断开，无需提示强制结算然后退出,距离小于100m退出
            var shouldFinish = true
            val summary = mViewModel.realData.value
            if (summary != null && summary.totalDistance >= 100) {
                // Cleared so the screen stays open until the asynchronous report calls finish.
                shouldFinish = false
                reportSettlementData(summary)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<BikeMotionRecord> {
                        override fun onSubscribe(d: Disposable) {
                            WaitDialog.show(R.string.d_settlement)
                            addSubscription(d)
                        }

                        override fun onSuccess(t: BikeMotionRecord) {
                            WaitDialog.dismiss()
                            // jump to bike detail
                            ARouter.getInstance().build(RouteTable.buildBikeMotionDetail(t.seq_num)).navigation()
                            finish()
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            TipDialog.show(e.message, WaitDialog.TYPE.ERROR)
                            finish()
                        }
                    })
            }
            if (shouldFinish) {
                finish()
            }
        }
    }

    override fun initStatusBar() {
        // 内容布局延伸到导航栏区域
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        window.navigationBarColor = resources.getColor(com.nornelor.feature.base.R.color.transparent)
    }

    /**
     * Only the indoor bike service is requested.
     */
    override fun initBleService(): Array<BleDevice> = arrayOf(BleDevice.INDOOR_BIKE)

    /**
     * After the bike service connects, it waits 500 ms, clicks the player's start button to begin
     * playback, and starts motion.
     */
    override fun onServiceConnected(bleManager: IBleManager) {
        mViewModel.isConnected().postValue(bleManager.isConnected())
        mHandler.postDelayed({
            // 点击播放器
            mBinding.detailPlayer.startButton.performClick()
            startMotion(bleManager)
        }, 500)
    }

    /**
     * Pause and resume both work by clicking the start button, posted to the main handler. Each
     * one checks the player state first so the click never toggles the wrong way; for example,
     * resume does nothing unless the video is paused.
     */
    private fun pauseVideoAndData() {
        mHandler.post {
            if (mBinding.detailPlayer.currentState == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING) {
                mBinding.detailPlayer.startButton.performClick()
            }
        }
    }

    private fun resumeVideoAndData() {
        mHandler.post {
            if (mBinding.detailPlayer.currentState == StandardGSYVideoPlayer.CURRENT_STATE_PAUSE) {
                mBinding.detailPlayer.startButton.performClick()
            }
        }
    }


    override fun enableBleManager(): Boolean = true


}
