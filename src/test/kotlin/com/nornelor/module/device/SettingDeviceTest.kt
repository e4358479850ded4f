/*
 * Checks that the device setting screen's switch follows the user's speech setting on the backend
 * and writes changes back to it. The test turns the setting on, opens the screen by its route and
 * waits for the switch to show checked. It then taps the switch twice and polls setting/user/
 * until the stored value reads 0 and then 1.
 */
package com.nornelor.module.device

import com.nornelor.feature.base.RouteTable
import com.nornelor.module.device.DeviceKit.until
import com.nornelor.module.device.DeviceKit.view
import com.nornelor.widget.SwitchView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** SettingDevice `/device/setting`: the voice prompts switch, read from and written to the user's settings. */
@RunWith(RobolectricTestRunner::class)
class SettingDeviceTest {
    /**
     * Reads enable_speech fresh from the backend on each call, so the until loops see each write
     * the screen makes.
     */
    private fun speech() = DeviceKit.post("setting/user/")["user_setting"].asJsonObject["enable_speech"].asInt

    @Test
    fun voicePromptsToggleThroughTheSettings() {
        DeviceKit.signIn()
        // Starts from on, so the switch must load checked and the first tap must turn the setting
        // off.
        DeviceKit.post("setting/set/", "enable_speech" to "1")
        val switch = DeviceKit.open(RouteTable().buildDeviceSetting()).view<SwitchView>(R.id.switch_btn)
        until { switch.checked }
        switch.performClick()
        until { speech() == 0 }
        switch.performClick()
        until { speech() == 1 }
    }
}
