/*
 * Wraps an EllipticTrainerData reading in a new object by passing the source reading's listed
 * values on to the superclass constructor, and adds a videoTime value that defaults to zero.
 */
package com.nornelor.module.device.elliptic.viewmodel

import com.nornelor.ble.sdk.api.model.EllipticTrainerData

/**
 * The values are passed by position, so their order must match the EllipticTrainerData
 * constructor's parameter order, or fields of the same type would be silently swapped.
 */
class DataItem(
    trainerData: EllipticTrainerData,
    val videoTime: Int = 0
) : EllipticTrainerData(
    trainerData.mInstantaneousSpeed,
    trainerData.mAverageSpeed,
    trainerData.mTotalDistance,
    trainerData.mInstantaneousCadence,
    trainerData.mAverageCadence,
    trainerData.mStrideCount,
    trainerData.mInclination,
    trainerData.mRampAngleSetting,
    trainerData.mPositiveElevationGain,
    trainerData.mNegativeElevationGain,
    trainerData.mResistanceLevel,
    trainerData.mInstantaneousPower,
    trainerData.mAveragePower,
    trainerData.mTotalEnergy,
    trainerData.mEnergyPerHour,
    trainerData.mEnergyPerMinute,
    trainerData.mHeartRate,
    trainerData.mMetabolicEquivalent,
    trainerData.mElapsedTime,
    trainerData.mRealTime,
    trainerData.mRemainingTime
)
