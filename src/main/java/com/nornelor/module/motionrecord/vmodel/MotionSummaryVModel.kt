/*
 * Fetches a motion summary and paged motion records for a play type, a date range and a stat time
 * type, and publishes the results to the UI through LiveData. initData runs the summary request,
 * which stores the user setting and posts the stat list. loadRecordList fetches one page of
 * records and merges it into the list held by selectedRecordResultList. It then attaches that page
 * number and the merged list to the tag of the currently selected histogram item. Both requests
 * use the same repository and date formatter.
 */
package com.nornelor.module.motionrecord.vmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.record.PlayType
import com.nornelor.feature.base.module.record.RecordResult
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.motionrecord.cloud.model.response.Stat
import com.nornelor.module.motionrecord.cloud.model.response.UserSetting
import com.nornelor.module.motionrecord.repository.MotionRecordRepository
import com.nornelor.module.motionrecord.repository.model.StatTimeType
import com.obsanex.view.rulerview.HistogramView

import io.reactivex.Completable
import io.reactivex.Single

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 运动汇总
 *
 */
class MotionSummaryVModel(application: Application) : BaseViewModel(application) {

    private val mRecordRepository: MotionRecordRepository by lazy {
        MotionRecordRepository()
    }

    /**
     * Dates are formatted when the request is built, before subscription, as eight digits of year,
     * month and day.
     */
    private val format = SimpleDateFormat("yyyyMMdd", Locale.CHINA)

    val statList: MutableLiveData<List<Stat>> = MutableLiveData()

    var userSetting: UserSetting? = null

    /**
     * Its second element's tag is read by loadRecordList to find where to attach newly loaded
     * records.
     */
    val selectedHistogramItem = MutableLiveData<Pair<Int, HistogramView.Item>>()

    /**
     * Accumulates records across pages for the selected histogram item.
     */
    val selectedRecordResultList = MutableLiveData<MutableList<RecordResult>>()

    fun initData(
        playType: PlayType,
        startDate: Date,
        endDate: Date,
        timeType: StatTimeType
    ): Completable {

        // With a single source, the merge completes exactly when the summary has been stored.
        return Completable.mergeArray(
            //加载汇总数据（包括表格的数据）
            loadSummaryData(
                playType,
                startDate,
                endDate,
                timeType
            )
        ).io2Main()
    }

    /**
     * 汇总数据（包括表格的数据）
     */
    private fun loadSummaryData(
        playType: PlayType,
        startDate: Date,
        endDate: Date,
        timeType: StatTimeType
    ) =
        mRecordRepository.fetchMotionSummary(
            playType.value,
            format.format(startDate),
            format.format(endDate),
            timeType.value
        ).flatMapCompletable {
            // userSetting is assigned before the stat list is posted, so an observer reacting to
            // statList can read it.
            userSetting = it.user_setting
            statList.postValue(it.stat_list)
            Completable.complete()
        }

    /**
     * 运动记录（点击表格加载数据）
     * @param page 翻页
     */
     fun loadRecordList(
        playType: PlayType,
        startDate: Date,
        endDate: Date,
        timeType: StatTimeType,
        page: Int
    ):Single<Boolean> {
        return mRecordRepository.fetchMotionRecord(
            playType.value,
            format.format(startDate),
            format.format(endDate),
            timeType.value,
            page
        )
            .flatMap {

                // A missing list in the response counts as empty, so a page without records still
                // posts a result.
                val recordResultList = it.record_result_list?.toMutableList() ?: mutableListOf()

                // Works on a copy of the list held by the LiveData. The copy is filled and then
                // posted.
                val tempList = selectedRecordResultList.value?.toMutableList() ?: mutableListOf()

                // Page 0 or 1 replaces the list, and any later page appends to it. For example,
                // page 1 with 5 records leaves exactly those 5, and page 2 with 5 more gives 10.
                if (page <= 1) {
                    // 需要刷新
                    tempList.apply {
                        clear()
                        addAll(recordResultList)
                        selectedRecordResultList.postValue(this)
                    }
                } else {
                    // 需要加载更多
                    tempList.apply {
                        addAll(recordResultList)
                        selectedRecordResultList.postValue(this)
                    }
                }

                // If no histogram item is selected, no holder is found and nothing is attached.
                var vHolder:ItemViewHolder? = null

                selectedHistogramItem.value?.let {
                    val item = it.second
                    vHolder = item?.getTag<Any>() as ItemViewHolder?

                }

                // The same list instance that was just posted is attached, together with the page
                // it was loaded up to.
                vHolder?.recordResultListWrap = RecordResultListWrap(page, tempList)


                // More pages exist only when has_more is exactly 1; any other value yields false.
                Single.just(it.has_more == 1)
            }.io2Main()

    }
}
