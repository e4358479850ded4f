/*
 * Keyed callback that receives changed characteristic values as raw bytes.
 */
package com.nornelor.ble.sdk.api

abstract class BleNotifyCallback(key: String) : BleBaseCallback(key) {

    abstract fun onCharacteristicChanged(data: ByteArray)

}
