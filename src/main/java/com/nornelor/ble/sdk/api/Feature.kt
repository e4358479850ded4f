/*
 * Records, as one Boolean per capability, which measurements, target settings and training
 * configurations a device reports as supported. Every flag defaults to false, so a default
 * instance means nothing is supported, and callers set only the flags they know.
 */
package com.nornelor.ble.sdk.api

/**
 * Being a data class, equals, hashCode and copy cover all flags. Only mResistanceLevelSupported
 * and mResistanceTargetSettingSupported are var and can change after construction. Changing either
 * one also changes the hash, so an instance already stored in a hash-based set or map would no
 * longer be found.
 */
data class Feature(
    val mAverageSpeedSupported: Boolean = false,
    val mCadenceSupported: Boolean = false,
    val mTotalDistanceSupported: Boolean = false,
    val mInclinationSupported: Boolean = false,
    val mElevationGainSupported: Boolean = false,
    val mPaceSupported: Boolean = false,
    val mStepCountSupported: Boolean = false,
    var mResistanceLevelSupported: Boolean = false,
    val mStrideCountSupported: Boolean = false,
    val mExpendedEnergySupported: Boolean = false,
    val mHeartRateMeasurementSupported: Boolean = false,
    val mMetabolicEquivalentSupported: Boolean = false,
    val mElapsedTimeSupported: Boolean = false,
    val mRemainingTimeSupported: Boolean = false,
    val mPowerMeasurementSupported: Boolean = false,
    val mForceOnBeltAndPowerOutputSupported: Boolean = false,
    val mUserDataRetentionSupported: Boolean = false,
    val mSpeedTargetSettingSupported: Boolean = false,
    val mInclinationTargetSettingSupported: Boolean = false,
    var mResistanceTargetSettingSupported: Boolean = false,
    val mPowerTargetSettingSupported: Boolean = false,
    val mHeartRateTargetSettingSupported: Boolean = false,
    val mTargetedExpendedEnergyConfigurationSupported: Boolean = false,
    val mTargetedStepNumberConfigurationSupported: Boolean = false,
    val mTargetedStrideNumberConfigurationSupported: Boolean = false,
    val mTargetedDistanceConfigurationSupported: Boolean = false,
    val mTargetedTrainingTimeConfigurationSupported: Boolean = false,
    val mTargetedTimeInTwoHeartRateZonesConfigurationSupported: Boolean = false,
    val mTargetedTimeInThreeHeartRateZonesConfigurationSupported: Boolean = false,
    val mTargetedTimeInFiveHeartRateZonesConfigurationSupported: Boolean = false,
    val mIndoorBikeSimulationParametersSupported: Boolean = false,
    val mWheelCircumferenceConfigurationSupported: Boolean = false,
    val mSpinDownControlSupported: Boolean = false,
    val mTargetedCadenceConfigurationSupported: Boolean = false
)
