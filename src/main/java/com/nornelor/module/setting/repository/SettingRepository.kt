/*
 * Implements the settings module on top of SettingService. Each network method builds a form map,
 * sends it and turns a response that is not successful into a FedException error, so subscribers
 * get failures through onError. The Retrofit service is created lazily on first use, and one local
 * preference flag is read straight from default shared preferences.
 */
package com.nornelor.module.setting.repository

import android.content.Context
import com.nornelor.feature.base.module.setting.ISettingModule
import com.nornelor.feature.base.module.setting.MessageListResp
import com.nornelor.feature.base.module.setting.MessageStatusResp
import com.nornelor.feature.base.network.BaseResponse
import com.nornelor.feature.base.network.FedException
import com.nornelor.feature.base.network.RetrofitManager
import com.nornelor.feature.base.utils.defaultPrefs
import com.nornelor.module.setting.cloud.SettingService
import io.reactivex.Single

class SettingRepository : ISettingModule {

    /**
     * Lazy, so the Retrofit service is only created when the first request runs; init therefore
     * needs no setup.
     */
    private val mSettingService = lazy { RetrofitManager.get(SettingService::class.java) }

    override fun feedback(feedTypes: String, desc: String, imgUris: List<String>, phone: String, name: String): Single<Boolean> {
        val params = HashMap<String, String>()
        params["feed_types"] = feedTypes
        params["desc"] = desc
        // Joins the URIs with commas, so ["a","b","c"] becomes "a,b,c". The empty check is needed
        // because reduce throws on an empty list; no images sends an empty img_uris field.
        val imgs = if (imgUris.isNotEmpty()) imgUris.reduce { t, u -> "$t,$u" } else ""
        params["img_uris"] = imgs
        params["phone"] = phone
        params["name"] = name

        // On success the response body is dropped and only true is emitted; any other status
        // becomes an error carrying the server's code and message.
        return mSettingService.value.feedback(params).flatMap { resp ->
            if (resp.isSuccessful) {
                Single.just(true)
            } else {
                Single.error(FedException(statusCode = resp.statusCode, message = resp.statusMsg))
            }
        }
    }

    override fun fetchMessageList(page: Int): Single<MessageListResp> {
        val params = HashMap<String, String>()
        // Message type and page size are fixed at "1" and 20 items; only the page number varies
        // with the caller.
        params["msg_type"] = "1"
        params["page"] = page.toString()
        params["limit"] = "20"
        return mSettingService.value.fetchMessageList(params).flatMap { resp ->
            if (resp.isSuccessful) {
                Single.just(resp)
            } else {
                Single.error(FedException(statusCode = resp.statusCode, message = resp.statusMsg))
            }
        }
    }

    override fun fetchMessageStatus(): Single<Boolean> {
        val params = HashMap<String, String>()
        // The status request sends an empty form.
        return mSettingService.value.fetchMessageStatus(params).flatMap { resp ->
            if (resp.isSuccessful) {
                // Only the exact string "1" counts as unread; any other value, including a missing
                // one, yields false.
                Single.just(resp.has_unread == "1")
            } else {
                Single.error(FedException(statusCode = resp.statusCode, message = resp.statusMsg))
            }
        }
    }

    override fun markMessageRead(msgId: String, msgType: String): Single<Boolean> {
        val params = HashMap<String, String>()
        params["msg_id"] = msgId
        params["msg_type"] = msgType
        return mSettingService.value.markMessageRead(params).flatMap { resp ->
            if (resp.isSuccessful) {
                Single.just(true)
            } else {
                Single.error(FedException(statusCode = resp.statusCode, message = resp.statusMsg))
            }
        }
    }

    /**
     * Returns false when the preference has never been written.
     */
    override fun disableBleFilter(): Boolean {
        return defaultPrefs.getBoolean("disable_bluetooth_filter", false)
    }

    /**
     * Intentionally empty: nothing has to happen before the other methods are called.
     */
    override fun init(context: Context) {

    }

}
