/*
 * Shared, mutable description of the image being uploaded, filled by FileReader.readLines: its
 * address, unpadded size, raw bytes, sector plan and the two halves of its SHA-256 digest.
 */
package com.nornelor.module.device.ota.bc204

object Header {
    var imageAddr: Int = 0x1801D000
    var imageSize: Long = 0
    var data: ByteArray? = null
    /**
     * FileReader leaves this unchanged, so it is not reset when a new image is read.
     */
    var sendSize: Int = 0 //已经发送的字节
    var sectorList: List<SectorModel>? = null
    var digest1: ByteArray? = null
    var digest2: ByteArray? = null

    override fun toString(): String {
        // Includes the full image bytes, so this string grows with the image size.
        return "Header(imageAddr=$imageAddr, imageSize=$imageSize, data=${data?.contentToString()}, sendSize=$sendSize, sectorList=$sectorList, digest1=${digest1?.contentToString()}, digest2=${digest2?.contentToString()})"
    }
}
