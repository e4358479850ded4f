/*
 * Turns raw bike readings and the connection state into display text for a dashboard, and passes
 * workout records and course lookups to background services. Each dashboard MediatorLiveData
 * listens both to its own value source and to isConnected, so a change in either recomputes its
 * text. While disconnected, every dashboard field shows "--". The report methods hand records to
 * MotionRepository and, through io2Main, deliver the results on the main thread. loadDetail posts
 * a fetched course into courseInfo.
 */
package com.nornelor.module.device.bike.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.course.ICourseModule
import com.nornelor.feature.base.module.course.SingleCourseInfo
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.feature.base.module.device.DetailReportStatus
import com.nornelor.feature.base.module.device.FtmsMotionRecordDetail
import com.nornelor.feature.base.module.device.ReportRecord
import com.nornelor.feature.base.module.device.ReportStatus
import com.nornelor.feature.base.module.device.SlideMotionRecord
import com.nornelor.feature.base.module.record.Content
import com.nornelor.module.device.repository.MotionRepository
import io.reactivex.Completable
import io.reactivex.Single
import kotlin.math.roundToInt

class BikeFreeModeVModel(application: Application) : BaseViewModel(application) {
    val courseInfo = MutableLiveData<SingleCourseInfo>()
    /**
     * Both resistance values start at 0. When connected, the level dashboard shows this as "0" but
     * the target dashboard shows "--".
     */
    val resistanceLevel = MutableLiveData(0)
    val resistanceTarget = MutableLiveData(0)
    val realData = MutableLiveData<BikeSummaryData>(BikeSummaryData())
    val isConnected = MutableLiveData(false)
    val dashboardResistanceTarget = MediatorLiveData<String>()
    val dashboardResistanceLevel = MediatorLiveData<String>()
    val dashboardData = MediatorLiveData<DashboardData>()
    /**
     * Built on the first report call, so a model that never reports never creates a repository.
     */
    private val mMotionRepository by lazy {
        MotionRepository()
    }

    init {
        dashboardResistanceTarget.addSource(resistanceTarget) { updateDashboardResistanceTarget() }
        dashboardResistanceTarget.addSource(isConnected) { updateDashboardResistanceTarget() }
        // Computed once right away so the mediator already holds text before any of its sources
        // emits.
        updateDashboardResistanceTarget()

        dashboardResistanceLevel.addSource(this.resistanceLevel) { updateDashboardResistanceLevel() }
        dashboardResistanceLevel.addSource(isConnected) { updateDashboardResistanceLevel() }
        updateDashboardResistanceLevel()

        dashboardData.addSource(realData) { updateDashboardData() }
        dashboardData.addSource(isConnected) { updateDashboardData() }
        updateDashboardData()

    }

    private fun updateDashboardResistanceTarget() {
        val targetR = resistanceTarget.value ?: 0
        val connected = isConnected.value ?: false
        dashboardResistanceTarget.value = if (connected) {
            // A target of 0 or below counts as no target, so it shows "--" even when connected.
            // For example, 5 gives "5" and 0 gives "--".
            if (targetR > 0) targetR.toString() else "--"
        } else {
            "--"
        }
    }

    private fun updateDashboardResistanceLevel() {
        val resL = resistanceLevel.value ?: 0
        val connected = isConnected.value ?: false
        dashboardResistanceLevel.value = if (connected) {
            resL.toString()
        } else {
            "--"
        }
    }

    private fun updateDashboardData() {
        // A new DashboardData is built on each call, so observers always receive a fresh object
        // rather than a changed one.
        val data = DashboardData()
        val real = realData.value ?: BikeSummaryData()
        val connected = isConnected.value ?: false
        if (connected) {
            // String.format uses the default locale, so the decimal separator may be a comma on
            // some devices.
            val df = "%.1f".format(real.instantaneousSpeed)
            data.speedValue = df
            data.powerValue = real.instantaneousPower.toString()
            data.calorieValue = real.totalEnergy.toString()
            // Cadence is rounded to the nearest whole number, so 72.5 shows as "73".
            data.cadenceValue = real.instantaneousCadence.roundToInt().toString()
            // totalDistance is divided by 1000 and shown to one decimal place. For example, 2360
            // gives "2.4".
            val disKm = "%.1f".format(real.totalDistance.toFloat() / 1000)
            data.distanceValue = disKm
        } else {
            data.speedValue = "--"
            data.powerValue = "--"
            data.calorieValue = "--"
            data.cadenceValue = "--"
            data.distanceValue = "--"
        }
        dashboardData.value = data
    }

    fun reportMotionRecord(records: List<ReportRecord>): Single<List<ReportStatus>> {
        // The Single emits on the main thread. Any upload error reaches the subscriber's error
        // path.
        return mMotionRepository.reportMotionRecord(records, "2").io2Main()
    }

    fun reportMotionRecordDetail(records: List<FtmsMotionRecordDetail<Content>>): Single<List<DetailReportStatus>> {
        return mMotionRepository.reportMotionRecordDetail(records, "2").io2Main()
    }

    fun reportHistoryMotionRecord(records: List<SlideMotionRecord>): Completable {
        // The repository's result value is discarded. Only success or failure is passed on.
        return mMotionRepository.reportHistoryMotionRecord(records)
            .flatMapCompletable { Completable.complete() }.io2Main()
    }


    fun loadDetail(courseId: String) {
        // The cast needs this route to resolve to an ICourseModule.
        val service = ARouter.getInstance().build("/course/CourseService").navigation() as ICourseModule
        // On success the course is posted to courseInfo. On failure the error is only logged, so
        // courseInfo keeps whatever value it held before.
        addSubscription(
            service.getCourseDetail("2", courseId).io2Main()
                .subscribe { courseInfo, throwable ->
                    if (throwable == null) {
                        this.courseInfo.postValue(courseInfo)
                    } else {
                        Log.e("BikeFreeModeVModel", "loadDetail failed for course $courseId", throwable)
                    }
                })
    }
}
