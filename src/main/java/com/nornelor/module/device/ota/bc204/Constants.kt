/*
 * Names two string keys whose values equal their own names.
 */
package com.nornelor.module.device.ota.bc204

object Constants {

    const val PREF_BOOTLOADER_STATE = "PREF_BOOTLOADER_STATE"
    const val OTA_STATUS = "OTA_STATUS"
}
