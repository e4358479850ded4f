/*
 * Loads a ranking list page by page for a given rank type string, and publishes the user's own
 * rank and the accumulated list through LiveData. Passing init=true resets paging and clears both
 * outputs before the first page is requested. Each successful response either replaces the list
 * (first page) or appends to it, then advances currentPage. The page number is read when the call
 * is made, so a call issued before the previous one succeeds asks for the same page again.
 */
package com.nornelor.module.motionrecord.vmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.motionrecord.cloud.model.response.Rank
import com.nornelor.module.motionrecord.fragment.RankTypeItem
import com.nornelor.module.motionrecord.repository.MotionRecordRepository

import io.reactivex.Single

/**
 * 排行榜列表
 *
 */
class RankListVModel(application: Application) : BaseViewModel(application) {

    private val mRankRepository: MotionRecordRepository by lazy {
        MotionRecordRepository()
    }

    /**
     * Skips updates equal to the current value, so selecting the same item twice notifies
     * observers only once. postValue compares against the value already set, not against one still
     * pending.
     */
    val rankType = object : MutableLiveData<RankTypeItem?>(){
        override fun setValue(value: RankTypeItem?) {
            if (value != this.value){
                super.setValue(value)
            }
        }

        override fun postValue(value: RankTypeItem?) {
            if (value != this.value){
                super.postValue(value)
            }
        }
    }

    /**
     * 用户排名
     */
    val userRank = MutableLiveData<Rank>()

    /**
     * 登录用户们的列表
     */
    val userList = MutableLiveData<MutableList<Rank>>(mutableListOf())



    /**
     * String codes for rank types.
     */
    companion object {
        /**
         * 总时长的type
         */
        const val RANK_TYPE_TIME = "1"
        const val RANK_TYPE_SKATE_COUNT = "2"
        const val RANK_TYPE_SKATE_CALORIE = "3"

        const val RANK_TYPE_BIKE_DISTANCE = "4"
        const val RANK_TYPE_BIKE_CALORIE = "5"
        const val RANK_TYPE_ELLIPTIC_DISTANCE = "6"
        const val RANK_TYPE_ELLIPTIC_CALORIE = "7"
        const val RANK_TYPE_ROWER_DISTANCE = "8"
        const val RANK_TYPE_ROWER_CALORIE = "9"

    }

    /**
     * Number of pages loaded so far. The next request asks for currentPage + 1, so 0 means page 1
     * comes next.
     */
    private var currentPage = 0

    fun fetchRankList(init: Boolean = false,rankType:String): Single<Boolean> {
        if (init){
            currentPage = 0
            // 刷新数据的时候清空列表
            userRank.postValue(null)
            userList.postValue(mutableListOf())
        }

        // For example, after two pages have loaded, currentPage is 2 and page 3 is requested.
        return mRankRepository.fetchRankList(rankType,currentPage + 1)
            .flatMap {

                // Only the first page sets the user rank. Later pages keep it.
                if (currentPage == 0){
                    userRank.postValue(it.userRank)
                }

                // The first page starts a fresh list. Later pages copy the current list and append
                // to the copy, so a new list instance is always posted.
                if(currentPage == 0){
                        // 需要更新
                    val list = mutableListOf<Rank>()
                    list.addAll(it.rankList ?: emptyList())
                    userList.postValue(list)
                }else {
                    // 需要加载更多
                    val list = (userList.value ?: mutableListOf()).toMutableList()
                    list.addAll(it.rankList ?: emptyList())
                    userList.postValue(list)

                }
                // Incremented only on success, so a failed request leaves the page unchanged and a
                // retry fetches the same page.
                currentPage ++

                Single.just(it.hasMore)
            }.io2Main()

    }
}
