/*
 * Holds the state for a rower workout screen as LiveData: course details, resistance values, a
 * target stroke-rate range and live rower readings. Several MediatorLiveData objects combine the
 * raw readings with the connection flag into display strings, showing "--" where no value applies.
 * Each mediator recomputes on every change of its sources and once at construction, so it holds a
 * value before any observer attaches. Workout records are uploaded through MotionRepository with
 * the type code "4" and delivered through io2Main. Course details come from a service located by
 * ARouter and are posted to courseInfo.
 */
package com.nornelor.module.device.rower.viewmodel

import android.app.Application
import android.util.Range
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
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
import io.reactivex.Single
import kotlin.math.roundToInt

class RowerModeVModel(application: Application) : BaseViewModel(application) {

    val courseInfo = MutableLiveData<SingleCourseInfo>()

    // 外部设置阻力值
    val resistanceLevel = MutableLiveData(0)
    val resistanceTarget = MutableLiveData(0)
    // 划船频率范围（spm）
    val targetSpmRange: MutableLiveData<Range<Float>> = MutableLiveData(Range(0f, 0f))
    val titleNavigation = MutableLiveData(false)
    val videoPause = MutableLiveData(false)
    /**
     * The title shows while the video is paused or navigation is requested. postValue means even
     * the first value arrives later on the main thread rather than at construction.
     */
    val finalTitleShow: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().also {
        fun update() {
            it.postValue(videoPause.value == true || titleNavigation.value == true)
        }
        it.addSource(videoPause) { update() }
        it.addSource(titleNavigation) { update() }
        update()
    }

    val realData = MutableLiveData<RowerSummaryData>(RowerSummaryData())

    // 仅在值变化时才分发
    val isConnected = object : MutableLiveData<Boolean>(false) {

        // An equal value is dropped, so mediators sourcing this one do not recompute on repeated
        // connection reports. A post is delivered through this setValue too.
        override fun setValue(value: Boolean) {
            if (value != this.value) {
                super.setValue(value)
            }
        }
    }
    // 不显示设备连接中断弹窗
    val forbidDisconnectTip = MutableLiveData(false)
    val showDisconnectTip = MediatorLiveData<Boolean>().also {
        fun update() {
            // The tip shows only while disconnected and not forbidden. Because isConnected starts
            // false, a new view model reports true until a connection arrives.
            it.value = forbidDisconnectTip.value != true && isConnected.value != true
        }
        it.addSource(isConnected) { update() }
        it.addSource(forbidDisconnectTip) { update() }
        update()
    }

    // 时长
    val dashboardElapsedTime = MediatorLiveData<String>().also {
        fun update() {
            val elapsedTime = realData.value?.elapsedTime ?: 0
            val second = elapsedTime % 60
            val minutes = elapsedTime / 60

            val connected = isConnected.value ?: false
            // Shows "--" only when disconnected with no elapsed time. Otherwise it shows
            // zero-padded minutes:seconds, e.g. 125 gives "02:05". Minutes are not wrapped at 60,
            // so 3725 gives "62:05".
            it.value = if (!connected && elapsedTime <= 0) {
                "--"
            } else {
                StringBuilder().apply {
                    if (minutes < 10) {
                        append("0")
                    }
                    append(minutes)
                    append(":")
                    if (second < 10) {
                        append("0")
                    }
                    append(second)
                }.toString()
            }
        }
        it.addSource(realData) { update() }
        it.addSource(isConnected) { update() }
        update()
    }
    // 目标阻力
    val dashboardResistanceTarget = MediatorLiveData<String>().also {
        fun update() {
            val resistance = resistanceTarget.value ?: 0
            val connected = isConnected.value ?: false
            // A target of 0 counts as no target and shows "--" even while connected.
            it.value = if (connected && resistance > 0) {
                resistance.toString()
            } else {
                "--"
            }
        }
        it.addSource(resistanceTarget) { update() }
        it.addSource(isConnected) { update() }
        update()
    }

    // 阻力等级
    val dashboardResistanceLevel = MediatorLiveData<String>().also {
        fun update() {
            val resistance = resistanceLevel.value ?: 0
            val connected = isConnected.value ?: false
            // Unlike the target, a level of 0 shows as "0" while connected.
            it.value = if (connected) resistance.toString() else "--"

        }
        it.addSource(resistanceLevel) { update() }
        it.addSource(isConnected) { update() }
        update()
    }

    val dashboardData = MediatorLiveData<DashboardData>().also {
        fun update() {
            val data = DashboardData()
            val realData = realData.value ?: RowerSummaryData()
            val connected = isConnected.value ?: false
            // Pace, power and stroke rate show "--" when disconnected. Calories and distance keep
            // showing any positive total.
            if (connected) {
                data.paceValue = realData.instantaneousPace.toString()
                data.powerValue = realData.instantaneousPower.toString()
                data.calorieValue = realData.totalEnergy.toString()
                // The stroke rate is rounded to the nearest integer, e.g. 24.5 gives "25".
                data.spmValue = realData.strokeRate.roundToInt().toString()
                // Distance is divided by 1000 and shown with two decimals, e.g. 1234 gives "1.23".
                // String.format uses the default locale, so the decimal separator can be a comma.
                data.distanceValue = String.format("%.2f", realData.totalDistance / 1000f)
            } else {
                data.paceValue = "--"
                data.powerValue = "--"
                data.calorieValue = if (realData.totalEnergy > 0) realData.totalEnergy.toString() else "--"
                data.spmValue = "--"
                data.distanceValue = if (realData.totalDistance > 0) String.format("%.2f", realData.totalDistance / 1000f) else "--"
            }
            it.value = data
        }
        it.addSource(realData) { update() }
        it.addSource(isConnected) { update() }
        update()
    }

    private val mMotionRepository: MotionRepository by lazy {
        MotionRepository()
    }

    override fun onCleared() {
        super.onCleared()
        // Posts an empty summary on clearing, so anything still observing realData sees zeroed
        // readings.
        realData.postValue(RowerSummaryData())
    }

    fun reportMotionRecord(records: List<ReportRecord>): Single<List<ReportStatus>> {
        return mMotionRepository.reportMotionRecord(records, "4").io2Main()
    }

    fun reportMotionRecordDetail(records: List<FtmsMotionRecordDetail<Content>>): Single<List<DetailReportStatus>> {
        return mMotionRepository.reportMotionRecordDetail(records, "4").io2Main()
    }

    fun reportMotionRecord(record: ReportRecord): Single<ReportStatus> {
        // Sends the one record as a list and keeps the first status returned. An empty response
        // yields a status built from the record's sequence number and 0.
        return mMotionRepository.reportMotionRecord(mutableListOf(record), "4")
            .map {
                return@map it.getOrNull(0) ?: ReportStatus(record.getSeqNum(), 0)
            }.io2Main()
    }

    fun reportMotionRecordDetail(record: FtmsMotionRecordDetail<Content>): Single<DetailReportStatus> {
        return mMotionRepository.reportMotionRecordDetail(mutableListOf(record), "4")
            .map {
                // Same fallback as the single report above, using the detail's sequence number.
                return@map it.getOrNull(0) ?: DetailReportStatus(record.detail_seq_num, 0)
            }.io2Main()
    }

    fun loadDetail(courseId: String) {
        // The course service is looked up by its route path on every call.
        val module = ARouter.getInstance().build(
            "/course/CourseService"
        ).navigation() as ICourseModule
        addSubscription(
            module.getCourseDetail("4", courseId)
                .io2Main()
                .subscribe { t, error ->
                    if (error != null) {
                        // On failure the error is only printed and courseInfo keeps its previous
                        // value.
                        error.printStackTrace()
                    } else {
                        this@RowerModeVModel.courseInfo.postValue(t)
                    }
                }
        )
    }
}
