/*
 * Copies every field of a RowerData into a new RowerData and pairs it with a videoTime, which is 0
 * by default.
 */
package com.nornelor.module.device.rower.viewmodel

import com.nornelor.ble.sdk.api.model.RowerData

class DataItem (
    rowerData: RowerData,
    val videoTime : Int =0
) : RowerData(
    rowerData.mStrokeRate,
    rowerData.mStrokeCount,
    rowerData.mAverageStrokeRate,
    rowerData.mTotalDistance,
    rowerData.mInstantaneousPace,
    rowerData.mAveragePace,
    rowerData.mInstantaneousPower,
    rowerData.mAveragePower,
    rowerData.mResistanceLevel,
    rowerData.mTotalEnergy,
    rowerData.mEnergyPerHour,
    rowerData.mEnergyPerMinute,
    rowerData.mHeartRate,
    rowerData.mMetabolicEquivalent,
    rowerData.mElapsedTime,
    rowerData.mRealTime,
    rowerData.mRemainingTime
)
