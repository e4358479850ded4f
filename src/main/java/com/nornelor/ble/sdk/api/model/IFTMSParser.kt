/*
 * Reads a notification's 2-byte flag word, then takes one slice per present field in the
 * subclass's order. It passes each copied slice to that field's routine and advances a shared
 * offset.
 */
package com.nornelor.ble.sdk.api.model

import com.nornelor.ble.sdk.api.byteArrayToInt

abstract class IFTMSParser<DataType>(private val moreMask: AbsMask<DataType>) {
    abstract fun getParseOrder() : MutableList<AbsMask<DataType>>

    fun parseNotifyData(notifyByteArray: ByteArray, result: DataType): Boolean {
        // Returns true only when the more-data field was present and fully read; payloads shorter
        // than two bytes return false and leave result unchanged.
        var isWithMore = false
        if (notifyByteArray.size < 2) {
            return isWithMore
        }
        val byteFlags = notifyByteArray.copyOfRange(0, 2).apply {
            reverse()
        }
        val flags = byteFlags.byteArrayToInt()
        // remove flags part
        val data = notifyByteArray.copyOfRange(2, notifyByteArray.size)
        var nIndex = 0
        getParseOrder().forEach {
            val value = flags and it.mask
            // The moreMask bit is inverted: a clear bit means its bytes are present. A field too
            // long for the remaining data is skipped without moving nIndex.
            if ((it == moreMask) && (value == 0)) {
                // After this case, there is more data as follows
                if (nIndex + it.octet > data.size) return@forEach
                val itemData = data.copyOfRange(nIndex, nIndex + it.octet)
                it.parseToIndoorBike(itemData, result)
                nIndex += it.octet
                isWithMore = true
            } else if ((it != moreMask) && value == it.mask) {
                if (nIndex + it.octet > data.size) return@forEach
                val itemData = data.copyOfRange(nIndex, nIndex + it.octet)
                it.parseToIndoorBike(itemData, result)
                nIndex += it.octet
            } else if ((it == moreMask) && value == 1) {
                isWithMore = false
            }
        }
        return isWithMore
    }
}
