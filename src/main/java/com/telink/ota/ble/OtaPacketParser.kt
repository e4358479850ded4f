package com.telink.ota.ble

/**
 * Cuts a firmware image into OTA packets: a 2-byte packet index (little-endian), 16 image bytes
 * (the last packet padded with 0xFF) and a CRC-16 of the bytes before it (little-endian).
 */
class OtaPacketParser {
    private var data: ByteArray = ByteArray(0)
    private var total = 0
    private var lastProgress = 0

    /** Index of the packet given out last; -1 before the first. */
    var index = -1
        private set

    fun set(data: ByteArray) {
        clear()
        this.data = data
        total = (data.size + DATA_SIZE - 1) / DATA_SIZE
    }

    fun clear() {
        data = ByteArray(0)
        total = 0
        index = -1
        lastProgress = 0
    }

    fun hasNextPacket(): Boolean = index + 1 < total

    /** True when the packet given out last is the last one. */
    val isLast: Boolean
        get() = total > 0 && index + 1 == total

    val nextPacket: ByteArray
        get() {
            index++
            val packet = ByteArray(DATA_SIZE + 4) { 0xff.toByte() }
            packet[0] = (index and 0xff).toByte()
            packet[1] = (index ushr 8 and 0xff).toByte()
            val from = index * DATA_SIZE
            System.arraycopy(data, from, packet, 2, minOf(DATA_SIZE, data.size - from))
            fillCrc(packet, crc16(packet))
            return packet
        }

    /** Percent of the packets given out. */
    val progress: Int
        get() = if (total == 0) 0 else (index + 1) * 100 / total

    /** True when the progress moved since the last call. */
    fun invalidateProgress(): Boolean {
        val p = progress
        if (p == lastProgress) return false
        lastProgress = p
        return true
    }

    /** CRC-16/MODBUS of all bytes but the last two, which hold the CRC. */
    fun crc16(packet: ByteArray): Int {
        var crc = 0xffff
        for (i in 0 until packet.size - 2) {
            crc = crc xor (packet[i].toInt() and 0xff)
            repeat(8) {
                crc = if (crc and 1 != 0) (crc ushr 1) xor 0xa001 else crc ushr 1
            }
        }
        return crc
    }

    fun fillCrc(packet: ByteArray, crc: Int) {
        packet[packet.size - 2] = (crc and 0xff).toByte()
        packet[packet.size - 1] = (crc ushr 8 and 0xff).toByte()
    }

    companion object {
        private const val DATA_SIZE = 16
    }
}
