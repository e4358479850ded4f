/*
 * Maps each flag bit of a rower data record to a parser that decodes that field's bytes into a
 * RowerData. Every companion entry carries a single-bit mask from 1 to 4096, the byte count its
 * parser reads, and a body that reverses the bytes, converts them with byteArrayToInt and scales
 * the result where the unit needs it. The abstract method keeps the name parseToIndoorBike, but
 * each entry fills RowerData fields.
 */
package com.nornelor.ble.sdk.api.model

import com.nornelor.ble.sdk.api.byteArrayToInt

/**
 * mask is a distinct power of two for each entry; octet is the byte count the parser consumes,
 * e.g. 3 for bit 1 (1 + 2) and 5 for expended energy (2 + 2 + 1).
 */
abstract class RowerMask(val mask: Int, val octet: Int) {

    /**
     * Implementations fill result in place; single-field parsers convert all of data, so it must
     * hold only that field's bytes, and reverse() mutates the caller's array.
     */
    abstract fun parseToIndoorBike(data: ByteArray, result: RowerData)

    companion object {
        val MORE_DATA: RowerMask = object : RowerMask(1, 3) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                // Bit 1 carries two sub-fields read from copies, so data is left unreversed: byte
                // 0 is stroke rate in half units (a converted value of 50 gives 25.0f), and bytes
                // 1–2 are stroke count; fewer than 3 bytes makes copyOfRange throw.
                val strokeRateByteArray = data.copyOfRange(0, 1)
                strokeRateByteArray.reverse()
                result.mStrokeRate = strokeRateByteArray.byteArrayToInt() * 0.5f
                val strokeCountByteArray = data.copyOfRange(1, 3)
                strokeCountByteArray.reverse()
                result.mStrokeCount = strokeCountByteArray.byteArrayToInt()
            }
        }

        val AVERAGE_STROKE: RowerMask = object : RowerMask(2, 1) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                data.reverse()
                // A single byte in half units: a converted value of 41 gives 20.5f.
                result.mAverageStrokeRate = data.byteArrayToInt() * 0.5f
            }
        }

        val TOTAL_DISTANCE: RowerMask = object : RowerMask(4, 3) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                data.reverse()
                // Distance spans three bytes and is stored unscaled.
                result.mTotalDistance = data.byteArrayToInt()
            }
        }

        val INSTANTANEOUS_PACE: RowerMask = object : RowerMask(8, 2) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                data.reverse()
                // Pace is two bytes stored as an unscaled integer, as is average pace.
                result.mInstantaneousPace = data.byteArrayToInt()
            }
        }

        val AVERAGE_PACE: RowerMask = object : RowerMask(16, 2) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                data.reverse()
                result.mAveragePace = data.byteArrayToInt()
            }
        }

        val INSTANTANEOUS_POWER: RowerMask = object : RowerMask(32, 2) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                data.reverse()
                // Both power fields read two bytes without scaling.
                result.mInstantaneousPower = data.byteArrayToInt()
            }
        }

        val AVERAGE_POWER: RowerMask = object : RowerMask(64, 2) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                data.reverse()
                result.mAveragePower = data.byteArrayToInt()
            }
        }

        val RESISTANCE_LEVEL: RowerMask = object : RowerMask(128, 2) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                data.reverse()
                // Resistance level is two bytes, stored unscaled.
                result.mResistanceLevel = data.byteArrayToInt()
            }
        }

        val EXPENDED_ENERGY: RowerMask = object : RowerMask(256, 5) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                // Same layout as the bike entry: bytes 0–1 total energy, 2–3 energy per hour, byte
                // 4 energy per minute, each copied before reversing so data stays unchanged.
                val energyTotalByteArray = data.copyOfRange(0, 2)
                energyTotalByteArray.reverse()
                result.mTotalEnergy = energyTotalByteArray.byteArrayToInt()
                val energyPerHourByteArray = data.copyOfRange(2, 4)
                energyPerHourByteArray.reverse()
                result.mEnergyPerHour = energyPerHourByteArray.byteArrayToInt()
                val energyPerMinuteByteArray = data.copyOfRange(4, 5)
                energyPerMinuteByteArray.reverse()
                result.mEnergyPerMinute = energyPerMinuteByteArray.byteArrayToInt()
            }
        }

        val HEART_RATE: RowerMask = object : RowerMask(512, 1) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                data.reverse()
                // Heart rate occupies one byte, so reversing changes nothing.
                result.mHeartRate = data.byteArrayToInt()
            }
        }

        val METABOLIC_EQUIVALENT: RowerMask = object : RowerMask(1024, 1) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                data.reverse()
                // Scaled by 0.1: a converted value of 72 becomes 7.2f.
                result.mMetabolicEquivalent = data.byteArrayToInt() * 0.1f
            }
        }

        val ELAPSED_TIME: RowerMask = object : RowerMask(2048, 2) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                data.reverse()
                // Elapsed and remaining time each read two bytes and are stored unscaled.
                result.mElapsedTime = data.byteArrayToInt()
            }
        }

        val REMAINING_TIME: RowerMask = object : RowerMask(4096, 2) {
            override fun parseToIndoorBike(data: ByteArray, result: RowerData) {
                data.reverse()
                result.mRemainingTime = data.byteArrayToInt()
            }
        }
    }
}
