/*
 * Loads the motion record screen's summary and paged training records into LiveData fields through
 * one lazily created MotionRecordRepository. loadAllData fetches the summary first and then a
 * record page, while loadRecordList fetches only record pages and replaces or extends the held
 * list. Both return whether the server reports more pages.
 */
package com.nornelor.module.motionrecord.vmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.nornelor.feature.base.format_yyyyMMdd
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.record.PlayType
import com.nornelor.feature.base.module.record.RecordResult
import com.nornelor.feature.base.module.record.RecordStatInfo
import com.nornelor.feature.base.module.record.TargetStatus
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.motionrecord.cloud.model.response.AllStatInfo
import com.nornelor.module.motionrecord.cloud.model.response.Stat
import com.nornelor.module.motionrecord.cloud.model.response.UserSetting
import com.nornelor.module.motionrecord.repository.MotionRecordRepository
import com.nornelor.module.motionrecord.repository.model.StatTimeType
import io.reactivex.Single
import java.util.Date

class MotionRecordVModel(application: Application) : BaseViewModel(application) {

    val allStatInfo: MutableLiveData<AllStatInfo> = MutableLiveData()
    val statList: MutableLiveData<List<Stat>> = MutableLiveData()
    val userSetting: MutableLiveData<UserSetting> = MutableLiveData()
    /**
     * Starts at "0" and is replaced by the summary's on_confirm_cnt in loadAllData.
     */
    val unClaimedDataCount: MutableLiveData<String> = MutableLiveData("0")

    //以下为记录list
    //运动训练列表数据
    val recordResultList: MutableLiveData<List<RecordResult>> = MutableLiveData()

    //图表聚合数据(图表上面的那个统计)
    val recordStatInfo = MutableLiveData<RecordStatInfo>()

    //达标状态列表
    val targetStatusList = MutableLiveData<List<TargetStatus>>()

    private val mRecordRepository: MotionRecordRepository by lazy {
        MotionRecordRepository()
    }

    //第一次进运动记录模块需要初始化全部数据
    fun loadAllData(
        timeStart:Date,
        timeEnd:Date,
        page: Int) : Single<Boolean>{
        // 汇总统计取 2020-01-01 至今天
        val singleStat = mRecordRepository.fetchMotionSummary(PlayType.ALL.value
            ,"20200101", Date().format_yyyyMMdd(),StatTimeType.ALL.value)
        // Subscribed only when the summary flatMap below returns it, so a failed summary posts
        // nothing.
        val singleRecord =  mRecordRepository.fetchMotionRecord(
            PlayType.ALL.value,
            timeStart.format_yyyyMMdd(),
            timeEnd.format_yyyyMMdd(),

            StatTimeType.ALL.value,page)

        // Summary fields are posted before the record page is subscribed.
        val singleResult =  singleStat.flatMap {
            allStatInfo.postValue(it.all_stat_info)
            statList.postValue(it.stat_list)
            userSetting.postValue(it.user_setting)
            unClaimedDataCount.postValue(it.on_confirm_cnt)
            singleRecord
        }
            .flatMap {
                // Unlike loadRecordList, this always replaces the list, whatever page is given.
                recordResultList.postValue(it.record_result_list?.toMutableList())
                recordStatInfo.postValue(it.record_stat_info)
                targetStatusList.postValue(it.target_status_list)
                // A has_more of 1 yields true; 0 or any other value yields false.
                Single.just(it.has_more==1)
            }

        return singleResult.io2Main()
    }

    //加载记录
    fun loadRecordList(timeStart:String,timeEnd:String,page: Int):Single<Boolean> {
        // Takes already formatted date strings, unlike loadAllData, which formats Date values
        // itself.
        val singleRecord =  mRecordRepository.fetchMotionRecord(
            PlayType.ALL.value,
            timeStart,
            timeEnd,
            StatTimeType.ALL.value,page)
            .flatMap {
                // A page of 1 or less replaces the list and later pages append. A copy of the held
                // value is filled and posted; a missing value starts a new list.
                val _list = recordResultList.value?.toMutableList() ?: mutableListOf()
                // Example: holding 20 records, page 2 with 10 returned posts 30; page 1 with 10
                // returned posts 10.
                if(page<=1) {
                    _list.clear()
                }
                // A null record_result_list adds nothing, so page 1 then posts an empty list.
                _list.addAll(it.record_result_list ?: emptyList())
                recordResultList.postValue(_list)

                // Chart and target data are replaced on every page, not merged.
                recordStatInfo.postValue(it.record_stat_info)
                targetStatusList.postValue(it.target_status_list)
                Single.just(it.has_more==1)
            }
        return singleRecord.io2Main()
    }
}
