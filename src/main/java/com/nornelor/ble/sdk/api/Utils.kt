/*
 * Top-level helpers: hex and Base64 conversion between strings and byte arrays, big-endian bytes
 * to Int, zero-padded hex formatting, JSON-to-map flattening, resource Uris, the current time in
 * seconds, and failing every pending Completable emitter held in a map.
 */
package com.nornelor.ble.sdk.api

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.util.Base64
import androidx.annotation.AnyRes
import io.reactivex.CompletableEmitter
import org.jetbrains.annotations.NotNull
import org.json.JSONObject

private val HEX_CHARS = "0123456789ABCDEF"

private val ALPHABET: CharArray = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz".toCharArray()


/**
 * Upper-cases first so lower-case digits work; each character pair becomes one byte, high nibble
 * first, and an odd trailing character is dropped, e.g. "1aF" gives the single byte 0x1A.
 */
fun String.hexStringToByteArray(): ByteArray {
    val target = this.toUpperCase()
    val bytes = ByteArray(this.length / 2)
    var i = 0
    while (i < this.length - 1) {
        bytes[i shr 1] =
            ((HEX_CHARS.indexOf(target[i]) shl 4) or HEX_CHARS.indexOf(target[i + 1]))
                .toByte()
        i += 2
    }
    return bytes
}


/**
 * Upper-case, two digits per byte, no separators; masking before the shift keeps negative bytes in
 * range, so -1 gives "FF".
 */
fun ByteArray.toPlainHex(): String {
    val hexChars = StringBuffer()
    for (element in this) {
        val octet = element.toInt()
        val firstIndex = (octet and 0xF0).ushr(4)
        val secondIndex = octet and 0x0F
        hexChars.append(HEX_CHARS[firstIndex])
        hexChars.append(HEX_CHARS[secondIndex])
    }
    return hexChars.toString()
}




fun getUriToResource(
    @NotNull context: Context,
    @AnyRes resId: Int
): Uri { /**  Builds an android.resource:// Uri from the resource's package, type and entry name.   */ val resources: Resources = context.getResources()
    return Uri.parse(
        ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(resId) + '/'.toString() + resources.getResourceTypeName(
            resId
        ) + '/'.toString() + resources.getResourceEntryName(resId)

    )
}

fun String.compact(): String {
    // remove spaces and newline characters
    return replace(" ", "").replace("[\\n\\r]".toRegex(), "")
}

/**
 * Every value is stored as its toString(), so numbers, booleans and nested objects or arrays all
 * become text.
 */
fun JSONObject.toMap(): Map<String, String> {

    val map = HashMap<String, String>()
    val keysItr: Iterator<String> = this.keys()
    while (keysItr.hasNext()) {
        val key = keysItr.next()
        val value: String = this.get(key).toString()
        map!!.put(key, value)
    }

    return map
}

fun String.base64StringToHex(): String {
    val bytes = Base64.decode(this, Base64.NO_WRAP)
    return bytes.toPlainHex()
}
fun String.base64StringToByteArray(): ByteArray {
    return Base64.decode(this, Base64.NO_WRAP)
}



/**
 * Fails every waiting machine-control command with message, e.g. when the link drops. The map is
 * emptied before the emitters run.
 */
fun MutableMap<String, CompletableEmitter>.failAll(message: String) {
    // Iterating over a copy means a handler that touches the map during onError cannot disturb
    // this loop.
    val emitters = values.toList()
    clear()
    // Emitters that are already disposed are skipped.
    emitters.forEach { if (!it.isDisposed) it.onError(BleException(message = message)) }
}

fun getCurrentTimeSeconds(): Int {
    return (System.currentTimeMillis() / 1000).toInt()
}

/**
 * NO_WRAP keeps the output on one line with no trailing newline.
 */
fun ByteArray.toBase64String(): String {
    return Base64.encodeToString(this, Base64.NO_WRAP)
}


/**
 * Packs the bytes as an unsigned big-endian number, first byte most significant: 01 2C gives 256 +
 * 44 = 300, and an empty array gives 0.
 */
fun ByteArray.byteArrayToInt(): Int {
    var value = 0
    var i = 0

    for (b in this) value = value or ((b.toInt() and 0xFF) shl (8 * (size - 1 - i++)))
    return value

}






/**
 * Left-pads the upper-case hex with zeros to byteNum*2 digits but never truncates: 10.toHex() is
 * "000A", 0x12345.toHex(1) is "12345", and negative values print as eight two's-complement digits.
 */
fun Int.toHex(byteNum: Int = 2): String {
    var value = String.format("%X", this)
    var length = byteNum * 2 - value.length
    var str = StringBuilder()
    if (length > 0) {
        for (i in 0 until length) {
            str.append("0")
        }
    }
    str.append(value)
    return str.toString()
}
