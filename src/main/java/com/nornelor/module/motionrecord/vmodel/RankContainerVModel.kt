/*
 * Holds the selected ranking type as observable state and defines string codes for the time,
 * skate, bike, elliptic and rower ranking categories.
 */
package com.nornelor.module.motionrecord.vmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.motionrecord.fragment.RankTypeItem

class RankContainerVModel(application: Application) : BaseViewModel(application) {

    /**
     * Codes run from "1" to "9", one per ranking category.
     */
    companion object {
        const val RANK_TYPE_TIME = "1"
        const val RANK_TYPE_SKATE_COUNT = "2"
        const val RANK_TYPE_SKATE_CALORIE = "3"
        const val RANK_TYPE_BIKE_DISTANCE = "4"
        const val RANK_TYPE_BIKE_CALORIE = "5"
        const val RANK_TYPE_ELLIPTIC_DISTANCE= "6"
        const val RANK_TYPE_ELLIPTIC_CALORIE = "7"
        const val RANK_TYPE_ROWER_DISTANCE= "8"
        const val RANK_TYPE_ROWER_CALORIE = "9"
    }

    /**
     * Holds no value until a RankTypeItem is set, and observers receive each later change.
     */
    val rankType = MutableLiveData<RankTypeItem>()

}
