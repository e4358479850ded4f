/*
 * Splits a raw frame into a product ID, a command and a payload. parseByteArray throws
 * IllegalArgumentException if the frame is shorter than the seven-byte header or declares more
 * payload than it carries.
 */
package com.nornelor.ble.sdk

import com.nornelor.ble.sdk.api.byteArrayToInt
import com.nornelor.ble.sdk.api.toPlainHex

class DeviceFrame(val productID: Int, val command: String, val data: ByteArray) {
    override fun toString(): String {
        return "DeviceFrame(productID=$productID, command='$command', data=${data.toPlainHex()})"
    }

    companion object {
        fun parseByteArray(data: ByteArray): DeviceFrame {
            require(data.size >= 7) { "frame too short: ${data.size}" }
            // Byte 0 is skipped and the fields are big-endian. For example, 00 00 01 00 09 00 02
            // AA BB gives productID 1, command "0009" and data AABB.
            val productID = data.copyOfRange(1, 3).byteArrayToInt()
            val command = data.copyOfRange(3, 5).toPlainHex()
            val length = data.copyOfRange(5, 7).byteArrayToInt()
            require(length <= data.size - 7) { "frame length $length exceeds available ${data.size - 7}" }
            // Any bytes after the declared length are ignored.
            val value = data.copyOfRange(7, 7 + length)
            return DeviceFrame(productID, command, value)
        }
    }

}
