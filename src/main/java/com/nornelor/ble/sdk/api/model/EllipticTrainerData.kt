/*
 * Holds decoded cross-trainer values and fills them from one notification. parseNotifyData reads
 * the two flag bytes and then walks CrossTrainerMask.MASK_LIST with a running offset into the rest
 * of the payload. Each field that is present writes its own properties on the shared result.
 */
package com.nornelor.ble.sdk.api.model

import com.nornelor.ble.sdk.api.byteArrayToInt

/**
 * Every property starts at zero. A decode writes only the fields its flags mark as present, so a
 * reused instance keeps its earlier values for any absent field.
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
     * Leaves out stride count, inclination, ramp angle, both elevation gains and mRealTime.
     */
    override fun toString(): String {
        return "CrossTrainerData(mInstantaneousSpeed=$mInstantaneousSpeed, mAverageSpeed=$mAverageSpeed, mInstantaneousCadence=$mInstantaneousCadence, mAverageCadence=$mAverageCadence, mTotalDistance=$mTotalDistance, mResistanceLevel=$mResistanceLevel, mInstantaneousPower=$mInstantaneousPower, mAveragePower=$mAveragePower, mTotalEnergy=$mTotalEnergy, mEnergyPerHour=$mEnergyPerHour, mEnergyPerMinute=$mEnergyPerMinute, mHeartRate=$mHeartRate, mMetabolicEquivalent=$mMetabolicEquivalent, mElapsedTime=$mElapsedTime, mRemainingTime=$mRemainingTime)"
    }
}

/**
 * Returns true only when bit 0x01 is clear and the two speed bytes are present. Input shorter than
 * two bytes returns false and leaves result untouched.
 */
fun parseNotifyData(notifyByteArray: ByteArray, result: EllipticTrainerData): Boolean {
    var isWithMore = false
    if (notifyByteArray.size < 2) {
        return isWithMore
    }
    val byteFlags = notifyByteArray.copyOfRange(0, 2).apply {
        reverse()
    }
    val flags = byteFlags.byteArrayToInt()
    // remove flags part
    val data = notifyByteArray.copyOfRange(2, notifyByteArray.size)
    // Example: with flags 0x0804, the skipped byte is data index 0, speed is at 1 and 2, total
    // distance at 3 to 5, and heart rate at 6, so data needs seven bytes.
    var nIndex = 0
    CrossTrainerMask.MASK_LIST.forEach {
        val value = flags and it.mask
        if ((it == CrossTrainerMask.MORE_DATA) && (value == 0)) {
            // After this case, there is more data as follows
            if (nIndex + it.octet > data.size) return@forEach
            val itemData = data.copyOfRange(nIndex, nIndex + it.octet)
            it.parseToCrossTrainer(itemData, result)
            nIndex += it.octet
            isWithMore = true
        } else if ((it != CrossTrainerMask.MORE_DATA) && value == it.mask) {
            // A field that does not fit is skipped without moving nIndex, and later fields are
            // still tried from that same offset.
            if (nIndex + it.octet > data.size) return@forEach
            val itemData = data.copyOfRange(nIndex, nIndex + it.octet)
            it.parseToCrossTrainer(itemData, result)
            nIndex += it.octet
        } else if (it == CrossTrainerMask.MOVEMENT_DIRECTION) {
            // The byte after the flags is passed over even when 0x8000 is clear.
            nIndex += it.octet
        } else if ((it == CrossTrainerMask.MORE_DATA) && value == 1) {
            isWithMore = false
        }
    }
    return isWithMore
}
