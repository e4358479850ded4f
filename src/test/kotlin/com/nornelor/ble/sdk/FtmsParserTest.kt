package com.nornelor.ble.sdk

import com.nornelor.ble.sdk.api.compact
import com.nornelor.ble.sdk.api.hexStringToByteArray
import com.nornelor.ble.sdk.api.model.BikeFTMSParser
import com.nornelor.ble.sdk.api.model.EllipticTrainerData
import com.nornelor.ble.sdk.api.model.FTMSParser
import com.nornelor.ble.sdk.api.model.IndoorBikeData
import com.nornelor.ble.sdk.api.model.RowerData
import com.nornelor.ble.sdk.api.model.parseNotifyData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The three FTMS parsers on frames laid out by the Fitness Machine Service (flags, then the flagged fields, LE). */
class FtmsParserTest {

    private fun hex(s: String) = s.compact().hexStringToByteArray()

    @Test
    fun indoorBikeData() {
        // Flags 0x0244: cadence, power, heart rate; bit 0 clear, so the speed is there and the record is complete.
        val data = IndoorBikeData()
        assertTrue(BikeFTMSParser().parseNotifyData(hex("4402 8C0A 6E00 6400 3C"), data))
        assertEquals(27f, data.mInstantaneousSpeed, 0.001f)
        assertEquals(55f, data.mInstantaneousCadence)
        assertEquals(100, data.mInstantaneousPower)
        assertEquals(60, data.mHeartRate)
        // Bit 0 set: the record goes on in the next frame.
        assertFalse(BikeFTMSParser().parseNotifyData(hex("0500 6E00"), IndoorBikeData()))
    }

    @Test
    fun rowerData() {
        // Flags 0x082C: distance, pace, power, elapsed time, after stroke rate (0.5/min) and stroke count.
        val data = RowerData()
        assertTrue(FTMSParser().parseNotifyData(hex("2C08 30 0201 E80300 7800 9600 2C01"), data))
        assertEquals(24f, data.mStrokeRate)
        assertEquals(258, data.mStrokeCount)
        assertEquals(1000, data.mTotalDistance)
        assertEquals(120, data.mInstantaneousPace)
        assertEquals(150, data.mInstantaneousPower)
        assertEquals(300, data.mElapsedTime)
    }

    @Test
    fun crossTrainerData() {
        // 3-byte flags 0x002084: distance, resistance (0.1), elapsed time, after the speed (0.01 km/h).
        val data = EllipticTrainerData()
        assertTrue(parseNotifyData(hex("842000 E803 F40100 3200 5A00"), data))
        assertEquals(10f, data.mInstantaneousSpeed, 0.001f)
        assertEquals(500, data.mTotalDistance)
        assertEquals(5, data.mResistanceLevel)
        assertEquals(90, data.mElapsedTime)
        // Elevation gains (0x20) come before inclination and ramp angle (0x40).
        assertTrue(parseNotifyData(hex("600000 E803 0A00 0500 1900 0F00"), data))
        assertEquals(10, data.mPositiveElevationGain)
        assertEquals(5, data.mNegativeElevationGain)
        assertEquals(2.5f, data.mInclination, 0.001f)
        assertEquals(1.5f, data.mRampAngleSetting, 0.001f)
        // Movement direction (0x8000) with more data (0x01): no speed follows, so the last speed stays.
        assertFalse(parseNotifyData(hex("818000 4600"), data))
        assertEquals(7, data.mResistanceLevel)
        assertEquals(10f, data.mInstantaneousSpeed, 0.001f)
    }
}
