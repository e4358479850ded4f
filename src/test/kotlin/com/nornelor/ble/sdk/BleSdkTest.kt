/*
 * Runs each fitness-machine manager end to end under Robolectric, with TestApp booting the app and
 * a Machine placed in range answering the simulated radio. Every test binds a manager through
 * BleHelper, scans and connects, then drives the calls its machine type supports while the main
 * looper is pumped in 20 ms steps. RxJava results are read with test observers that wait on that
 * pumping. Connection changes arrive through the LiveEventBus channel collected in events, so the
 * last message in it is the state after each step.
 */
package com.nornelor.ble.sdk

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.IBinder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.Callback
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.ble.sdk.api.MotionDataCallback
import com.nornelor.ble.sdk.api.MsgBleConnectChange
import com.nornelor.ble.sdk.api.RealData
import com.nornelor.ble.sdk.api.SettlementData
import com.nornelor.ble.sdk.api.model.BikeFTMSParser
import com.nornelor.ble.sdk.api.model.EllipticTrainerData
import com.nornelor.ble.sdk.api.model.IndoorBikeData
import com.nornelor.ble.sdk.api.model.RowerData
import com.nornelor.ble.sdk.exception.ParamException
import com.nornelor.smart.TestApp
import com.nornelor.stub.machine.Machine
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.observers.BaseTestConsumer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Each of the four managers, bound as the app binds them (BleHelper), against the machine stand-in: scan, connect,
 * version and serial, a workout with parsed live data, resistance, control-point errors, disconnect.
 */
@RunWith(RobolectricTestRunner::class)
class BleSdkTest {

    /**
     * Every connection-change message posted during a test, in order; the assertions read only the
     * last one.
     */
    private val events = mutableListOf<MsgBleConnectChange>()

    @Before
    fun start() {
        TestApp.boot()
        // observeForever needs no lifecycle owner, so messages are collected for the whole test.
        LiveEventBus.get<MsgBleConnectChange>(MsgBleConnectChange.MSG_NAME).observeForever { events += it }
    }

    /**
     * Starts the service the app uses for the device and takes its binder as the manager. The
     * looper runs 100 ms so the connection is delivered, and the manager must report the requested
     * device type.
     */
    private fun bind(device: BleDevice): IBleManager {
        var manager: IBleManager? = null
        BleHelper.startService(TestApp.app, device, object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                manager = service as IBleManager
            }

            override fun onServiceDisconnected(name: ComponentName?) {}
        })
        run(100)
        assertEquals(device, manager!!.getBleDeviceType())
        return manager!!
    }

    /** Runs the main looper (the radio's and the services' handlers) for [millis] of looper time. */
    private fun run(millis: Long, until: () -> Boolean = { false }) {
        var left = millis
        // Each step idles 20 ms of looper time and sleeps 2 ms of real time, so work on other
        // threads can post back. [until] is checked before each step and ends the loop early; for
        // 5000 ms that is at most 250 steps.
        while (left > 0 && !until()) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(2)
            left -= 20
        }
    }

    /**
     * Pumps for up to 5 s until the consumer terminates, then fails on any error. A stream that
     * never ends still returns after 5 s with the values it has so far.
     */
    private fun <T : BaseTestConsumer<*, *>> T.done(): T = apply { run(5000) { isTerminated } ; assertNoErrors() }
    private fun <T> Single<T>.get(): T = test().done().values().single()
    private fun <T> Observable<T>.all(): List<T> = test().done().values()
    private fun Completable.ok() = test().done()
    /**
     * For streams that need not complete: waits up to 5 s for a first value or an error, and
     * returns that first value.
     */
    private fun <T> Observable<T>.first(): T =
        test().apply { run(5000) { valueCount() > 0 || errorCount() > 0 } }.assertNoErrors().values().first()

    private fun scanAndConnect(manager: IBleManager, machine: Machine) {
        // The filter accepts every result, so the assertion requires the finished scan to hold
        // exactly this machine's address.
        val found = manager.startSearchBle { true }.all()
        assertEquals(listOf(machine.device.address), found.map { it.device.address })
        val device = found[0].device
        (if (manager.getBleDeviceType() == BleDevice.SLIDE) manager.connectGatt(device, 5000) else manager.connectGattReady(device, 5000)).ok()
        assertTrue(manager.isConnected())
        // The connect must post a connected message for this device type as the latest event.
        assertEquals(MsgBleConnectChange(manager.getBleDeviceType(), true), events.last())
    }

    private fun disconnect(manager: IBleManager) {
        // disconnect must emit true, leave the manager disconnected and post a disconnected
        // message.
        assertTrue(manager.disconnect().first())
        assertFalse(manager.isConnected())
        assertEquals(MsgBleConnectChange(manager.getBleDeviceType(), false), events.last())
    }

    /** The FTMS part every machine shares; returns once [live] has seen frames of a 3 s workout at level 5. */
    private fun ftmsWorkout(manager: IBleManager, machine: Machine, live: () -> Int) {
        scanAndConnect(manager, machine)
        // The version and serial are read from the machine, and they must match what it holds.
        assertEquals("1.2.3", manager.getVersion().get())
        assertEquals(machine.serial, manager.getSerialNum().get())
        // Resistance 5 must reach the machine. Movement then runs for 3.5 s of looper time, which
        // must give at least 3 counted seconds, and the live data must report the same elapsed
        // time.
        manager.setResistanceLevel(5).ok()
        assertEquals(5, machine.resistance)
        manager.startOrResumeMoving().ok()
        run(3500)
        assertTrue(machine.seconds >= 3)
        assertEquals(machine.seconds, live())
        // The machine is set to answer the next 0x04 control-point request with result 3.
        // setResistanceLevel(7) must then fail with ParamException, and the machine must stay at
        // level 5.
        machine.results[0x04] = 3
        assertTrue(manager.setResistanceLevel(7).test().apply { run(5000) { isTerminated } }.errors().single() is ParamException)
        assertEquals(5, machine.resistance)
        // stopMoving with a 3000 ms limit must complete and leave the machine stopped.
        manager.stopMoving(3000).ok()
        assertFalse(machine.running)
    }

    @Test
    fun bike() {
        // Each test places one machine with its own name and address in range, and the scan must
        // find only that one.
        val machine = Machine.inRange(Machine.Kind.BIKE, "FED-DC01", "C0:00:00:00:00:02")
        val manager = bind(BleDevice.BIKE)
        var last: IndoorBikeData? = null
        // The bike's data comes through a notify callback on the bike-data characteristic, parsed
        // by BikeFTMSParser. The elliptic and rower tests use the generic real-data callback
        // instead.
        manager.addBleNotifyCallback(object : MotionDataCallback<IndoorBikeData, BikeFTMSParser>(
            FitnessUUID.BIKE_DATA.toString(), IndoorBikeData::class.java, BikeFTMSParser::class.java) {
            override fun onRealData(data: IndoorBikeData) {
                last = data
            }
        })
        ftmsWorkout(manager, machine) { last!!.mElapsedTime }
        val data = last!!
        assertEquals(5, data.mResistanceLevel)
        // The machine's bike values are power 100, 6 distance units per elapsed second and cadence
        // 60 plus the seconds; at 3 s that is distance 18 and cadence 63.
        assertEquals(100, data.mInstantaneousPower)
        assertEquals(6 * data.mElapsedTime, data.mTotalDistance)
        assertEquals(60f + data.mElapsedTime, data.mInstantaneousCadence)
        assertTrue(manager.getFeature().get().mResistanceTargetSettingSupported)
        // The reported resistance range must be 1 to 24.
        assertEquals(android.util.Range(1, 24), manager.getResistanceRange().get())
        disconnect(manager)
    }

    /** The machine dropped the link before the user disconnects: the disconnect still ends. */
    @Test
    fun disconnectAfterTheMachineDroppedTheLink() {
        val machine = Machine.inRange(Machine.Kind.BIKE, "FED-DC01", "C0:00:00:00:00:02")
        val manager = bind(BleDevice.BIKE)
        scanAndConnect(manager, machine)
        // drop ends the link from the machine's side. Within 100 ms the manager must report
        // disconnected, and disconnect must still emit true instead of waiting forever.
        machine.drop()
        run(100)
        assertFalse(manager.isConnected())
        assertTrue(manager.disconnect().first())
    }

    @Test
    fun elliptic() {
        val machine = Machine.inRange(Machine.Kind.ELLIPTIC, "FED-EL01", "C0:00:00:00:00:03")
        val manager = bind(BleDevice.Elliptic)
        var last: EllipticTrainerData? = null
        manager.addRealDataCallback(object : Callback<Any, Any> {
            override fun onRealData(data: Any) {
                last = data as EllipticTrainerData
            }
        })
        ftmsWorkout(manager, machine) { last!!.mElapsedTime }
        assertEquals(5, last!!.mResistanceLevel)
        // 4 distance units and one cadence step per second; at 3 s that is distance 12 and cadence
        // 63.
        assertEquals(4 * last!!.mElapsedTime, last!!.mTotalDistance)
        assertEquals(60 + last!!.mElapsedTime, last!!.mInstantaneousCadence)
        disconnect(manager)
    }

    @Test
    fun rower() {
        val machine = Machine.inRange(Machine.Kind.ROWER, "FED-RW01", "C0:00:00:00:00:04")
        val manager = bind(BleDevice.Rower)
        var last: RowerData? = null
        manager.addRealDataCallback(object : Callback<Any, Any> {
            override fun onRealData(data: Any) {
                last = data as RowerData
            }
        })
        ftmsWorkout(manager, machine) { last!!.mElapsedTime }
        assertEquals(5, last!!.mResistanceLevel)
        // The stroke rate stays at 20, with one stroke and 5 distance units per elapsed second.
        assertEquals(20f, last!!.mStrokeRate)
        assertEquals(last!!.mElapsedTime, last!!.mStrokeCount)
        assertEquals(5 * last!!.mElapsedTime, last!!.mTotalDistance)
        disconnect(manager)
    }

    @Test
    fun slide() {
        val machine = Machine.inRange(Machine.Kind.SLIDE, "FED-SB01", "C0:00:00:00:00:01")
        val manager = bind(BleDevice.SLIDE)
        // User info is set on the manager before scanAndConnect runs.
        manager.setUserInfo(60, "user-0123456789")
        scanAndConnect(manager, machine)
        assertEquals("0105", manager.getVersion().get())
        // The first battery value from this machine must be the pair (80, 0).
        assertEquals(Pair(80, 0), manager.acquireBattery().first())
        val real = mutableListOf<RealData>()
        val callback = object : Callback<RealData, SettlementData> {
            override fun onRealData(data: RealData) {
                real += data
            }
        }
        // startMoving emits true once started. At least 3 live frames must arrive in 3.5 s, each
        // with three motions per second of motion time.
        assertTrue(manager.startMoving(1, 1, 1, 0, 100, callback).first())
        run(3500)
        assertTrue(real.size >= 3)
        assertEquals(3 * real.last().motionTime, real.last().motionCount)
        // The last live data is kept for the real-history report until the session is settled.
        assertEquals(real.last().motionTime, manager.getRealHistoryData()!!.motionTime)
        // The settlement carries the machine's totals, and afterwards the kept real-history data
        // is null.
        val settlement = manager.finishMoving(callback).first()
        assertEquals(machine.seconds, settlement.motionTime)
        assertEquals(3 * machine.seconds, settlement.motionCount)
        assertEquals(null, manager.getRealHistoryData())
        disconnect(manager)
    }
}
