/*
 * Holds a tab's display name, its BLE device type, and the fragment it shows.
 */
package com.nornelor.module.main.fragment

import androidx.fragment.app.Fragment
import com.nornelor.ble.sdk.api.BleDevice

data class TabItem(val tabName:String,val deviceType: BleDevice,val fragment: Fragment)
