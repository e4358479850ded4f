/*
 * Keeps the state of a bike workout screen as LiveData and turns it into display values. Raw
 * inputs such as isConnected, mRealData, the resistance values and mCourseInfo are set from
 * outside. Each MediatorLiveData registers some of them as sources and reruns its update function
 * on any source change, plus once when it is built. Property initializers run in declaration
 * order, so each eager mediator is declared below every source it registers or reads; the two lazy
 * mediators are built on first access. loadDetail fills mCourseInfo, which together with
 * isDeviceReady drives isReady, and the report methods forward records to MotionRepository through
 * io2Main.
 */
package com.nornelor.module.device.bike.viewmodel

import android.app.Application
import android.util.Range
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.NetworkUtils
import com.nornelor.feature.base.exception.NoAvailableException
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.course.ICourseModule
import com.nornelor.feature.base.module.course.SingleCourseInfo
import com.nornelor.feature.base.module.device.DetailReportStatus
import com.nornelor.feature.base.module.device.FtmsMotionRecordDetail
import com.nornelor.feature.base.module.device.ReportRecord
import com.nornelor.feature.base.module.device.ReportStatus
import com.nornelor.feature.base.module.record.Content
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.device.repository.MotionRepository
import com.obsanex.view.format
import io.reactivex.Completable
import io.reactivex.Single
import kotlin.math.ceil
import kotlin.math.roundToInt

class BikeModeVModel(application: Application) : BaseViewModel(application) {

    //是否支持阻力等级调节，默认为否
    val mResistanceLevelSupported = MutableLiveData<Boolean>(false)

    //是否显示阻力等级
    val mShowResistanceLevel: MediatorLiveData<Boolean> by lazy {
        // Built lazily because isConnected is declared further down, and an eager initializer here
        // would run before isConnected is assigned. Shown when disconnected or when levels are
        // supported; connected without level support gives false.
        MediatorLiveData<Boolean>().also {
            it.addSource(isConnected) { _ ->
                updateShowResistanceLevel(it)
            }
            it.addSource(mResistanceLevelSupported) { _ ->
                updateShowResistanceLevel(it)
            }
        }.also {
            // postValue sets the value later on the main thread, so value reads null right after
            // construction.
            updateShowResistanceLevel(it)
        }
    }

    //是否支持设置阻力目标，默认为否
    val mResistanceTargetSettingSupported = MutableLiveData<Boolean>(false)

    //课程数据
    val mCourseInfo = MutableLiveData<SingleCourseInfo>()

    //设备是否已经准备好
    val isDeviceReady = MutableLiveData<Boolean>(false)

    //设备，课程是否已经准备好（设备就绪、课程数据加载成功）
    val isReady: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()
        .also {
            // The initial call below sees a null value and a false ready flag, so isReady starts
            // at false.
            it.addSource(isDeviceReady) { _ ->
                updateIsReady(it)
            }
            it.addSource(mCourseInfo) { _ ->
                updateIsReady(it)
            }
        }
        .also {
            updateIsReady(it)
        }

    //最大阻力整数等级（及设备支持的最大阻力等级）
    val mMaxResistance = MutableLiveData<Int>(0)

    //阻力等级
    val resistanceLevel = MutableLiveData<Int>(0)

    //阻力目标
    val resistanceTarget = MutableLiveData<Int>(0)

    //目标spm范围
    val targetSpmRange = MutableLiveData<Range<Float>>(Range(0F, 0F))

    //顶部导航是否显示
    val mTitleNavigation = MutableLiveData<Boolean>(false)

    //视频是否暂停
    val mVideoPause = MutableLiveData<Boolean>(false)

    //顶部是否显示
    val mFinalTitleShow: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().also {
        // A paused video forces the title to show; otherwise it follows mTitleNavigation. A null
        // in either source counts as false. Values arrive through postValue.
        it.addSource(mVideoPause) { _ ->
            updateFinalTitleShow(it)
        }
        it.addSource(mTitleNavigation) { _ ->
            updateFinalTitleShow(it)
        }
    }.also {
        updateFinalTitleShow(it)
    }

    //最新的运动数据
    val mRealData = MutableLiveData(BikeSummaryData())

    //连接状态(设备是否连接）
    val isConnected: MutableLiveData<Boolean> = object : MutableLiveData<Boolean>(false) {
        // Repeated values are dropped, so every mediator listening to isConnected recomputes only
        // on a real change. Setting false on the initial false is ignored. A post is delivered
        // through this setValue too.
        override fun setValue(value: Boolean) {
            if (this.value != value) {
                super.setValue(value)
            }
        }
    }

    //AI 图标是否显示
    val isAiIconShow: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().also {
        // The icon shows only when connected and target setting is supported, with null treated as
        // false.
        it.addSource(isConnected) { _ ->
            updateAiIconShow(it)
        }
        it.addSource(mResistanceTargetSettingSupported) { _ ->
            updateAiIconShow(it)
        }
    }.also {
        updateAiIconShow(it)
    }

    //是否阻止显示断连提示
    val forbidDisconnectTip = MutableLiveData<Boolean>(false)

    //是否显示断连提示
    val showDisconnectTip: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().also {
        // At construction isConnected is false and the tip is not forbidden, so the tip starts out
        // shown.
        it.addSource(isConnected) { _ ->
            updateShowDisconnectTip(it)
        }
        it.addSource(forbidDisconnectTip) { _ ->
            updateShowDisconnectTip(it)
        }
    }.also {
        updateShowDisconnectTip(it)
    }

    //仪表盘已过时间
    val mDashboardElapsedTime: MediatorLiveData<String> = MediatorLiveData<String>()
        .also {
            it.addSource(mRealData) { _ ->
                updateDashboardElapsedTime(it)
            }
            it.addSource(isConnected) { _ ->
                updateDashboardElapsedTime(it)
            }
        }
        .also {
            updateDashboardElapsedTime(it)
        }

    //仪表盘阻力目标
    val dashboardResistanceTarget: MediatorLiveData<String> = MediatorLiveData<String>().also {
        // mResistanceLevelSupported and mCourseInfo are read by the update but are not sources, so
        // a change to them alone does not refresh this text.
        it.addSource(resistanceTarget) { _ ->
            updateDashboardResistanceTarget(it)
        }
        it.addSource(mMaxResistance) { _ ->
            updateDashboardResistanceTarget(it)
        }
        it.addSource(isConnected) { _ ->
            updateDashboardResistanceTarget(it)
        }
    }.also {
        updateDashboardResistanceTarget(it)
    }

    //仪表盘阻力等级
    val dashboardResistanceLevel: MediatorLiveData<String> by lazy {
        // Unlike mShowResistanceLevel, every source here is declared above, yet this mediator is
        // still built only on first access.
        MediatorLiveData<String>()
            .also {
                it.addSource(resistanceLevel) { _ ->
                    updateDashboardResistanceLevel(it)
                }
                it.addSource(isConnected) { _ ->
                    updateDashboardResistanceLevel(it)
                }
            }
            .also {
                updateDashboardResistanceLevel(it)
            }
    }

    //仪表盘数据
    val dashboardData: MediatorLiveData<DashboardData> = MediatorLiveData<DashboardData>()
        .also {
            it.addSource(mRealData) { _ ->
                updateDashboardData(it)
            }
            it.addSource(isConnected) { _ ->
                updateDashboardData(it)
            }
        }
        .also {
            updateDashboardData(it)
        }

    /**
     * Created on the first report call.
     */
    private val mMotionRepository by lazy { MotionRepository() }

    override fun onCleared() {
        super.onCleared()
        // Replaces the latest data with a fresh BikeSummaryData. postValue applies it later on the
        // main thread.
        mRealData.postValue(BikeSummaryData())
    }

    fun reportMotionRecord(records: List<ReportRecord>): Single<List<ReportStatus>> {
        // Every report call in this class passes the same "2" argument.
        return mMotionRepository.reportMotionRecord(records, "2").io2Main()
    }

    fun reportMotionRecordDetail(records: List<FtmsMotionRecordDetail<Content>>): Single<List<DetailReportStatus>> {
        return mMotionRepository.reportMotionRecordDetail(records, "2").io2Main()
    }

    fun reportMotionRecord(record: ReportRecord): Single<ReportStatus> {
        // Wraps the single record in a list. If the response list is empty, it returns a
        // ReportStatus built from the record's seq number and 0.
        return mMotionRepository.reportMotionRecord(mutableListOf(record), "2")
            .map { it.getOrNull(0) ?: ReportStatus(record.getSeqNum(), 0) }
            .io2Main()
    }

    fun reportMotionRecordDetail(record: FtmsMotionRecordDetail<Content>): Single<DetailReportStatus> {
        // Same as above, using detail_seq_num for the fallback.
        return mMotionRepository.reportMotionRecordDetail(mutableListOf(record), "2")
            .map { it.getOrNull(0) ?: DetailReportStatus(record.detail_seq_num, 0) }
            .io2Main()
    }

    fun loadDetail(courseId: String): Completable {
        // The router lookup and the cast run when loadDetail is called, not when the result is
        // subscribed.
        return (ARouter.getInstance()
            .build("/course/CourseService")
            .navigation() as ICourseModule)
            .let { courseModule ->
                Completable.create {
                    // Checked at subscription. On error, andThen never subscribes the detail
                    // request. On success the course is posted to mCourseInfo, which feeds
                    // isReady, and the value is then dropped.
                    if (NetworkUtils.isConnected()) {
                        it.onComplete()
                    } else {
                        it.onError(NoAvailableException("no connected network"))
                    }
                }.andThen(courseModule.getCourseDetail("2", courseId))
                    .doOnSuccess { data -> mCourseInfo.postValue(data) }
                    .ignoreElement()
            }.io2Main()
    }

    private fun updateShowResistanceLevel(showResistanceLevel: MediatorLiveData<Boolean>) {
        val isConnected = isConnected.value ?: false
        val resistanceLevelSupported = mResistanceLevelSupported.value ?: false
        // Example: connected with levels unsupported gives !true || false = false; disconnected
        // always gives true.
        showResistanceLevel.postValue(!isConnected || resistanceLevelSupported)
    }

    private fun updateIsReady(isReady: MediatorLiveData<Boolean>) {
        val isDeviceReady = isDeviceReady.value ?: false
        // Any non-null course counts as loaded.
        val isCourseInfoReady = mCourseInfo.value != null
        val ready = isDeviceReady && isCourseInfoReady
        // Only sets on change. The comparison reads the current value.
        if (ready != isReady.value) {
            // setValue is allowed only on the main thread, so both this update and its first call
            // from the initializer must run there.
            isReady.value = ready
        }
    }

    private fun updateFinalTitleShow(finalShow: MediatorLiveData<Boolean>) {
        val show = if (mVideoPause.value == true) {
            true
        } else {
            mTitleNavigation.value == true
        }
        finalShow.postValue(show)
    }

    private fun updateAiIconShow(isAiIconShow: MediatorLiveData<Boolean>) {
        val isConnected = isConnected.value ?: false
        val resistanceTargetSettingSupported = mResistanceTargetSettingSupported.value ?: false
        val aiSupported = isConnected && resistanceTargetSettingSupported
        isAiIconShow.postValue(aiSupported)
    }

    private fun updateShowDisconnectTip(showDisconnectTip: MediatorLiveData<Boolean>) {
        val forbidTip = forbidDisconnectTip.value == true
        // A null connection state counts as disconnected.
        showDisconnectTip.value = !forbidTip && isConnected.value != true
    }

    private fun updateDashboardElapsedTime(dashboardElapsedTime: MediatorLiveData<String>) {
        val elapsedTime = mRealData.value?.elapsedTime ?: 0
        // The total is split by 60 into minute and second, each padded to two digits: 754 gives
        // "12:34", 65 gives "01:05", and 6000 gives "100:00" because the minute is not capped.
        val second = elapsedTime % 60
        val minute = elapsedTime / 60
        val connected = isConnected.value ?: false
        // After a disconnect the last positive time stays visible; "--" appears only when
        // disconnected with zero time.
        dashboardElapsedTime.value = if (connected || elapsedTime > 0) {
            StringBuilder().let {
                if (minute < 10) {
                    it.append("0")
                }
                it.append(minute)
                it.append(":")
                if (second < 10) {
                    it.append("0")
                }
                it.append(second)
            }.toString()
        } else {
            "--"
        }
    }

    private fun updateDashboardResistanceTarget(dashboardResistanceTarget: MediatorLiveData<String>) {
        val rt = resistanceTarget.value ?: 0
        val connected = isConnected.value ?: false
        // The prefix is empty only when connected without level support; in every other case it is
        // "/".
        val unit = if (connected && mResistanceLevelSupported.value != true) {
            ""
        } else {
            "/"
        }
        // Disconnected with rt 5 gives "/5". Connected with rt 0 and level support gives "/--".
        if (!connected || rt <= 0) {
            dashboardResistanceTarget.value = unit + if (rt > 0) rt else "--"
        } else {
            val max = mMaxResistance.value ?: 0
            val deviceMaxLevel = mCourseInfo.value?.device_resist ?: 0
            //按设备最大阻力与课程阻力等级的比例换算，结果限制在 1..max
            val ratioLevel = if (max > 0 && deviceMaxLevel > 0) {
                // Example: max 10 and device_resist 24 give a ratio of 0.4167, so rt 5 maps to
                // ceil(2.083) = 3. Max 32 and device_resist 16 give 2.0, so rt 7 maps to 14.
                max / deviceMaxLevel.toDouble()
            } else {
                1.0
            }
            // The result is raised to at least 1. It is capped only when max is known: rt 30 at
            // ratio 2.0 gives 60, which is cut to 32.
            val showLevel = ceil(rt * ratioLevel).toInt().let { if (it < 1) 1 else it }
                .let { if (max > 0 && it > max) max else it }
            dashboardResistanceTarget.value = unit + showLevel
        }
    }

    private fun updateDashboardResistanceLevel(dashboardResistanceLevel: MediatorLiveData<String>) {
        val rl = resistanceLevel.value ?: 0
        val connected = isConnected.value ?: false
        // Shows "--" unless connected with a positive level.
        dashboardResistanceLevel.value = if (connected && rl > 0) rl.toString() else "--"
    }

    private fun updateDashboardData(dashboardData: MediatorLiveData<DashboardData>) {
        // A new DashboardData instance is built on every update instead of mutating the old one.
        val newDashboardData = DashboardData()
        val data = mRealData.value ?: BikeSummaryData()
        val connected = isConnected.value ?: false
        if (connected) {
            newDashboardData.speedValue = String.format(data.instantaneousSpeed, 1)
            newDashboardData.powerValue = data.instantaneousPower.toString()
            newDashboardData.calorieValue = data.totalEnergy.toString()
            // Cadence is rounded to the nearest whole number.
            newDashboardData.cadenceValue = data.instantaneousCadence.roundToInt().toString()
            newDashboardData.distanceValue =
                String.format(data.totalDistance / 1000f, 2)
        } else {
            newDashboardData.speedValue = "--"
            newDashboardData.powerValue = "--"
            // When disconnected, calorie and distance keep their last positive totals, while
            // speed, power and cadence show "--".
            newDashboardData.calorieValue = if (data.totalEnergy > 0) {
                data.totalEnergy.toString()
            } else {
                "--"
            }
            newDashboardData.cadenceValue = "--"
            newDashboardData.distanceValue = if (data.totalDistance > 0) {
                String.format(data.totalDistance / 1000f, 2)
            } else {
                "--"
            }
        }
        dashboardData.value = newDashboardData
    }
}
