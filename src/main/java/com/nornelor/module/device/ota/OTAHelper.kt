/*
 * Loads a firmware image into a fixed 256 KB buffer, reads a few header fields from it, and sends
 * the image to a BLE device in 16-byte blocks. loadFile has to run before startProgramming,
 * because it fills the buffer and sets the header length that ProgramInfo.reset turns into the
 * block count. startProgramming sends the first 16 bytes as an identify packet. The reply starts a
 * background thread that writes numbered blocks to the block characteristic and reports progress
 * and the result through the listener. Rx subscriptions are collected in a CompositeDisposable,
 * which is disposed when the owning lifecycle is destroyed.
 */
package com.nornelor.module.device.ota

import android.bluetooth.BluetoothGattCharacteristic
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.elvishew.xlog.XLog
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.ble.sdk.api.toPlainHex
import com.nornelor.ble.sdk.isDeviceBusy
import com.nornelor.ble.sdk.BleHostService
import com.nornelor.module.device.Conversion
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlin.math.roundToInt

class OTAHelper(
    lifecycleOwner: LifecycleOwner,
    private val mBleManager: IBleManager,
    private val listener: OTAUpdateListener
) : DefaultLifecycleObserver, IOTA {

    companion object {
        private const val TAG = "OTAHelper"
        private const val HONEY_CMD_TIMEOUT: Long = 10000
        private const val HAL_FLASH_WORD_SIZE = 4
        private const val OAD_BLOCK_SIZE = 16
        /**
         * Each block packet is 18 bytes: the two index bytes from Conversion.loUint16 and
         * hiUint16, then 16 bytes of image data.
         */
        private const val OAD_BUFFER_SIZE = 2 + OAD_BLOCK_SIZE //binary bytes container size
    }

    /**
     * Set to true when programming starts and set back to false on success, on a failure reported
     * to the listener, or on an identify error.
     */
    private var mIsPrograming = false// isprograming
    private var mOadBuffer = ByteArray(OAD_BUFFER_SIZE) // data to be write
    /**
     * loadFile reads at most this many bytes, and both the header fields and every block are
     * copied out of this buffer.
     */
    private val mFileBuffer = ByteArray(256 * 1024) //file buffer
    private val mProgramInfo = ProgramInfo()
    private val mFileImgHdr = ImgHdr() //file info

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * iBlocks is the index of the next block to write and iBytes is its offset in mFileBuffer, so
     * iBytes stays equal to iBlocks times 16.
     */
    inner class ProgramInfo {
        // uint32
        var iBytes: Long = 0
        // uint16
        var iBlocks: Long = 0
        // uint32
        private var iTimeElapsed = 0
        // uint16
        var nBlocks: Long = 0

        fun reset() {
            iBytes = 0
            iBlocks = 0
            iTimeElapsed = 0
            // The block count is len divided by 4, narrowed to Short. For example, len 8192 gives
            // 2048 blocks. If no file has been loaded, len is still -1 and the count is 0, so the
            // block loop writes nothing and returns true.
            nBlocks = (mFileImgHdr.len / HAL_FLASH_WORD_SIZE).toShort().toLong()
        }
    }

    inner class ImgHdr {
        // uint16
        var ver = -1L
        // uint16
        var len = -1L
        var uid = ByteArray(HAL_FLASH_WORD_SIZE)
        var rom_ver = -1L
        var str_version = ""
    }

    override fun startProgramming() {
        mIsPrograming = true
        //设置第一组数据
        val data = ByteArray(16)
        System.arraycopy(mFileBuffer, 0, data, 0, 16)
        //展示数据
        val sb = StringBuilder(data.size)
        for (byteChar in data) sb.append(String.format("%02x ", byteChar))
        XLog.tag(TAG).d("file length:" + data.size)
        XLog.tag(TAG).e("first data for ffc1 " + sb.toString())
        //写入第一组数据
        mBleManager.writeOTAIdentify(data).subscribe(object : SingleObserver<ByteArray> {
            override fun onSubscribe(d: Disposable) {
                mDisposableList.add(d)
            }

            override fun onSuccess(value: ByteArray) {
                XLog.tag(TAG).d("writeOTAIdentify: " + value.toPlainHex())
                parseOTANotifyData(value)
                val handler = Handler(Looper.getMainLooper())
                Thread {
                    val isSuccess: Boolean = writeProgramBlock()
                    handler.post {
                        if (!isSuccess) {
                            mIsPrograming = false
                            listener.onFailure()
                        }
                    }
                }.start()
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                mIsPrograming = false
                listener.onFailure()
            }
        })
        mProgramInfo.reset()
    }

    /**
     * 获取升级版本号
     */
    override fun getUpgradeVersion(): String = mFileImgHdr.str_version

    /**
     * Returns false when there is no GATT connection, when the device stays busy for the full
     * timeout, or after five failed writes in a row. Otherwise it returns true once iBlocks
     * reaches nBlocks. Block 3, for example, takes index 3 and copies data starting at offset 48.
     */
    private fun writeProgramBlock(): Boolean {
        val gatt = mBleManager.getBluetoothGatt() ?: return false
        val otaService = gatt.getService(BleHostService.UUID_OTA_SERVICE)
        var blockCh: BluetoothGattCharacteristic? = null
        blockCh = otaService?.getCharacteristic(BleHostService.UUID_BLOCK)
        var errCnt = 0
        var valid = true
        while (mProgramInfo.iBlocks < mProgramInfo.nBlocks && valid) {
            mOadBuffer = ByteArray(OAD_BUFFER_SIZE)
            mOadBuffer[0] = Conversion.loUint16(mProgramInfo.iBlocks).toByte()
            mOadBuffer[1] = Conversion.hiUint16(mProgramInfo.iBlocks).toByte()
            System.arraycopy(
                mFileBuffer, mProgramInfo.iBytes.toInt(),
                mOadBuffer, 2,
                OAD_BLOCK_SIZE
            )
            XLog.tag(TAG).d("writeProgramBlock iBlocks = ${mProgramInfo.iBlocks}, nBlocks = ${mProgramInfo.nBlocks}")
            // wait while the device is busy, at most HONEY_CMD_TIMEOUT
            val startTime = System.currentTimeMillis()
            var timeCost: Long
            while (true) {
                timeCost = System.currentTimeMillis() - startTime
                // Because of the 2000 ms sleep, busy state is checked about every two seconds
                // until 10000 ms have passed.
                if (timeCost >= HONEY_CMD_TIMEOUT || !gatt.isDeviceBusy()) {
                    break
                }
                try {
                    Thread.sleep(2000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            if (timeCost >= HONEY_CMD_TIMEOUT) {
                valid = false
                break
            }

            if (blockCh != null) {
                blockCh.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            }

            if (blockCh != null) {
                blockCh.value = mOadBuffer
            }
            // A failed write leaves iBlocks unchanged, so the same block is sent again on the next
            // pass. errCnt is reset after each success, so only consecutive failures count toward
            // the limit of five.
            val isSuccess: Boolean = gatt.writeCharacteristic(blockCh)
            if (isSuccess) {
                XLog.tag(TAG).d("writeOTABlock success")
                setBlockIndex()
                errCnt = 0
            } else {
                XLog.tag(TAG).e("writeOTABlock failure")
                errCnt++
                if (errCnt >= 5) {
                    valid = false
                }
            }
            // Adds a 20 ms gap between writes that do not wait for a response.
            Thread.sleep(20)
        }
        return valid
    }

    /**
     * Returns false only when the file is missing or reading throws IOException. The header is
     * then read from fixed offsets: version from bytes 4 and 5, length from 6 and 7, uid from 8 to
     * 11, and rom_ver from 14 and 15, with the higher offset passed first in each pair.
     */
    override fun loadFile(filepath: String): Boolean {
        XLog.tag(TAG).d("loadFile：$filepath")
        try {
            val targetFile = File(filepath)
            if (!targetFile.exists()) {
                XLog.tag(TAG).d("$filepath not exist")
                return false
            }
            val stream = FileInputStream(targetFile)
            val size = stream.read(mFileBuffer, 0, mFileBuffer.size)
            XLog.tag(TAG).d("size:$size")
            stream.close()
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
        mFileImgHdr.ver = Conversion.buildUint16(mFileBuffer[5], mFileBuffer[4])
        val sb5 = String.format("%02X", mFileBuffer[5])
        val sb4 = String.format("%02X", mFileBuffer[4])
        var str_version = sb5 + sb4

        // %02X on a Byte always gives two digits, so the string has four characters. For example,
        // bytes 0x12 at offset 5 and 0x34 at offset 4 give "1234", which becomes "1.2.34".
        if (str_version.length >= 4) {
            val version = str_version.toCharArray()
            str_version = version[0] + "." + version[1] + "." + version[2] + version[3]
            XLog.tag(TAG).e("version:$str_version")
            mFileImgHdr.str_version = str_version
        }

        mFileImgHdr.len = Conversion.buildUint16(mFileBuffer[7], mFileBuffer[6])
        mFileImgHdr.rom_ver = Conversion.buildUint16(mFileBuffer[15], mFileBuffer[14])
        System.arraycopy(mFileBuffer, 8, mFileImgHdr.uid, 0, HAL_FLASH_WORD_SIZE)
        XLog.tag(TAG).d(
                    "readFileData success, str_version:${mFileImgHdr.str_version}, ver:${mFileImgHdr.ver}, len:${mFileImgHdr.len} rom ver:${mFileImgHdr.rom_ver}"
        )
        return true
    }

    private val mDisposableList = CompositeDisposable()

    /**
     * Calls the listener only every 20 blocks and on the last block. Progress is rounded: 20 of
     * 2048 blocks gives 1. Once the rounded value reaches 100, onSuccess is called instead of
     * onProgress.
     */
    private fun setBlockIndex() {
        mProgramInfo.iBlocks += 1 // 当前编程的块
        mProgramInfo.iBytes += OAD_BLOCK_SIZE.toLong() // 当前编程的字节数
        // Notify Progress client

        if (mProgramInfo.iBlocks % 20 == 0L || mProgramInfo.iBlocks == mProgramInfo.nBlocks) {
            val progress = (mProgramInfo.iBlocks.toFloat() / mProgramInfo.nBlocks * 100).roundToInt()
            if (progress >= 100) {
                mIsPrograming = false
                listener.onSuccess()
            } else {
                listener.onProgress(progress)
            }
        }
    }

    /**
     * The first two reply bytes give the block the device asks for. If that equals nBlocks, the
     * counters are left as they are. Any other value restarts writing from block 0.
     */
    private fun parseOTANotifyData(value: ByteArray) {
        var blockReq = Conversion.buildUint16(value[1], value[0])
        XLog.tag(TAG).e("get back data blockReq: $blockReq, nBlocks:${mProgramInfo.nBlocks}")
        if (mProgramInfo.nBlocks == blockReq) {
            XLog.tag(TAG).e("nBlock " + mProgramInfo.nBlocks + " iBlock " + mProgramInfo.iBlocks + "ready to stop OTA")
        } else {
            mProgramInfo.iBlocks = 0
            mProgramInfo.iBytes = 0
        }
    }

    /**
     * Disposes the pending identify subscription when the owner is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        if (!mDisposableList.isDisposed) {
            mDisposableList.dispose()
        }
    }
}
