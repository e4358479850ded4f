/*
 * Settings services exposed as an ARouter provider: a BLE filter flag, message status, paged
 * message list, read marking and feedback submission, each async call returning an RxJava Single.
 */
package com.nornelor.feature.base.module.setting

import com.alibaba.android.arouter.facade.template.IProvider
import io.reactivex.Single

interface ISettingModule : IProvider {
    fun disableBleFilter(): Boolean
    fun fetchMessageStatus(): Single<Boolean>
    fun fetchMessageList(page: Int): Single<MessageListResp>
    /**
     * Callers that omit msgType send type "1".
     */
    fun markMessageRead(msgId: String, msgType: String = "1"): Single<Boolean>
    fun feedback(
        feedTypes: String,
        desc: String,
        imgUris: List<String>,
        phone: String,
        name: String
    ): Single<Boolean>
}
