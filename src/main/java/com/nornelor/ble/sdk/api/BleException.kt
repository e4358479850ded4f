/*
 * Exception carrying an integer code: UNDEFINE by default, with timeout and write-failure codes
 * alongside.
 */
package com.nornelor.ble.sdk.api

class BleException(
    val code: Int = UNDEFINE,
    message: String? = "",
    cause: Throwable? = null
) : Exception(message, cause) {

    companion object {

        const val UNDEFINE = 0xBC00

        const val CONNECT_TIMEOUT = 0xBC10

        const val WRITE_EXCEPTION = 0xBC20

    }
}
