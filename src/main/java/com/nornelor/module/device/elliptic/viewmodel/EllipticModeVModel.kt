/*
 * Holds live elliptic-trainer state for the screen and forwards workout reports and course lookups
 * to other services. Raw values arrive in resistanceLevel, resistanceTarget, realData and
 * isConnected. Three MediatorLiveData objects watch these sources and rebuild their display output
 * whenever any of them changes, falling back to "--" when a value should not be shown. The report
 * methods hand records to a MotionRepository that is created on first use, passing the type string
 * "3" for two of them, and wrap the results with io2Main. loadDetail resolves a course service
 * through ARouter and posts only successful results to courseInfo.
 */
package com.nornelor.module.device.elliptic.viewmodel

import android.app.Application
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
import com.nornelor.feature.base.module.device.SlideMotionRecord
import com.nornelor.feature.base.module.record.Content
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.device.repository.MotionRepository
import io.reactivex.Completable
import io.reactivex.Single

class EllipticModeVModel(application: Application) : BaseViewModel(application) {

    val courseInfo = MutableLiveData<SingleCourseInfo>()

    val resistanceLevel = MutableLiveData(0)

    val resistanceTarget = MutableLiveData(0)

    val realData = MutableLiveData(EllipticSummaryData())

    // Only emits when the connection state actually changes; a post is delivered through setValue
    val isConnected = object : MutableLiveData<Boolean>(false) {
        override fun setValue(value: Boolean) {
            // Because of this comparison, setting false while already disconnected does not notify
            // the mediators below.
            if (this.value != value) {
                super.setValue(value)
            }
        }
    }

    val dashboardResistanceTarget = MediatorLiveData<String>().apply {
        /**
         * 更新dashboardResistanceTarget
         */
        fun update() {
            val dataSource = resistanceTarget.value ?: 0
            val connected = isConnected.value ?: false
            // A target of zero or less counts as unset and shows "--" even while connected; for
            // example, target 0 gives "--" and target 5 gives "5".
            value = if (connected && dataSource > 0) {
                dataSource.toString()
            } else "--"
        }
        //数据发射
        addSource(resistanceTarget) {
            update()
        }
        addSource(isConnected) {
            update()
        }
        // Runs once at construction, so observers see "--" before any source has emitted.
        update()
    }

    val dashboardResistanceLevel = MediatorLiveData<String>().apply {
        /**
         * 更新dashboardResistanceLevel
         */
        fun update() {
            val dataSource = resistanceLevel.value ?: 0
            val connected = isConnected.value ?: false
            // Unlike the target, a level of 0 still shows as "0" while connected.
            value = if (connected) {
                dataSource.toString()
            } else "--"
        }
        //数据发射
        addSource(resistanceLevel) {
            update()
        }
        addSource(isConnected) {
            update()
        }
        update()
    }

    val dashboardData = MediatorLiveData<DashboardData>().apply {
        /**
         * 更新仪表盘数据
         */
        fun update() {
            // A new object is built on each update, so observers never see an earlier value being
            // changed in place.
            val data = DashboardData()
            val dataSource = realData.value ?: EllipticSummaryData()
            val connected = isConnected.value ?: false
            if (connected) {
                data.calorieValue = dataSource.totalEnergy.toString()
                data.cadenceValue = dataSource.instantaneousCadence.toString()
                // Distance is divided by 1000 and shown with two decimals; for example, 1234
                // becomes "1.23".
                data.distanceValue = String.format("%.2f", dataSource.totalDistance / 1000f)
            } else {
                // While disconnected, totals above zero stay on screen, but cadence always reads
                // "--".
                data.calorieValue = if (dataSource.totalEnergy > 0)
                    dataSource.totalEnergy.toString() else "--"
                data.cadenceValue = "--"
                data.distanceValue =
                    if (dataSource.totalDistance > 0) String.format("%.2f", dataSource.totalDistance / 1000f) else "--"
            }
            value = data
        }
        addSource(realData) {
            update()
        }
        addSource(isConnected) {
            update()
        }
        update()
    }

    private val mMotionRepository by lazy {
        MotionRepository()
    }

    override fun onCleared() {
        super.onCleared()
        // Resets realData to an empty summary when the ViewModel is cleared; postValue queues the
        // reset for the main thread.
        realData.postValue(EllipticSummaryData())
    }

    fun reportMotionRecord(records: List<ReportRecord>): Single<List<ReportStatus>> {
        return mMotionRepository.reportMotionRecord(records, "3")
            .io2Main()
    }

    fun reportMotionRecordDetail(records: List<FtmsMotionRecordDetail<Content>>): Single<List<DetailReportStatus>> {
        return mMotionRepository.reportMotionRecordDetail(
            records,
            "3"
        ).io2Main()
    }

    fun reportHistoryMotionRecord(records: List<SlideMotionRecord>): Completable {
        // Each repository result is replaced by an immediate completion, so callers only learn of
        // success or an error.
        return mMotionRepository.reportHistoryMotionRecord(records).flatMapCompletable {
            Completable.complete()
        }.io2Main()
    }

    fun loadDetail(courseId: String) {
        val iCourseModule =
            ARouter.getInstance().build("/course/CourseService").navigation() as ICourseModule
        val disposable = iCourseModule.getCourseDetail("2", courseId)
            .io2Main()
            .subscribe { result, throwable ->
                if (throwable == null) {
                    // Errors are ignored here, and courseInfo keeps whatever value it had before.
                    courseInfo.postValue(result)
                }
            }
        addSubscription(disposable)
    }
}
