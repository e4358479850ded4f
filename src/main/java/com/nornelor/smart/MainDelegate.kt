/*
 * Runs one hard-coded notify payload, given as a hex string, through parseNotifyData into a new
 * EllipticTrainerData and prints the returned result.
 */
package com.nornelor.smart

import com.nornelor.ble.sdk.api.compact
import com.nornelor.ble.sdk.api.hexStringToByteArray
import com.nornelor.ble.sdk.api.model.EllipticTrainerData
import com.nornelor.ble.sdk.api.model.parseNotifyData

class MainDelegate {

    companion object{
        fun main() {
            val data = EllipticTrainerData()

            val result = parseNotifyData("9E00 00 0000 E304 490000 0000 2800 4600 0A00".compact().hexStringToByteArray(), data)

            println(result)
        }

    }
}
