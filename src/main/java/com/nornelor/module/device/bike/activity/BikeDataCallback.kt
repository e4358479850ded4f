/*
 * Receives parsed indoor bike data from the BLE layer and tags each sample with the video position
 * in seconds. Each sample is merged into the view model's running BikeSummaryData. When the merge
 * reports a change, the summary is saved and republished. The paused video restarts if the rider
 * speeds up while the screen is active. mPreStrengthData holds the last merged sample and serves
 * as the speed baseline.
 */
package com.nornelor.module.device.bike.activity

import com.elvishew.xlog.XLog
import com.nornelor.ble.sdk.api.MotionDataCallback
import com.nornelor.ble.sdk.api.model.BikeFTMSParser
import com.nornelor.ble.sdk.api.model.IndoorBikeData
import com.nornelor.module.device.bike.viewmodel.BikeSummaryData
import com.nornelor.module.device.bike.viewmodel.DataItem

internal class BikeDataCallback(
    private val activity: BikeCourseModeActivity,
    key: String,
    dataClazz: Class<IndoorBikeData>,
    parseClazz: Class<BikeFTMSParser>
) :
    MotionDataCallback<IndoorBikeData, BikeFTMSParser>(key, dataClazz, parseClazz) {
    private var mPreStrengthData: DataItem? = null
    /**
     * Requires a positive speed that beats the previous merged sample, or beats 0 when there is
     * none. For example, 12.0 then 12.5 passes, while 12.0 then 12.0 fails.
     */
    private fun isEffectiveData(dataItem: DataItem): Boolean {
        return dataItem.mInstantaneousSpeed > 0f && dataItem.mInstantaneousSpeed > (mPreStrengthData?.mInstantaneousSpeed
            ?: 0f)
    }

    override fun onRealData(data: IndoorBikeData) {
        // Samples that arrive after the activity is destroyed are dropped, so its views and view
        // model are not touched.
        if (activity.isDestroyed) return

        // Milliseconds are truncated to whole seconds; for example, 65400 gives 65.
        val videoPosition: Int =
            (activity.mBinding.detailPlayer.currentPositionWhenPlaying / 1000).toInt()
        val dataItem: DataItem = DataItem(data, videoPosition)
        activity.mViewModel.resistanceLevel.postValue(data.mResistanceLevel)
        // If no summary has been posted, the sample is discarded except for the resistance level
        // posted above.
        val summaryData: BikeSummaryData? = activity.mViewModel.mRealData.value
        if (summaryData != null) {
            // A zero result skips saving, republishing and the baseline update below.
            if (summaryData.addDataItem(dataItem) != 0) {
                XLog.tag("Realm")
                    .d("BikeSummaryData: " + summaryData.hashCode() + ", total distance: " + summaryData.totalDistance)
                activity.saveBikeMotionRecord(summaryData)
                activity.mViewModel.mRealData.postValue(summaryData)
                if (isEffectiveData(dataItem) && activity.mViewModel.mVideoPause.value == true && !activity.mActivityPause && !activity.mBackShow) {
                    // The player is driven from the UI thread because this callback is not assumed
                    // to run there.
                    activity.runOnUiThread {
                        activity.mBinding.detailPlayer.clickStartIcon()
                    }
                }

                mPreStrengthData = dataItem
            }
        }
    }
}
