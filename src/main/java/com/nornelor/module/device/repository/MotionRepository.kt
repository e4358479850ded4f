/*
 * Sends motion records and firmware queries through a Retrofit MotionService and turns the
 * responses into RxJava Singles. Each report method serializes its records with the shared gson
 * into one JsonObject keyed by sequence number. It puts that object's text under "record" in a
 * string map, adds play_type where used, and calls the service. A response whose isSuccessful is
 * true yields its payload. Otherwise the Single fails with a FedException carrying the response
 * status code and message. The service is obtained once, on first use.
 */
package com.nornelor.module.device.repository

import com.nornelor.feature.base.gson
import com.nornelor.feature.base.module.device.DetailReportStatus
import com.nornelor.feature.base.module.device.FtmsMotionRecordDetail
import com.nornelor.feature.base.module.device.ReportRecord
import com.nornelor.feature.base.module.device.ReportStatus
import com.nornelor.feature.base.module.device.SlideMotionRecord
import com.nornelor.feature.base.module.main.VersionInfoWrap
import com.nornelor.feature.base.module.record.BaseContent
import com.nornelor.feature.base.network.FedException
import com.nornelor.feature.base.network.RetrofitManager
import com.nornelor.module.device.cloud.MotionService
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import io.reactivex.Single

import java.util.HashMap

internal class MotionRepository {

    /**
     * Built through RetrofitManager on the first call and reused by all later requests.
     */
    private val mMotionService: MotionService by lazy {
        RetrofitManager.get(MotionService::class.java)
    }

    fun reportMotionRecord(
        records: List<ReportRecord>,
        playType: String = "1"
    ): Single<List<ReportStatus>> {

        // Records are sent as one JSON object keyed by their sequence numbers
        val recordJson = JsonObject()
        // Each record is turned into JSON text and parsed back into a tree, so it nests as an
        // object instead of a quoted string. JsonObject.add replaces an existing member with the
        // same key: two records with seq num "5" leave only the second in the payload.
        val jsonParse = JsonParser()
        records.forEachIndexed { index, reportRecord ->
            recordJson.add(reportRecord.getSeqNum(), jsonParse.parse(gson.toJson(reportRecord)))
        }

        val params = HashMap<String, String>()
        // The whole map of records travels as one string, e.g. {"12":{...},"13":{...}}. An empty
        // list sends "{}".
        params["record"] = recordJson.toString()
        params["play_type"] = playType

        // flatMap turns an unsuccessful body into an error signal, so subscribers only see a list
        // of statuses on success. Network failures from the service pass through as errors
        // untouched.
        return mMotionService.reportMotionRecord(params)
            .flatMap {
                if (it.isSuccessful) {
                    Single.just(it.report_status_list)
                } else {
                    Single.error(FedException(statusCode = it.statusCode, statusMsg = it.statusMsg))
                }
            }
    }

    /**
     * Same flow as reportMotionRecord, but keys come from detail_seq_num and the call goes to the
     * detail endpoint.
     */
    fun <T: BaseContent> reportMotionRecordDetail(records: List<FtmsMotionRecordDetail<T>>, playType : String = "1"): Single<List<DetailReportStatus>>{
        val recordJson = JsonObject()
        val jsonParse = JsonParser()
        records.forEachIndexed { _, detailRecord ->
            recordJson.add(detailRecord.detail_seq_num, jsonParse.parse(gson.toJson(detailRecord)))
        }

        val params = HashMap<String, String>()
        params["record"] = recordJson.toString()
        params["play_type"] = playType

        return mMotionService.reportMotionRecordDetail(params)
            .flatMap {
                if (it.isSuccessful) {
                    Single.just(it.report_status_list)
                } else {
                    Single.error(FedException(statusCode = it.statusCode, statusMsg = it.statusMsg))
                }
            }
    }

    /**
     * Keyed by seq_num, and unlike the other report methods, no play_type entry is sent.
     */
    fun reportHistoryMotionRecord(records: List<SlideMotionRecord>): Single<List<ReportStatus>> {
        val recordJson = JsonObject()
        val jsonParse = JsonParser()
        records.forEachIndexed { index, reportRecord ->
            recordJson.add(reportRecord.seq_num, jsonParse.parse(gson.toJson(reportRecord)))
        }

        val params = HashMap<String, String>()
        params["record"] = recordJson.toString()

        return mMotionService.reportHistoryMotionRecord(params)
            .flatMap {
                if (it.isSuccessful) {
                    Single.just(it.report_status_list)
                } else {
                    Single.error(FedException(statusCode = it.statusCode, statusMsg = it.statusMsg))
                }
            }
    }

    fun fetchFirmwareUpgradeVersion(
        firmwareVersion: String,
        playType: String = "1",
        bluetoothName: String,
        pid: Int
    ): Single<VersionInfoWrap> {
        val params = HashMap<String, String>()
        params["firmware_version"] = firmwareVersion
        params["play_type"] = playType
        params["bluetooth_name"] = bluetoothName

        // pid is included only when positive, so 0 or a negative value leaves the key out of the
        // request entirely.
        if(pid > 0) params["pid"] = pid.toString()
        return mMotionService.fetchFirmwareUpgradeVersion(params)
            .flatMap {
                if (it.isSuccessful) {
                    // The server's version_info is wrapped in VersionInfoWrap before being
                    // emitted.
                    Single.just(VersionInfoWrap(it.version_info))
                } else {
                    Single.error(FedException(statusCode = it.statusCode, statusMsg = it.statusMsg))
                }
            }
    }
}
