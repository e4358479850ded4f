/*
 * Decodes the fields of a Fitness Machine Service Indoor Bike Data record into IndoorBikeData.
 * Each companion mask pairs a flag bit and a byte width with a parser for one field. Multi-byte
 * fields arrive little-endian, so each parser reverses its bytes before byteArrayToInt, which
 * reads them big-endian, and then applies the field's resolution. getParseOrder returns all
 * thirteen masks in ascending bit order, which is the order FTMS lays the fields out in.
 */
package com.nornelor.ble.sdk.api.model

import com.nornelor.ble.sdk.api.byteArrayToInt

class BikeFTMSParser() : IFTMSParser<IndoorBikeData>(MORE_DATA) {

    companion object {
        /**
         * Bit 0x0001 is the FTMS More Data flag; the standard ties instantaneous speed to it with
         * inverted sense, so the field is present when the bit is clear.
         */
        public val MORE_DATA : AbsMask<IndoorBikeData> = object : AbsMask<IndoorBikeData> (0x0001, 2) {

            override fun parseToIndoorBike(data : ByteArray, result : IndoorBikeData) {
                // reverse() changes the caller's array in place; e.g. E8 03 becomes 03 E8, which
                // reads as 1000, and times 0.01 gives 10.0.
                data.reverse()
                result.mInstantaneousSpeed = data.byteArrayToInt() * 0.01.toFloat()
            }
        }
        public val AVERAGE_SPEED : AbsMask<IndoorBikeData> = object : AbsMask<IndoorBikeData> (0x0002, 2) {

            override fun parseToIndoorBike(data : ByteArray, result : IndoorBikeData) {
                data.reverse()
                result.mAverageSpeed = data.byteArrayToInt() * 0.01.toFloat()
            }
        }
        public val INSTANTANEOUS_CADENCE : AbsMask<IndoorBikeData> = object : AbsMask<IndoorBikeData> (0x0004, 2) {

            override fun parseToIndoorBike(data : ByteArray, result : IndoorBikeData) {
                data.reverse()
                // Half-step resolution: bytes B4 00 give 180, which becomes 90.0.
                result.mInstantaneousCadence = data.byteArrayToInt() * 0.5.toFloat()
            }
        }
        public val AVERAGE_CADENCE : AbsMask<IndoorBikeData> = object : AbsMask<IndoorBikeData> (0x0008, 2) {

            override fun parseToIndoorBike(data : ByteArray, result : IndoorBikeData) {
                data.reverse()
                result.mAverageCadence = data.byteArrayToInt() * 0.5.toFloat()
            }
        }
        /**
         * Three unsigned bytes: 10 27 00 reverses to 00 27 10, which reads as 10000.
         */
        public val TOTAL_DISTANCE : AbsMask<IndoorBikeData> = object : AbsMask<IndoorBikeData> (0x0010, 3) {

            override fun parseToIndoorBike(data : ByteArray, result : IndoorBikeData) {
                data.reverse()
                result.mTotalDistance = data.byteArrayToInt()
            }
        }
        public val RESISTANCE_LEVEL : AbsMask<IndoorBikeData> = object : AbsMask<IndoorBikeData> (0x0020, 2) {

            override fun parseToIndoorBike(data : ByteArray, result : IndoorBikeData) {
                data.reverse()
                result.mResistanceLevel = data.byteArrayToInt()
            }
        }
        public val INSTANTANEOUS_POWER : AbsMask<IndoorBikeData> = object : AbsMask<IndoorBikeData> (0x0040, 2) {

            override fun parseToIndoorBike(data : ByteArray, result : IndoorBikeData) {
                data.reverse()
                result.mInstantaneousPower = data.byteArrayToInt()
            }
        }
        public val AVERAGE_POWER : AbsMask<IndoorBikeData> = object : AbsMask<IndoorBikeData> (0x0080, 2) {

            override fun parseToIndoorBike(data : ByteArray, result : IndoorBikeData) {
                data.reverse()
                result.mAveragePower = data.byteArrayToInt()
            }
        }
        /**
         * Five bytes hold three sub-fields, and each is sliced into its own copy and reversed,
         * leaving the input untouched: 2C 01 64 00 05 gives a total of 300, 100 per hour and 5 per
         * minute.
         */
        public val EXPENDED_ENERGY : AbsMask<IndoorBikeData> = object : AbsMask<IndoorBikeData> (0x0100, 5) {

            override fun parseToIndoorBike(data : ByteArray, result : IndoorBikeData) {
                var tmp = data.copyOfRange(0, 2)
                tmp.reverse()
                result.mTotalEnergy = tmp.byteArrayToInt()
                tmp = data.copyOfRange(2, 4)
                tmp.reverse()
                result.mEnergyPerHour = tmp.byteArrayToInt()
                tmp = data.copyOfRange(4, 5)
                tmp.reverse()
                result.mEnergyPerMinute = tmp.byteArrayToInt()
            }
        }
        public val HEART_RATE : AbsMask<IndoorBikeData> = object : AbsMask<IndoorBikeData> (0x0200, 1) {

            override fun parseToIndoorBike(data : ByteArray, result : IndoorBikeData) {
                // A single byte, so the reverse leaves it unchanged.
                data.reverse()
                result.mHeartRate = data.byteArrayToInt()
            }
        }
        public val METABOLIC_EQUIVALENT : AbsMask<IndoorBikeData> = object : AbsMask<IndoorBikeData> (0x0400, 1) {

            override fun parseToIndoorBike(data : ByteArray, result : IndoorBikeData) {
                data.reverse()
                // 0x2D is 45, and times 0.1 gives 4.5.
                result.mMetabolicEquivalent = data.byteArrayToInt() * 0.1.toFloat()
            }
        }
        public val ELAPSED_TIME : AbsMask<IndoorBikeData> = object : AbsMask<IndoorBikeData> (0x0800, 2) {

            override fun parseToIndoorBike(data : ByteArray, result : IndoorBikeData) {
                data.reverse()
                result.mElapsedTime = data.byteArrayToInt()
            }
        }
        public val REMAINING_TIME : AbsMask<IndoorBikeData> = object : AbsMask<IndoorBikeData> (0x1000, 2) {

            override fun parseToIndoorBike(data : ByteArray, result : IndoorBikeData) {
                data.reverse()
                result.mRemainingTime = data.byteArrayToInt()
            }
        }
    }

    /**
     * Builds a new list on each call, so a caller can change it without affecting later calls.
     */
    override fun getParseOrder() : MutableList<AbsMask<IndoorBikeData>> {
        return mutableListOf(MORE_DATA, AVERAGE_SPEED, INSTANTANEOUS_CADENCE, AVERAGE_CADENCE, TOTAL_DISTANCE, RESISTANCE_LEVEL, INSTANTANEOUS_POWER, AVERAGE_POWER, EXPENDED_ENERGY, HEART_RATE, METABOLIC_EQUIVALENT, ELAPSED_TIME, REMAINING_TIME)
    }
}
