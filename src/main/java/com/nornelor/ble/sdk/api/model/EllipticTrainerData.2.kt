package com.nornelor.ble.sdk.api.model

import com.nornelor.ble.sdk.api.byteArrayToInt

/**
 * Returns true only when the more-data bit is clear and its bytes fit. Input shorter than the two
 * flag bytes returns false and leaves result untouched.
 */
fun parseNotifyData(notifyByteArray: ByteArray, result: EllipticTrainerData): Boolean {
    var isWithMore = false
    if (notifyByteArray.size < 2) {
        return isWithMore
    }
    // The flag bytes are reversed before byteArrayToInt, as IFTMSParser does.
    val byteFlags = notifyByteArray.copyOfRange(0, 2).apply {
        reverse()
    }
    val flags = byteFlags.byteArrayToInt()
    // remove flags part
    val data = notifyByteArray.copyOfRange(2, notifyByteArray.size)
    var nIndex = 0
    // The offset into data is a running sum, so MASK_LIST order decides where each field is read.
    CrossTrainerMask.MASK_LIST.forEach {
        val value = flags and it.mask
        if ((it == CrossTrainerMask.MORE_DATA) && (value == 0)) {
            // After this case, there is more data as follows
            if (nIndex + it.octet > data.size) return@forEach
            val itemData = data.copyOfRange(nIndex, nIndex + it.octet)
            it.parseToCrossTrainer(itemData, result)
            nIndex += it.octet
            isWithMore = true
        } else if ((it != CrossTrainerMask.MORE_DATA) && value == it.mask) {
            if (nIndex + it.octet > data.size) return@forEach
            val itemData = data.copyOfRange(nIndex, nIndex + it.octet)
            it.parseToCrossTrainer(itemData, result)
            nIndex += it.octet
        } else if (it == CrossTrainerMask.MOVEMENT_DIRECTION) {
            nIndex += it.octet
        } else if ((it == CrossTrainerMask.MORE_DATA) && value == 1) {
            isWithMore = false
        }
    }
    return isWithMore
}
