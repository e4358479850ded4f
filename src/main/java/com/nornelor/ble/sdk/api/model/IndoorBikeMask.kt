/*
 * Maps each flag bit of an indoor bike data record to a parser that decodes that field's bytes
 * into an IndoorBikeData. Each companion entry is an anonymous subclass holding a single-bit mask,
 * the number of bytes it reads, and a parse body that reverses the bytes, converts them with
 * byteArrayToInt and applies a scale factor where the unit needs one. MASK_LIST gathers all
 * thirteen entries in ascending bit order, from 1 to 4096.
 */
package com.nornelor.ble.sdk.api.model

import com.nornelor.ble.sdk.api.byteArrayToInt

/**
 * mask is a power of two, a distinct bit for each entry; octet is the byte count the entry's
 * parser consumes, e.g. 5 for expended energy (2 + 2 + 1).
 */
abstract class IndoorBikeMask(val mask: Int, val octet: Int) {

    /**
     * Implementations write into result and return nothing; most convert the whole of data, so
     * data must hold only this field's bytes, and their reverse() call changes the caller's array
     * in place.
     */
    abstract fun parseToIndoorBike(data: ByteArray, result: IndoorBikeData)

    companion object {
        val MORE_DATA: IndoorBikeMask = object : IndoorBikeMask(1, 2) {
            override fun parseToIndoorBike(data: ByteArray, result: IndoorBikeData) {
                data.reverse()
                // Bit 1 fills instantaneous speed in hundredths: a converted value of 1234 becomes
                // 12.34f.
                result.mInstantaneousSpeed = data.byteArrayToInt() * 0.01f
            }
        }

        val AVERAGE_SPEED: IndoorBikeMask = object : IndoorBikeMask(2, 2) {
            override fun parseToIndoorBike(data: ByteArray, result: IndoorBikeData) {
                data.reverse()
                result.mAverageSpeed = data.byteArrayToInt() * 0.01f
            }
        }

        val INSTANTANEOUS_CADENCE: IndoorBikeMask = object : IndoorBikeMask(4, 2) {
            override fun parseToIndoorBike(data: ByteArray, result: IndoorBikeData) {
                data.reverse()
                // Cadence is counted in half units: a converted value of 181 gives 90.5f.
                result.mInstantaneousCadence = data.byteArrayToInt() * 0.5f
            }
        }

        val AVERAGE_CADENCE: IndoorBikeMask = object : IndoorBikeMask(8, 2) {
            override fun parseToIndoorBike(data: ByteArray, result: IndoorBikeData) {
                data.reverse()
                result.mAverageCadence = data.byteArrayToInt() * 0.5f
            }
        }

        val TOTAL_DISTANCE: IndoorBikeMask = object : IndoorBikeMask(16, 3) {
            override fun parseToIndoorBike(data: ByteArray, result: IndoorBikeData) {
                data.reverse()
                // Distance spans three bytes and is stored unscaled.
                result.mTotalDistance = data.byteArrayToInt()
            }
        }

        val RESISTANCE_LEVEL: IndoorBikeMask = object : IndoorBikeMask(32, 2) {
            override fun parseToIndoorBike(data: ByteArray, result: IndoorBikeData) {
                data.reverse()
                result.mResistanceLevel = data.byteArrayToInt()
            }
        }

        val INSTANTANEOUS_POWER: IndoorBikeMask = object : IndoorBikeMask(64, 2) {
            override fun parseToIndoorBike(data: ByteArray, result: IndoorBikeData) {
                data.reverse()
                result.mInstantaneousPower = data.byteArrayToInt()
            }
        }

        val AVERAGE_POWER: IndoorBikeMask = object : IndoorBikeMask(128, 2) {
            override fun parseToIndoorBike(data: ByteArray, result: IndoorBikeData) {
                data.reverse()
                result.mAveragePower = data.byteArrayToInt()
            }
        }

        val EXPENDED_ENERGY: IndoorBikeMask = object : IndoorBikeMask(256, 5) {
            override fun parseToIndoorBike(data: ByteArray, result: IndoorBikeData) {
                // Copies each sub-range so data itself is never reversed: bytes 0–1 give total
                // energy, bytes 2–3 energy per hour, byte 4 energy per minute; data shorter than 5
                // bytes makes copyOfRange throw.
                val energyTotalByteArray = data.copyOfRange(0, 2)
                energyTotalByteArray.reverse()
                result.mTotalEnergy = energyTotalByteArray.byteArrayToInt()
                val energyPerHourByteArray = data.copyOfRange(2, 4)
                energyPerHourByteArray.reverse()
                result.mEnergyPerHour = energyPerHourByteArray.byteArrayToInt()
                val energyPerMinuteByteArray = data.copyOfRange(4, 5)
                // Reversing a single byte leaves it unchanged.
                energyPerMinuteByteArray.reverse()
                result.mEnergyPerMinute = energyPerMinuteByteArray.byteArrayToInt()
            }
        }

        val HEART_RATE: IndoorBikeMask = object : IndoorBikeMask(512, 1) {
            override fun parseToIndoorBike(data: ByteArray, result: IndoorBikeData) {
                data.reverse()
                // Heart rate is a single byte, stored unscaled.
                result.mHeartRate = data.byteArrayToInt()
            }
        }

        val METABOLIC_EQUIVALENT: IndoorBikeMask = object : IndoorBikeMask(1024, 1) {
            override fun parseToIndoorBike(data: ByteArray, result: IndoorBikeData) {
                data.reverse()
                // Scaled by 0.1: a converted value of 45 becomes 4.5f.
                result.mMetabolicEquivalent = data.byteArrayToInt() * 0.1f
            }
        }

        val ELAPSED_TIME: IndoorBikeMask = object : IndoorBikeMask(2048, 2) {
            override fun parseToIndoorBike(data: ByteArray, result: IndoorBikeData) {
                data.reverse()
                // Elapsed and remaining time both read two bytes and are stored as unscaled
                // integers.
                result.mElapsedTime = data.byteArrayToInt()
            }
        }

        val REMAINING_TIME: IndoorBikeMask = object : IndoorBikeMask(4096, 2) {
            override fun parseToIndoorBike(data: ByteArray, result: IndoorBikeData) {
                data.reverse()
                result.mRemainingTime = data.byteArrayToInt()
            }
        }

        // A mutable list in ascending mask order; adding, removing or reordering entries changes
        // what any traversal of this list decodes.
        val MASK_LIST = mutableListOf(
            MORE_DATA,
            AVERAGE_SPEED,
            INSTANTANEOUS_CADENCE,
            AVERAGE_CADENCE,
            TOTAL_DISTANCE,
            RESISTANCE_LEVEL,
            INSTANTANEOUS_POWER,
            AVERAGE_POWER,
            EXPENDED_ENERGY,
            HEART_RATE,
            METABOLIC_EQUIVALENT,
            ELAPSED_TIME,
            REMAINING_TIME
        )
    }
}
