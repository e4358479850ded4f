/*
 * Holds the selected tab of the ranking screen as LiveData, starting at TAB_ALL. The tab is
 * identified by one of the companion's string keys.
 */
package com.nornelor.module.motionrecord.vmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.nornelor.feature.base.viewmodel.BaseViewModel

/**
 * 排行榜
 *
 */
class RankActivityVModel(application: Application) : BaseViewModel(application) {

    val tabItem: MutableLiveData<String> = MutableLiveData(TAB_ALL)

    companion object {
        const val TAB_ALL = "TAB_ALL"
        const val TAB_ROWER = "TAB_ROWER"
        const val TAB_BIKE = "TAB_BIKE"
        const val TAB_ELLIPTIC = "TAB_ELLIPTIC"
        const val TAB_SKATE = "TAB_SKATE"
    }




}
