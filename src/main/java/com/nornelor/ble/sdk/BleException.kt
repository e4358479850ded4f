/*
 * An exception carrying an integer code beside its message and cause; code defaults to UNDEFINE.
 */
package com.nornelor.ble.sdk

class BleException(
    val code: Int = UNDEFINE, message: String? = "", cause: Throwable? = null
) : Exception(message, cause) {
    companion object {
        const val UNDEFINE = 0xbc00
        /**
         * Specific codes are offsets from UNDEFINE, so CONNECT_TIMEOUT is 0xbc00 + 0x10 = 0xbc10.
         */
        const val CONNECT_TIMEOUT = UNDEFINE + 0x10
        const val WRITE_EXCEPTION = UNDEFINE + 0x20
    }
}
