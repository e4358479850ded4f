/*
 * Provider contract for settings features: submitting feedback with image URIs and contact
 * details, checking message status, paging messages and marking one read.
 */
package com.nornelor.feature.base.module.setting

import com.alibaba.android.arouter.facade.template.IProvider
import io.reactivex.Single

interface ISettingRepository : IProvider {
    fun feedback(
        feedTypes: String,
        desc: String,
        imgUris: List<String>,
        phone: String,
        name: String
    ): Single<Boolean>

    fun fetchMessageStatus(): Single<Boolean>
    fun fetchMessageList(page: Int): Single<MessageListResp>

    fun markMessageRead(msgId: String, msgType: String = "1"): Single<Boolean>
}
