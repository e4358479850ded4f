/*
 * Holds shared string markers and integer message codes, numbered 1 through 7, for the bootloader
 * update exchange.
 */
package com.nornelor.module.device.ota.bc204

object BootLoaderCommands_v1 {
    const val ENTER_OTA = "enter"
    const val OTA_SUCCESS = "success"
    const val OTA_FAIL = "fail"
    const val DIGEST_CMD_REQ = 1

    const val START_CMD_REQ = 2
    const val START_CMD_RSP = 3
    const val ERASE_NEW_SECTOR_CMD = 4
    const val IMAGE_INTEGRITY_CHECK_REQ = 5
    const val IMAGE_INTEGRITY_CHECK_RSP = 6
    const val SEND_DATA = 7
}
