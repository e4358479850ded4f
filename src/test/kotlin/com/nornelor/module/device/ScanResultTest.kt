/*
 * Checks which advertising machines the bike scan screen lists and what connecting does. Two bikes
 * are placed in range before each test, one with a prefix only the server supplies and one with an
 * unrelated name. The name filter's prefixes come from the bicycle_names preference, a JSON object
 * holding a time and a bleList, and the server is asked when that entry is older than an hour.
 * Tests change this preference or the debug switch before opening the screen, because scannedNames
 * opens a fresh scan screen on every call.
 */
package com.nornelor.module.device

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.SystemClock
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.feature.base.utils.defaultPrefs
import com.nornelor.module.device.DeviceKit.row
import com.nornelor.module.device.DeviceKit.until
import com.nornelor.module.device.DeviceKit.view
import com.nornelor.module.device.activity.DeviceDetailActivity
import com.nornelor.module.device.repository.model.DeviceItem
import com.nornelor.smart.TestApp
import com.nornelor.stub.machine.Machine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Scanning for a bike on ScanResult `/device/scanResult`: the name filter, connecting and Complete. */
@RunWith(RobolectricTestRunner::class)
class ScanResultTest {
    /**
     * Signs in, then puts a FED-BK machine and a GYM machine in range for every test.
     */
    @Before
    fun start() {
        DeviceKit.signIn()
        Machine.inRange(Machine.Kind.BIKE, "FED-BK07", "C0:00:00:00:01:01")
        Machine.inRange(Machine.Kind.BIKE, "GYM-01", "C0:00:00:00:01:02")
    }

    /**
     * Opens a scan screen with an empty target and returns the row names once at least one row
     * appears. The 15 s limit allows time for the scan.
     */
    private fun scannedNames(): List<String> {
        val list = DeviceKit.open(com.nornelor.feature.base.RouteTable().buildScanResult("", BleDevice.BIKE.name))
            .view<RecyclerView>(R.id.recycler_view)
        until(15000) { (list.adapter?.itemCount ?: 0) > 0 }
        return (0 until list.adapter!!.itemCount).map { list.row(it).findViewById<TextView>(R.id.name).text.toString() }
    }

    @Test
    fun connectsToAMachineNamedAsTheServerListsAndOpensTheTarget() {
        // connect targets the bike detail route by default, so Complete below leads there.
        val scan = DeviceKit.connect(BleDevice.BIKE, "FED-BK07")
        // FED-BK comes only from the server's hardware settings (the built-in prefix is FED-DC); GYM-01 is left out.
        assertEquals(1, scan.view<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        // After the server answers, the cache holds the built-in FED-DC prefix first and then
        // FED-BK.
        assertEquals(listOf("FED-DC", "FED-BK"), JSON.parseArray(JSON.parseObject(defaultPrefs.getString("bicycle_names")).getString("bleList")))
        assertEquals("FED-BK07", scan.view<TextView>(R.id.bluetooth_name).text.toString())
        // The manager keeps the chosen machine's DeviceItem as extra data; its cid, vid and pid
        // must be 1, 2 and 3.
        val item = DeviceKit.managers[BleDevice.BIKE]!!.getExtraData<DeviceItem>("EXTRA_DATA_DEVICE_ITEM")!!
        assertEquals(listOf(1, 2, 3), listOf(item.cid, item.vid, item.pid))
        scan.view<TextView>(R.id.btn_complete).performClick()
        val detail = TestApp.next().get() as DeviceDetailActivity
        assertEquals(BleDevice.BIKE.name, detail.deviceType)
        // Complete also finishes the scan screen.
        assertTrue(scan.isFinishing)
    }

    @Test
    fun theDebugSwitchListsEveryMachine() {
        // With the filter off, GYM-01 appears as well; sets are compared because row order is not
        // fixed.
        defaultPrefs.put("disable_bluetooth_filter", true)
        assertEquals(setOf("FED-BK07", "GYM-01"), scannedNames().toSet())
    }

    @Test
    fun aBikeIsFoundBesideABikeThatAdvertisesNoName() {
        // Flags, the FTMS service, its service data for a bike; no name.
        val record = byteArrayOf(2, 0x01, 0x06, 3, 0x03, 0x26, 0x18, 6, 0x16, 0x26, 0x18, 0x01, 0x20, 0x00)
        // The nameless result is added straight to the shadow scanner with its own MAC and an RSSI
        // of -60, outside Machine.
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(adapter.getRemoteDevice("C0:00:00:00:01:03"),
            ScanRecord.parseFromBytes(record), -60, SystemClock.elapsedRealtimeNanos()))
        // Only the named bike is listed, even though the nameless result advertises a bike's
        // service.
        assertEquals(listOf("FED-BK07"), scannedNames())
    }

    @Test
    fun prefixesCachedWithinTheHourAreUsedWithoutAskingTheServer() {
        // A fresh timestamp makes the cached GYM prefix apply without asking the server, so only
        // GYM-01 matches.
        defaultPrefs.put("bicycle_names", """{"time":${System.currentTimeMillis()},"bleList":"[\"GYM\"]"}""")
        assertEquals(listOf("GYM-01"), scannedNames())
        // A two-hour-old entry is past the hour, so the server is asked and its prefixes replace
        // GYM.
        defaultPrefs.put("bicycle_names", """{"time":${System.currentTimeMillis() - 2 * 3600_000},"bleList":"[\"GYM\"]"}""")
        assertEquals(listOf("FED-BK07"), scannedNames())
    }
}
