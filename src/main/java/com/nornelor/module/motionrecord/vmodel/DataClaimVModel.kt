/*
 * Holds the selected tab as observable state, starting at UNCLAIMED; the two constants are the tab
 * values.
 */
package com.nornelor.module.motionrecord.vmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.nornelor.feature.base.viewmodel.BaseViewModel

class DataClaimVModel(application: Application) : BaseViewModel(application) {
    companion object {
        const val UNCLAIMED = "UNCLAIMED"
        const val CLAIMED = "CLAIMED"
    }

    val tabItem = MutableLiveData(UNCLAIMED)
}
