package com.nornelor.ble.sdk.api.model

/**
 * Fields of an FTMS Rower Data record, filled by FTMSParser; every field starts at 0. The
 * mReal* fields are totals across the pauses of a workout, kept by the app.
 */
open class RowerData(
    var mStrokeRate: Float = 0f,
    var mStrokeCount: Int = 0,
    var mAverageStrokeRate: Float = 0f,
    var mTotalDistance: Int = 0,
    var mInstantaneousPace: Int = 0,
    var mAveragePace: Int = 0,
    var mInstantaneousPower: Int = 0,
    var mAveragePower: Int = 0,
    var mResistanceLevel: Int = 0,
    var mTotalEnergy: Int = 0,
    var mEnergyPerHour: Int = 0,
    var mEnergyPerMinute: Int = 0,
    var mHeartRate: Int = 0,
    var mMetabolicEquivalent: Float = 0f,
    var mElapsedTime: Int = 0,
    var mRealTime: Int = 0,
    var mRemainingTime: Int = 0
) {
    var mRealTotalDistance: Int = 0
    var mRealTotalEnergy: Int = 0
    var mRealStrokeCount: Int = 0
}
