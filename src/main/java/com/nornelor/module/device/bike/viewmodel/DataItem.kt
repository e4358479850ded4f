/*
 * Builds a DataItem from an IndoorBikeData by passing its sixteen values positionally to the
 * parent constructor, in that constructor's parameter order, and adds videoTime, which defaults to
 * 0.
 */
package com.nornelor.module.device.bike.viewmodel

import com.nornelor.ble.sdk.api.model.IndoorBikeData

class DataItem(bikeData: IndoorBikeData, val videoTime: Int = 0) : IndoorBikeData(
    bikeData.mInstantaneousSpeed, bikeData.mAverageSpeed, bikeData.mInstantaneousCadence, bikeData.mAverageCadence,
    bikeData.mTotalDistance, bikeData.mResistanceLevel, bikeData.mInstantaneousPower, bikeData.mAveragePower,
    bikeData.mTotalEnergy, bikeData.mEnergyPerHour, bikeData.mEnergyPerMinute, bikeData.mHeartRate,
    bikeData.mMetabolicEquivalent, bikeData.mElapsedTime, bikeData.mRealTime, bikeData.mRemainingTime
)
