package com.nornelor.ble.sdk.api.model

/**
 * Every field starts at 0, so a field no entry parsed cannot be told apart from a real zero. No
 * CrossTrainerMask entry writes mRealTime.
 */
open class EllipticTrainerData(
    var mInstantaneousSpeed: Float = 0f,
    var mAverageSpeed: Float = 0f,
    var mTotalDistance: Int = 0,
    var mInstantaneousCadence: Int = 0,
    var mAverageCadence: Int = 0,
    var mStrideCount:Int = 0,
    var mInclination: Float = 0f,
    var mRampAngleSetting: Float = 0f,
    var mPositiveElevationGain: Int = 0,
    var mNegativeElevationGain: Int = 0,
    var mResistanceLevel: Int = 0,
    var mInstantaneousPower: Int = 0,
    var mAveragePower: Int = 0,
    var mTotalEnergy: Int = 0,
    var mEnergyPerHour: Int = 0,
    var mEnergyPerMinute: Int = 0,
    var mHeartRate: Int = 0,
    var mMetabolicEquivalent: Float = 0f,
    var mElapsedTime: Int = 0,
    var mRealTime: Int = 0,
    var mRemainingTime: Int = 0
) {
    /**
     * Prints under the label CrossTrainerData and leaves out stride count, inclination, ramp
     * angle, elevation gains and mRealTime.
     */
    override fun toString(): String {
        return "CrossTrainerData(mInstantaneousSpeed=$mInstantaneousSpeed, mAverageSpeed=$mAverageSpeed, mInstantaneousCadence=$mInstantaneousCadence, mAverageCadence=$mAverageCadence, mTotalDistance=$mTotalDistance, mResistanceLevel=$mResistanceLevel, mInstantaneousPower=$mInstantaneousPower, mAveragePower=$mAveragePower, mTotalEnergy=$mTotalEnergy, mEnergyPerHour=$mEnergyPerHour, mEnergyPerMinute=$mEnergyPerMinute, mHeartRate=$mHeartRate, mMetabolicEquivalent=$mMetabolicEquivalent, mElapsedTime=$mElapsedTime, mRemainingTime=$mRemainingTime)"
    }
}
