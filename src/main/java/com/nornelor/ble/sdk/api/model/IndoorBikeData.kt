/*
 * Holds decoded indoor bike measurements as mutable fields, each defaulting to zero, so an empty
 * instance can be created and then filled in by a parser. The class is open, so other data types
 * can extend it.
 */
package com.nornelor.ble.sdk.api.model

open class IndoorBikeData(
    var mInstantaneousSpeed: Float = 0f,
    var mAverageSpeed: Float = 0f,
    var mInstantaneousCadence: Float = 0f,
    var mAverageCadence: Float = 0f,
    var mTotalDistance: Int = 0,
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
     * Lists every field except mRealTime, so that value does not appear in the string.
     */
    override fun toString(): String {
        return "IndoorBikeData(mInstantaneousSpeed=$mInstantaneousSpeed, mAverageSpeed=$mAverageSpeed" +
                ", mInstantaneousCadence=$mInstantaneousCadence, mAverageCadence=$mAverageCadence" +
                ", mTotalDistance=$mTotalDistance, mResistanceLevel=$mResistanceLevel" +
                ", mInstantaneousPower=$mInstantaneousPower, mAveragePower=$mAveragePower" +
                ", mTotalEnergy=$mTotalEnergy, mEnergyPerHour=$mEnergyPerHour, mEnergyPerMinute=" +
                "$mEnergyPerMinute, mHeartRate=$mHeartRate, mMetabolicEquivalent=$mMetabolicEquivalent" +
                ", mElapsedTime=$mElapsedTime, mRemainingTime=$mRemainingTime)"
    }
}
