/*
 * Describes each field of a cross-trainer notification by three things: a bit in a 16-bit flags
 * value, a byte width, and a routine that decodes that many bytes into an EllipticTrainerData.
 * parseNotifyData walks MASK_LIST in order, tests each mask against the flags, passes the matching
 * slice to parseToCrossTrainer and then advances its offset by octet. So mask, octet and list
 * order together fix where each field sits in the payload. Every multi-byte value is reversed
 * before byteArrayToInt, and any scaling is applied here, before the value is stored.
 */
package com.nornelor.ble.sdk.api.model

import com.nornelor.ble.sdk.api.byteArrayToInt

/**
 * mask is the flag bit tested for the field, and octet is how many payload bytes the field takes.
 * parseToCrossTrainer gets exactly octet bytes and reverses them in place, so it must be handed a
 * copy.
 */
abstract class CrossTrainerMask(
        val mask: Int,
        val octet: Int
) {
    abstract fun parseToCrossTrainer(data: ByteArray, result: EllipticTrainerData)

    companion object {
        // This is the one mask that is read when its bit is clear. When 0x01 is clear, its two
        // bytes are the instantaneous speed, scaled by 0.01, so raw 1234 stores 12.34.
        val MORE_DATA = object : CrossTrainerMask( 0x01,2) {
            override fun parseToCrossTrainer(data: ByteArray, result: EllipticTrainerData) {
                data.reverse()
                result.mInstantaneousSpeed = data.byteArrayToInt() * 0.01f
            }

        }
        // The decoder still tests 0x8000, but it passes over this byte whether the bit is set or
        // clear.
        val MOVEMENT_DIRECTION = object : CrossTrainerMask( 0x8000, 1) {
            override fun parseToCrossTrainer(data: ByteArray, result: EllipticTrainerData) {
                // The byte it covers is the third flag byte: it carries no field, and the speed is
                // MORE_DATA's alone.
            }

        }
        val AVERAGE_SPEED = object : CrossTrainerMask( 0x02,2) {
            override fun parseToCrossTrainer(data: ByteArray, result: EllipticTrainerData) {
                data.reverse()
                result.mAverageSpeed = data.byteArrayToInt() * 0.01f
            }

        }
        // The three bytes are reversed as one block before conversion.
        val TOTAL_DISTANCE = object : CrossTrainerMask( 0x04,3) {
            override fun parseToCrossTrainer(data: ByteArray, result: EllipticTrainerData) {
                data.reverse()
                result.mTotalDistance = data.byteArrayToInt()
            }

        }
        // The four bytes hold two 2-byte values, each reversed on its own copy. Bytes 0 and 1 give
        // the instantaneous cadence, and bytes 2 and 3 give the average cadence.
        val STEP_COUNT = object : CrossTrainerMask( 0x08,4) {
            override fun parseToCrossTrainer(data: ByteArray, result: EllipticTrainerData) {
                data.copyOfRange(0, 2).run {
                    reverse()
                    result.mInstantaneousCadence = this.byteArrayToInt()
                }
                data.copyOfRange(2, 4).run {
                    reverse()
                    result.mAverageCadence = this.byteArrayToInt()
                }
            }
        }
        val STRIDE_COUNT = object : CrossTrainerMask( 0x10,2) {
            override fun parseToCrossTrainer(data: ByteArray, result: EllipticTrainerData) {
                data.reverse()
                result.mStrideCount = data.byteArrayToInt()
            }

        }
        // Split the same way as STEP_COUNT: the first pair is the positive gain and the second
        // pair is the negative gain.
        val ELEVATION_GAIN = object : CrossTrainerMask( 0x20,4) {
            override fun parseToCrossTrainer(data: ByteArray, result: EllipticTrainerData) {
                data.copyOfRange(0, 2).run {
                    reverse()
                    result.mPositiveElevationGain = this.byteArrayToInt()
                }
                data.copyOfRange(2, 4).run {
                    reverse()
                    result.mNegativeElevationGain = this.byteArrayToInt()
                }
            }
        }
        // Both halves are scaled by 0.1, so raw 25 stores 2.5.
        val INCLINATION_AND_RAMP_ANGLE_SETTING = object : CrossTrainerMask( 0x40,4) {
            override fun parseToCrossTrainer(data: ByteArray, result: EllipticTrainerData) {
                data.copyOfRange(0, 2).run {
                    reverse()
                    result.mInclination = this.byteArrayToInt() * 0.1f
                }
                data.copyOfRange(2, 4).run {
                    reverse()
                    result.mRampAngleSetting = this.byteArrayToInt() * 0.1f
                }
            }
        }
        // The 0.1 scaling is done in Double and then truncated by toInt. Raw 57 gives 5.7 and
        // stores 5, and raw 9 stores 0.
        val RESISTANCE_LEVEL = object : CrossTrainerMask( 0x80,2) {
            override fun parseToCrossTrainer(data: ByteArray, result: EllipticTrainerData) {
                data.reverse()
                result.mResistanceLevel = (data.byteArrayToInt() * 0.1).toInt()
            }

        }
        val INSTANTANEOUS_POWER = object : CrossTrainerMask( 0x100,2) {
            override fun parseToCrossTrainer(data: ByteArray, result: EllipticTrainerData) {
                data.reverse()
                result.mInstantaneousPower = data.byteArrayToInt()
            }

        }
        val AVERAGE_POWER = object : CrossTrainerMask( 0x200,2) {
            override fun parseToCrossTrainer(data: ByteArray, result: EllipticTrainerData) {
                data.reverse()
                result.mAveragePower = data.byteArrayToInt()
            }

        }
        // Five bytes: total energy from bytes 0 and 1, energy per hour from bytes 2 and 3, and
        // energy per minute from the single byte 4, where the reversal has no effect.
        val EXPENDED_ENERGY = object : CrossTrainerMask( 0x400,5) {
            override fun parseToCrossTrainer(data: ByteArray, result: EllipticTrainerData) {
                data.copyOfRange(0, 2).run {
                    reverse()
                    result.mTotalEnergy = this.byteArrayToInt()
                }
                data.copyOfRange(2, 4).run {
                    reverse()
                    result.mEnergyPerHour = this.byteArrayToInt()
                }
                data.copyOfRange(4, 5).run {
                    reverse()
                    result.mEnergyPerMinute = this.byteArrayToInt()
                }
            }
        }
        // A single byte, so reversing it changes nothing.
        val HEART_RATE = object : CrossTrainerMask( 0x800,1) {
            override fun parseToCrossTrainer(data: ByteArray, result: EllipticTrainerData) {
                data.reverse()
                result.mHeartRate = data.byteArrayToInt()
            }
        }
        // One byte scaled by 0.1, so raw 42 stores 4.2.
        val METABOLIC_EQUIVALENT = object : CrossTrainerMask( 0x1000,1) {
            override fun parseToCrossTrainer(data: ByteArray, result: EllipticTrainerData) {
                data.reverse()
                result.mMetabolicEquivalent = data.byteArrayToInt() * 0.1f
            }
        }
        val ELAPSED_TIME = object : CrossTrainerMask( 0x2000,2) {
            override fun parseToCrossTrainer(data: ByteArray, result: EllipticTrainerData) {
                data.reverse()
                result.mElapsedTime = data.byteArrayToInt()
            }

        }
        val REMAINING_TIME = object : CrossTrainerMask( 0x4000,2) {
            override fun parseToCrossTrainer(data: ByteArray, result: EllipticTrainerData) {
                data.reverse()
                result.mRemainingTime = data.byteArrayToInt()
            }

        }
        // This order follows the payload: 0x8000 comes first, for the byte after the two flag
        // bytes, then the fields in mask order. Anything that walks this list sees this order.
        val MASK_LIST: List<CrossTrainerMask> = mutableListOf(
                MOVEMENT_DIRECTION,
                MORE_DATA,
                AVERAGE_SPEED,
                TOTAL_DISTANCE,
                STEP_COUNT,
                STRIDE_COUNT,
                ELEVATION_GAIN,
                INCLINATION_AND_RAMP_ANGLE_SETTING,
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
