/*
 * Turns a firmware image stream into the upload plan stored in Header. readLines reads all the
 * bytes. parseData cuts them into 4096-byte sectors and splits each sector into segments of mtu
 * minus 4 bytes. encrypt computes the SHA-256 hash of the unpadded bytes, and its 32 bytes are
 * split into two 16-byte halves. All results go into the Header singleton, so readLines must run
 * before anything reads Header.sectorList or the digests.
 */
package com.nornelor.module.device.ota.bc204

import android.util.Log

import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList

object FileReader {
    /**
     * Always returns 0. On IOException the stack trace is printed and Header keeps its previous
     * values.
     */
    fun readLines(inputStream: InputStream, mtu: String): Int {
        // With the default mtu "256", segments carry 252 bytes. An mtu of "4" makes len 0, and
        // parseData then throws ArithmeticException.
        val size = mtu.toInt() - 4 // 每包预留4字节
        try {
            val availableSize = inputStream.available()
            val data = ByteArray(availableSize)
            inputStream.read(data)
            val sectorList = parseData(data, size)

            val value = encrypt(data)
            val messageDigest1 = ByteArray(16)
            val messageDigest2 = ByteArray(16)
            System.arraycopy(value,0,messageDigest1,0,16)
            System.arraycopy(value,16,messageDigest2,0,16)
            // imageSize is the unpadded length, while sectorList includes zero padding up to a
            // multiple of 4096.
            Header.imageSize = availableSize.toLong()
            Header.imageAddr = CodeMessageModel.address
            Header.data = data
            Header.sectorList = sectorList
            Header.digest1 = messageDigest1
            Header.digest2 = messageDigest2
        }catch (e:IOException){
            e.printStackTrace()
        }
        return 0
    }

    private fun parseData(buff: ByteArray, len: Int): List<SectorModel> {
        // 存储所有扇区的List
        val sectorList: MutableList<SectorModel> = ArrayList()
        // 扇区数量
        val sectorCount: Int = if (buff.size % 4096 == 0) {
            buff.size / 4096
        } else {
            buff.size / 4096 + 1
        }
        //读取数据后字节数
        val tempArraySize: Int = sectorCount * 4096
        //创建一个新数组
        val tempArray = ByteArray(tempArraySize)
        // Bytes past buff.size stay zero, so the last sector is padded with zeros.
        System.arraycopy(buff, 0, tempArray, 0, buff.size)


        // 将扇区分割成各个段，并将扇区添加到sectorList中
        for (i in 0 until sectorCount) {
            // 存储当前扇区中的所有段的List
            val segmentList: MutableList<SegmentModel> = ArrayList()
            // 当前扇区中的段数量
            val segmentCount: Int =
                if (4096 % len == 0) 4096 / len else 4096 / len + 1
            var newSegCount = segmentCount
            if (tempArraySize - i * 4096 < 4096) {
                newSegCount = (tempArraySize - i * 4096) / len + 1
            }
            // 将扇区分割成各个段
            for (j in 0 until newSegCount) {
                val segBuf: ByteArray
                // Only a sector's final segment can be shorter than len; it takes the remainder,
                // so no segment crosses a sector boundary.
                if (4096 - j * len < len) {
                    segBuf = ByteArray(4096 - j * len)
                    System.arraycopy(
                        tempArray,
                        i * 4096 + j * len,
                        segBuf,
                        0,
                        segBuf.size
                    )
                } else {
                    segBuf = ByteArray(len)
                    System.arraycopy(
                        tempArray,
                        i * 4096 + j * len,
                        segBuf,
                        0,
                        segBuf.size
                    )
                }
                // Logs the size of each sector's last segment, for example 64 with mtu "256".
                if (newSegCount - j == 1)
                    Log.d("长度", "" + segBuf.size)
                val seg = SegmentModel()
                // segmentId restarts at 0 in every sector, so it is the position within the
                // sector, not within the image.
                seg.segmentId = j
                seg.dataArray = segBuf
                segmentList.add(seg)
            }
            val sector = SectorModel()
            sector.sectorId = i
            sector.segmentList = segmentList
            sectorList.add(sector)
        }
        return sectorList
    }

    /**
     * Hashes rather than encrypts: returns the 32-byte SHA-256 digest of data, or null if the
     * platform lacks SHA-256.
     */
    private fun encrypt(data: ByteArray): ByteArray? {
        try {
            val messageDigest: MessageDigest = MessageDigest.getInstance("SHA-256")
            messageDigest.update(data)
            return messageDigest.digest()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return null
    }

}
