/*
 * Decodes rower notification payloads field by field into a RowerData. Each companion entry pairs
 * a flag bit with a byte length and a routine that writes the decoded values. The parse order sets
 * the offsets at which the shared loop in IFTMSParser reads each field. MORE_DATA is passed to the
 * base class as the inverted field, so its three bytes are read when bit 0x01 is clear. Every
 * field routine reverses its slice before calling byteArrayToInt.
 */
package com.nornelor.ble.sdk.api.model

import com.nornelor.ble.sdk.api.byteArrayToInt

class FTMSParser : IFTMSParser<RowerData>(MORE_DATA) {
    /**
     * The list order must follow the field order in the payload, because offsets add up in this
     * sequence; with flags 0x0004 and bit 0 clear, MORE_DATA takes bytes 0 to 2 after the flags
     * and TOTAL_DISTANCE takes bytes 3 to 5.
     */
    override fun getParseOrder(): MutableList<AbsMask<RowerData>> {
        return mutableListOf(
            MORE_DATA,
            AVERAGE_STROKE,
            TOTAL_DISTANCE,
            INSTANTANEOUS_PACE,
            AVERAGE_PACE,
            INSTANTANEOUS_POWER,
            AVERAGE_POWER,
            RESISTANCE_LEVEL,
            EXPENDED_ENERGY,
            HEART_RATE,
            METABOLIC_EQUIVALENT,
            ELAPSED_TIME,
            REMAINING_TIME
        )
    }

    companion object {
        /**
         * Byte 0 is the stroke rate in half units, so a raw 50 becomes 25.0; bytes 1 to 2 are the
         * stroke count.
         */
        val MORE_DATA = object : AbsMask<RowerData>(0x01, 3) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                data.copyOfRange(0, 1).apply { reverse() }
                    .byteArrayToInt()
                    .apply { result.mStrokeRate = 0.5f * this }
                data.copyOfRange(1, 3).apply { reverse() }
                    .byteArrayToInt()
                    .apply { result.mStrokeCount = this }
            }
        }

        val AVERAGE_STROKE = object : AbsMask<RowerData>(0x02, 1) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                // reverse() changes the passed array in place; parseNotifyData gives each field
                // its own copy, so the notification bytes themselves stay unchanged.
                data.apply { reverse() }
                    .byteArrayToInt()
                    .apply { result.mAverageStrokeRate = 0.5f * this }
            }
        }

        val TOTAL_DISTANCE = object : AbsMask<RowerData>(0x04, 3) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                data.apply { reverse() }
                    .byteArrayToInt()
                    .apply { result.mTotalDistance = this }
            }
        }

        val INSTANTANEOUS_PACE = object : AbsMask<RowerData>(0x08, 2) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                data.apply { reverse() }
                    .byteArrayToInt()
                    .apply { result.mInstantaneousPace = this }
            }
        }

        val AVERAGE_PACE = object : AbsMask<RowerData>(0x10, 2) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                data.apply { reverse() }
                    .byteArrayToInt()
                    .apply { result.mAveragePace = this }
            }
        }

        val INSTANTANEOUS_POWER = object : AbsMask<RowerData>(0x20, 2) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                data.apply { reverse() }
                    .byteArrayToInt()
                    .apply { result.mInstantaneousPower = this }
            }
        }

        val AVERAGE_POWER = object : AbsMask<RowerData>(0x40, 2) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                data.apply { reverse() }
                    .byteArrayToInt()
                    .apply { result.mAveragePower = this }
            }
        }

        /**
         * Resistance level is kept as the raw 2-byte integer, with no scaling, unlike the stroke
         * rates.
         */
        val RESISTANCE_LEVEL = object : AbsMask<RowerData>(0x80, 2) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                data.apply { reverse() }
                    .byteArrayToInt()
                    .apply { result.mResistanceLevel = this }
            }
        }

        /**
         * The five bytes split into a 2-byte total, a 2-byte per-hour value and a 1-byte
         * per-minute value, and each is converted on its own.
         */
        val EXPENDED_ENERGY = object : AbsMask<RowerData>(0x100, 5) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                data.copyOfRange(0, 2).apply { reverse() }
                    .byteArrayToInt()
                    .apply { result.mTotalEnergy= this }
                data.copyOfRange(2, 4).apply { reverse() }
                    .byteArrayToInt()
                    .apply { result.mEnergyPerHour = this }
                data.copyOfRange(4, 5).apply { reverse() }
                    .byteArrayToInt()
                    .apply { result.mEnergyPerMinute = this }
            }
        }

        val HEART_RATE = object : AbsMask<RowerData>(0x200, 1) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                data.apply { reverse() }
                    .byteArrayToInt()
                    .apply { result.mHeartRate = this }
            }
        }

        val METABOLIC_EQUIVALENT = object : AbsMask<RowerData>(0x400, 1) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                // Raw values are in tenths, so a raw 35 becomes 3.5.
                data.apply { reverse() }
                    .byteArrayToInt()
                    .apply { result.mMetabolicEquivalent = 0.1f * this }
            }
        }

        /**
         * Elapsed and remaining time are stored as the raw 2-byte counts, with no scaling.
         */
        val ELAPSED_TIME = object : AbsMask<RowerData>(0x800, 2) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                data.apply { reverse() }
                    .byteArrayToInt()
                    .apply { result.mElapsedTime = this }
            }
        }

        val REMAINING_TIME = object : AbsMask<RowerData>(0x1000, 2) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                data.apply { reverse() }
                    .byteArrayToInt()
                    .apply { result.mRemainingTime = this }
            }
        }
    }
}
