package com.nornelor.module.device

/**
 * Byte helpers of the slide OAD transfer: a 16-bit value split into its low and high byte, and two
 * bytes joined into an unsigned 16-bit value.
 */
object Conversion {
    fun loUint16(v: Long): Byte = (v and 0xff).toByte()

    fun hiUint16(v: Long): Byte = (v shr 8 and 0xff).toByte()

    fun buildUint16(hi: Byte, lo: Byte): Long = (hi.toLong() and 0xff shl 8) or (lo.toLong() and 0xff)
}
