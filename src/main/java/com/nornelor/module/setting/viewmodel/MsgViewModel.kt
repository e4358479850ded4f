/*
 * Loads the message list page by page and marks single messages read. Each page is appended to one
 * LiveData list. Each subscription is handed to the base view model through addSubscription. The
 * next page number comes from the server's reply. Calls to fetchMessageList should therefore not
 * overlap, since two calls in flight would request the same page.
 */
package com.nornelor.module.setting.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.setting.MessageListResp
import com.nornelor.feature.base.module.setting.Msg
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.setting.repository.SettingRepository
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class MsgViewModel(application: Application) : BaseViewModel(application) {

    private val mSettingRepository = lazy { SettingRepository() }

    /**
     * The same list instance is kept and grows with every loaded page.
     */
    val msgList = MutableLiveData<MutableList<Msg>>(ArrayList())
    val hasMore = MutableLiveData<Boolean>()

    /**
     * Starts at 1 and is never reset here, so a fresh first page needs a new view model.
     */
    private var nextPage = 1

    fun fetchMessageList() {
        mSettingRepository.value.fetchMessageList(nextPage).io2Main()
            .subscribe(object : SingleObserver<MessageListResp> {
                override fun onSuccess(t: MessageListResp) {
                    // addAll changes the list in place, which does not notify observers. The
                    // following postValue of that same list is what triggers them.
                    msgList.value?.addAll(t.msg_list)
                    msgList.postValue(msgList.value)
                    // true only when the server sends 1; any other value means no more pages.
                    hasMore.postValue(t.has_more == 1)
                    // Taken from the response rather than incremented. After an error it stays
                    // unchanged, so a retry asks for the same page again.
                    nextPage = t.next_page
                }

                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * The result is ignored, and failures are only printed.
     */
    fun markMessageRead(msgId: String) {
        mSettingRepository.value.markMessageRead(msgId).io2Main()
            .subscribe(object : SingleObserver<Boolean> {
                override fun onSuccess(t: Boolean) {
                }

                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

}
