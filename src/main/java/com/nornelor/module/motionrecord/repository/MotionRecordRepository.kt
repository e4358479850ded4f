/*
 * Wraps the motion-record network endpoints. Each method builds a string-to-string parameter map,
 * calls the matching MotionRecordService method, and uses flatMap to turn the response's
 * isSuccessful flag into either a success value or an Rx error. In every method except
 * fetchPCIndex, a failed response becomes a FedException that carries the server's status code and
 * message. The service comes from RetrofitManager once, on first use, and all methods share it.
 * The methods keep no other state and can be called in any order.
 */
package com.nornelor.module.motionrecord.repository

import com.nornelor.feature.base.module.record.HardwareSetting
import com.nornelor.feature.base.module.record.HardwareSettingResp
import com.nornelor.feature.base.module.record.MotionRecordDetailResp
import com.nornelor.feature.base.module.record.MotionRecordResp
import com.nornelor.feature.base.module.record.PCIndexResp
import com.nornelor.feature.base.module.record.UserSetting
import com.nornelor.feature.base.module.record.UserSettingResp
import com.nornelor.feature.base.network.BaseResponse
import com.nornelor.feature.base.network.FedException
import com.nornelor.feature.base.network.RetrofitManager
import com.nornelor.module.motionrecord.cloud.MotionRecordService
import com.nornelor.module.motionrecord.cloud.model.response.CommonSetting
import com.nornelor.module.motionrecord.cloud.model.response.CommonSettingResp
import com.nornelor.module.motionrecord.cloud.model.response.MotionStatResp
import com.nornelor.module.motionrecord.cloud.model.response.RankListResp
import com.nornelor.module.motionrecord.cloud.model.response.TimestampResp
import com.nornelor.module.motionrecord.model.ConfirmHistoryResp
import com.nornelor.module.motionrecord.model.DataClaimListResp
import com.nornelor.module.motionrecord.repository.model.RankList

import io.reactivex.Completable
import io.reactivex.Single

class MotionRecordRepository {
    /**
     * Created through RetrofitManager on the first request, then reused by every method of this
     * instance.
     */
    private val mRecordService: MotionRecordService by lazy {
        RetrofitManager.get(MotionRecordService::class.java)
    }

    fun fetchRankList(rankType: String, page: Int): Single<RankList> {
        // Requests a fixed page size of 20, and page is sent as its decimal text, so page 2
        // becomes "2".
        return mRecordService.fetchRankList(HashMap<String, String>().also {
            it["page"] = "$page"
            it["limit"] = "20"
            it["rank_type"] = rankType
        }).flatMap {
            if (it.isSuccessful) {
                Single.just(
                        RankList(
                                it.user_rank,
                                it.rank_list,
                                it.has_more != 0,
                                it.next_page
                        )
                )
            } else {
                // The status code and message travel in the error, so subscribers can report the
                // server's reason.
                Single.error(FedException(statusCode = it.statusCode, msgData = it.statusMsg))
            }
        }
    }

    /**
     * 获取运动统计
     *
     * @param playType    精灵类型
     * @param timeStart   时间范围-开始
     * @param timeEnd     时间范围-结束
     * @param timeType    时间种类
     * @return 统计信息
     */
    fun fetchMotionSummary(playType: String,
                           timeStart: String,
                           timeEnd: String,
                           timeType: String): Single<MotionStatResp> {
        return mRecordService.fetchMotionSummary(HashMap<String, String>().also {
            it["play_type"] = playType
            it["time_start"] = timeStart
            it["time_end"] = timeEnd
            it["time_type"] = timeType
        }).flatMap {
            if (it.isSuccessful) {
                // The whole response object is passed on unchanged; only its success flag is
                // checked.
                Single.just(it)
            } else {
                Single.error(FedException(statusCode = it.statusCode, msgData = it.statusMsg))
            }
        }
    }

    /**
     * 获取运动记录列表
     *
     * @param playType    精灵类型
     * @param timeStart   时间范围-开始
     * @param timeEnd     时间范围-结束
     * @param timeType    时间种类
     * @param page        页
     * @return 运动记录列表
     */
    fun fetchMotionRecord(playType: String,
                          timeStart: String,
                          timeEnd: String,
                          timeType: String,
                          page: Int): Single<MotionRecordResp> {
        return mRecordService.fetchMotionRecord(HashMap<String, String>().also {
            it["play_type"] = playType
            it["time_start"] = timeStart
            it["time_end"] = timeEnd
            it["time_type"] = timeType
            it["page"] = "$page"
        }).flatMap {
            if (it.isSuccessful) {
                Single.just(it)
            } else {
                Single.error(FedException(statusCode = it.statusCode, msgData = it.statusMsg))
            }
        }
    }

    /**
     * 获取运动记录详情
     *
     * @param playType 精灵类型
     * @param recordId 记录id
     * @param seqNum   记录时间戳，id与时间戳二者选其一
     * @returns 运动详情
     */
    fun fetchMotionRecordDetail(
            playType: String,
            recordId: String = "",
            seqNum: String = "")
            : Single<MotionRecordDetailResp> {
        // Both identifiers are always sent, and whichever one the caller leaves out goes as an
        // empty string.
        return mRecordService.fetchMotionRecordDetail(HashMap<String, String>().also {
            it["play_type"] = playType
            it["record_id"] = recordId
            it["seq_num"] = seqNum
        }).flatMap {
            if (it.isSuccessful) {
                Single.just(it)
            } else {
                Single.error(FedException(statusCode = it.statusCode, msgData = it.statusMsg))
            }
        }
    }

    fun setConfig(enableNotify: Boolean? = null,
                  enableSpeech: Boolean? = null,
                  weeklyDays: Int? = null,
                  dailyMinutes: Int? = null): Completable {
        // Only non-null arguments are put into the map, so a null leaves that setting out of the
        // request. For example, enableNotify = true with dailyMinutes = 30 sends just
        // enable_notify=1 and daily_minutes=30, and all nulls send an empty map.
        return mRecordService.setConfig(HashMap<String, String>().also {
            if (null != enableNotify) { it["enable_notify"] = if (enableNotify) "1" else "0" }
            if (null != enableSpeech) { it["enable_speech"] = if (enableSpeech) "1" else "0" }
            if (null != weeklyDays) { it["weekly_days"] = "$weeklyDays" }
            if (null != dailyMinutes) { it["daily_minutes"] = "$dailyMinutes" }
        }).flatMapCompletable {
            if (it.isSuccessful) {
                Completable.complete()
            } else {
                Completable.error(FedException(statusCode = it.statusCode, msgData = it.statusMsg))
            }
        }
    }

    fun getHardwareSetting(): Single<HardwareSetting> {
        // These parameterless endpoints are called with an empty map and return only the nested
        // setting object from the response.
        return mRecordService.getHardwareSetting(emptyMap()).flatMap {
            if (it.isSuccessful) {
                Single.just(it.hardware_setting)
            } else {
                Single.error(FedException(statusCode = it.statusCode, msgData = it.statusMsg))
            }
        }
    }

    fun getUserSetting(): Single<UserSetting> {
        return mRecordService.getUserSetting(emptyMap()).flatMap {
            if (it.isSuccessful) {
                Single.just(it.user_setting)
            } else {
                Single.error(FedException(statusCode = it.statusCode, msgData = it.statusMsg))
            }
        }
    }

    fun getCommonSetting(): Single<CommonSetting> {
        return mRecordService.getCommonSetting(emptyMap()).flatMap {
            if (it.isSuccessful) {
                Single.just(it.common_setting)
            } else {
                Single.error(FedException(statusCode = it.statusCode, msgData = it.statusMsg))
            }
        }
    }

    fun getTimestamp(): Single<Int> {
        return mRecordService.getTimestamp(emptyMap()).flatMap {
            if (it.isSuccessful) {
                // If converting the timestamp to Int throws, the exception is printed and emitted
                // through the Single rather than thrown out of flatMap.
                try {
                    Single.just(it.timestamp.toInt())
                } catch (e: Exception) {
                    e.printStackTrace()
                    Single.error(e)
                }
            } else {
                Single.error(FedException(statusCode = it.statusCode, msgData = it.statusMsg))
            }
        }
    }

    fun fetchPCIndex(timeStart: String, timeEnd: String): Single<PCIndexResp> {
        return mRecordService.fetchPCIndex(HashMap<String, String>().also {
            it["time_start"] = timeStart
            it["time_end"] = timeEnd
        }).flatMap {
            if (it.isSuccessful) {
                Single.just(it)
            } else {
                // A failed response here yields a plain Exception with a fixed message, so
                // subscribers get no server status code or message.
                Single.error(Exception("fetchPCIndex failure"))
            }
        }
    }

    fun fetchHistoryData(confirmType: String, page: Int): Single<DataClaimListResp> {
        return mRecordService.fetchHistoryData(HashMap<String, String>().also {
            it["confirm_type"] = confirmType
            it["page"] = "$page"
            // Uses the same fixed page size of 20 as fetchRankList.
            it["limit"] = "20"
        }).flatMap {
            if (it.isSuccessful) {
                Single.just(it)
            } else {
                Single.error(FedException(statusCode = it.statusCode, msgData = it.statusMsg))
            }
        }
    }

    fun confirmHistoryRecord(vararg seqNum: String): Single<ConfirmHistoryResp> {
        return mRecordService.confirmHistoryRecord(HashMap<String, String>().also {
            // Several sequence numbers are joined with commas, so ("a", "b") becomes "a,b". With
            // no arguments, the seq_num key is left out entirely.
            if (seqNum.isNotEmpty()) {
                it["seq_num"] = seqNum.joinToString(",")
            }
        }).flatMap {
            if (it.isSuccessful) {
                Single.just(it)
            } else {
                Single.error(FedException(statusCode = it.statusCode, msgData = it.statusMsg))
            }
        }
    }

    fun deleteHistoryRecord(seqNum: String): Single<Boolean> {
        return mRecordService.deleteHistoryRecord(HashMap<String, String>().also {
            it["seq_num"] = seqNum
        }).flatMap {
            if (it.isSuccessful) {
                // Emits true only on success; a failure reaches subscribers as an error, never as
                // false.
                Single.just(true)
            } else {
                Single.error(FedException(statusCode = it.statusCode, msgData = it.statusMsg))
            }
        }
    }
}
