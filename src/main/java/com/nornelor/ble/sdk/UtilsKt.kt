/*
 * Provides conversion helpers between hex text, Base64, byte arrays, integers and JSON, plus a
 * builder for resource Uris. Hex text and bytes go through the same uppercase digit table, and
 * multi-byte integers are read big-endian.
 */
package com.nornelor.ble.sdk

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.content.res.Resources
import android.util.Base64
import org.json.JSONObject
import java.util.Locale

private val HEX_CHARS = "0123456789ABCDEF"
private val ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz".toCharArray()
fun String.hexStringToByteArray(): ByteArray {
    val upperCaseHex = this.uppercase(Locale.getDefault())
    val data = ByteArray(length / 2)
    var i = 0
    // Each pair of characters becomes one byte. An odd trailing character is dropped, so "ABC"
    // yields the single byte AB, and "0a1f" yields 0A 1F after uppercasing.
    while (i < length - 1) {
        val ih = HEX_CHARS.indexOf(upperCaseHex[i])
        val il = HEX_CHARS.indexOf(upperCaseHex[i + 1])
        val octet = (ih shl 4 or il)
        data[i shr 1] = octet.toByte()
        i += 2
    }
    return data
}

fun ByteArray.toPlainHex(): String {
    val plainHexBuilder = StringBuilder()
    forEach {
        val octet = it.toInt()
        // Masking after sign extension keeps each index within 0..15. For example, byte -85 (0xAB)
        // gives "AB". An empty array gives "".
        val firstIndex = (octet and 0xF0).ushr(4)
        val secondIndex = octet and 0x0F
        plainHexBuilder.append(HEX_CHARS[firstIndex])
        plainHexBuilder.append(HEX_CHARS[secondIndex])
    }
    return plainHexBuilder.toString()
}
fun getUriToResource(
    context: Context,
    resId: Int
): Uri { /* Return a Uri to a resource */
    val resources: Resources = context.resources
    return Uri.parse(
        ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + resources.getResourcePackageName(resId)
                + '/' + resources.getResourceTypeName(resId) + '/' + resources.getResourceEntryName(
            resId
        )
    )
}

/**
 * Removes spaces, carriage returns and line feeds, but tabs stay.
 */
fun String.compact() = replace(" ", "").replace(Regex("[\\n\\r]"), "")
fun JSONObject.toMap(): Map<String, String> {
    val map = HashMap<String, String>()
    keys().forEach {
        // Each value is stored as its toString text, so a nested object becomes JSON text.
        map[it] = get(it).toString()
    }
    return map
}

fun String.base64StringToHex() = Base64.decode(this, Base64.NO_WRAP).toPlainHex()
fun String.base64StringToByteArray() = Base64.decode(this, Base64.NO_WRAP)
/**
 * Whole seconds since the Unix epoch, truncated to Int.
 */
fun getCurrentTimeSeconds() = (System.currentTimeMillis() / 1000).toInt()
fun ByteArray.toBase64String() = Base64.encodeToString(this, Base64.NO_WRAP)
fun ByteArray.byteArrayToInt(): Int {
    var value = 0
    // Big-endian with each byte masked to unsigned. For example, [01, 02] gives 258, and an empty
    // array gives 0.
    for (i in this.indices) {
        val shift = (this.size - 1 - i) * 8
        value = value or ((this[i].toInt() and 0x000000FF) shl shift)
    }
    return value
}

fun Int.toHex(byteNum: Int = 2): String {
    var hex = String.format("%X", this)
    // Pads with leading zeros to byteNum*2 digits but never truncates. For example, 10.toHex() is
    // "000A", while -1.toHex() stays "FFFFFFFF".
    val cnt = byteNum * 2 - hex.length
    val prefix = StringBuilder()
    if (cnt > 0) {
        for (i in 0 until cnt) {
            prefix.append("0")
        }
    }

    hex = prefix.append(hex).toString()
    return hex
}
