/*
 * Runs an over-the-air firmware upgrade for a BLE device through BleHostService, which the
 * activity starts and binds in onCreate. The start button lets the user pick a .bin file. loadFile
 * copies it into mFileBuffer and parses its header into mFileImgHdr, and startProgramming sends
 * the first 16 bytes as the identify command. The reply sets the starting block in mProgInfo. A
 * background thread then sends 18-byte blocks one at a time, each waiting on a latch until the
 * main-thread callback advances the counters through setBlockIndex. When no device is connected,
 * either button asks for permissions, turns Bluetooth on and routes to a scan screen instead.
 */
package com.nornelor.module.device.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.toPlainHex
import com.nornelor.ble.sdk.BleHostService
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.uriToFileApiQ
import com.nornelor.feature.base.utils.PermissionUtil
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.device.Conversion
import com.nornelor.module.device.databinding.ActivityOtaUpgradeBinding
import com.tbruyelle.rxpermissions2.RxPermissions
import com.quaratia.rxandroidextensions.rxStartContractForResult
import io.reactivex.CompletableObserver
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.TimerTask
import java.util.concurrent.CountDownLatch

class OTAUpgradeActivity : BaseViewBindingActivity<ActivityOtaUpgradeBinding>() {

    companion object {
        const val TAG = "OTAUpgradeActivity"

        private const val OAD_BLOCK_SIZE = (16)
        /**
         * ProgInfo.reset divides the header length by this value to get nBlocks.
         */
        private const val HAL_FLASH_WORD_SIZE = (4)        // FLASH Write unit
        /**
         * Each OTA packet is a 2-byte block index followed by 16 data bytes, 18 bytes in all.
         */
        private const val OAD_BUFFER_SIZE = (2 + OAD_BLOCK_SIZE)
        private const val TIMER_INTERVAL = (1000L)         // Timer interval for timer task in msec
        /**
         * 0x40000 is 262144 bytes, the most loadFile reads, so with 16-byte blocks the highest
         * block whose copy fits is 16383.
         */
        private const val FILE_BUFFER_SIZE = (0x40000)

    }

    /**
     * Set by startProgramming and cleared when a block write returns false or errors;
     * writeProgramBlock's loop and setBlockIndex both stop acting once it is false.
     */
    private var mProgramming: Boolean = false
    private var mReadyToUpdate: Int = 0

    /**
     * writeProgramBlock reassigns this to a fresh array for every block rather than refilling it.
     */
    private var mOadBuffer = ByteArray(OAD_BUFFER_SIZE)
    /**
     * Holds the whole loaded image; the header fields and every block are read from here by
     * offset.
     */
    private val mFileBuffer = ByteArray(FILE_BUFFER_SIZE)
    private val mProgInfo = ProgInfo()
    private val mFileImgHdr = ImgHdr()
    private lateinit var mBleManager: BleHostService.BleManagerNative
    private val mServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The click handlers use mBleManager and ignore clicks until this callback has run.
            mBleManager = service as BleHostService.BleManagerNative
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startService(Intent(this, BleHostService::class.java))
        // A flags value of 0 means bindService does not create the service itself, so the
        // startService call above is what lets the connection callback arrive.
        bindService(Intent(this, BleHostService::class.java),mServiceConnection,0)

        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                finish()
            }
        })

        mBinding.fetchFirmwareVersion.setOnClickListener {
            if (!::mBleManager.isInitialized) return@setOnClickListener
            if (mBleManager.isConnected()){
                // Reads the firmware version and shows it in tvShowVersion on the main thread;
                // errors are only printed.
                mBleManager.getVersion()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SingleObserver<String> {
                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d)
                            }

                            override fun onSuccess(t: String) {
                                Log.d(TAG,"Firmware Version:"+t)
                                mBinding.tvShowVersion.text = t
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                            }

                        })
            }else{
                // The permission request must complete before openBle runs, and only after both
                // succeed does the app route to the scan result screen, passing the OTA upgrade
                // URI and the SLIDE device name.
                PermissionUtil.requestLocationBlePermissions(
                        this,
                        RxPermissions(this@OTAUpgradeActivity)
                )
                        .andThen(mBleManager.openBle(this@OTAUpgradeActivity))
                        .subscribe(object :CompletableObserver{
                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d)
                            }

                            override fun onComplete() {
                                ARouter.getInstance()
                                        .build(
                                                RouteTable().buildScanResult(
                                                    RouteTable().buildOTAUpgradeUri().toString(), BleDevice.SLIDE.name
                                                )
                                        )
                                        .navigation()
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                            }

                        })
            }
        }

        mBinding.startOta.setOnClickListener {
            if (!::mBleManager.isInitialized) return@setOnClickListener
            if (mBleManager.isConnected()){
                // Opens the system document picker for any file type. The choice is turned into a
                // File, and only a successful loadFile starts programming, so cancelling or a
                // failed load leaves no upgrade running.
                val disposable = rxStartContractForResult(
                    ActivityResultContracts.StartActivityForResult(),
                    Intent().apply {
                        action = Intent.ACTION_OPEN_DOCUMENT
                        addCategory(Intent.CATEGORY_OPENABLE)
                        type = "*/*"
                    }
                )
                    .subscribe { result ->
                        if (result.resultCode == Activity.RESULT_OK) {
                            result.data?.data?.let {
                                it.uriToFileApiQ(this)?.also { file ->
                                    val path = file.absolutePath
                                    if (loadFile(path)){
                                        startProgramming()
                                    }
                                }
                            }

                        }
                    }

                addSubscription(disposable)
            }else{
                // Uses the same permission, Bluetooth and scan routing as the version button when
                // no device is connected.
                PermissionUtil.requestLocationBlePermissions(
                        this,
                        RxPermissions(this@OTAUpgradeActivity)
                )
                        .andThen(mBleManager.openBle(this@OTAUpgradeActivity))
                        .subscribe(object :CompletableObserver{
                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d)
                            }

                            override fun onComplete() {
                                ARouter.getInstance()
                                        .build(
                                                RouteTable().buildScanResult(
                                                    RouteTable().buildOTAUpgradeUri().toString(), BleDevice.SLIDE.name
                                                )
                                        )
                                        .navigation()
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                            }

                        })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the bindService call in onCreate; the service started with startService is
        // not stopped here.
        unbindService(mServiceConnection)
    }

    private fun startProgramming() {
        mProgramming = true
        // Write the first block of the file as the OTA identify command
        val firstData = ByteArray(16)
        // The identify command is the first 16 bytes of the loaded image, the same range that
        // holds the header fields loadFile parsed.
        System.arraycopy(mFileBuffer,0,firstData,0,16)
        val hex = StringBuilder(firstData.size)
        for (byteChar in firstData) hex.append(String.format("%02x ", byteChar))
        Log.d(TAG,"file length:"+firstData.size)
        Log.e(TAG, "first data for ffc1 $hex")
        // reset must come after loadFile, since it derives nBlocks from mFileImgHdr.len.
        mProgInfo.reset()
        mReadyToUpdate = 1
        mBleManager.writeOTAIdentify(firstData)
            .subscribe(object : SingleObserver<ByteArray> {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onSuccess(t: ByteArray) {
                    Log.d(TAG, "writeOTAIdentify: " + t.toPlainHex())
                    parseOTANotifyData(t)
                    // The reply is parsed before the loop starts so that iBlocks and iBytes hold
                    // the device's requested start. The loop runs on its own thread because it
                    // blocks on a latch for every block.
                    Thread {
                        writeProgramBlock()
                    }.start()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

            })
    }

    private fun parseOTANotifyData(value: ByteArray) {
        // blockReq is built from the first two bytes of the reply, with byte 1 passed first and
        // byte 0 second, so a reply shorter than two bytes throws.
        val blockReq = Conversion.buildUint16(value[1], value[0])

        Log.e(TAG, "get back data blockReq: $blockReq, nBlocks:${mProgInfo.nBlocks}")
        // A request equal to nBlocks during programming only logs and leaves the counters as they
        // are, so the loop's own bound ends the transfer.
        if (mProgInfo.nBlocks == blockReq && mProgramming) {//传输结束
            Log.e(TAG, "nBlock ${mProgInfo.nBlocks} iBlock ${mProgInfo.iBlocks}ready to stop OTA")
        } else if (blockReq == 0x0000.toLong()) {//断点续传
            mProgInfo.iBlocks = blockReq
            // Any other request moves the start point. For example, blockReq 5 gives iBlocks 5 and
            // iBytes 80, so the next block sent is the one the device asked for.
            mProgInfo.iBytes = blockReq * OAD_BLOCK_SIZE
        } else {
            mProgInfo.iBlocks = blockReq
            mProgInfo.iBytes = blockReq * OAD_BLOCK_SIZE
        }
    }

    private fun writeProgramBlock() {
        // Each block waits for the previous write to be acknowledged
        while (mProgramming && mProgInfo.iBlocks < mProgInfo.nBlocks) {
            mOadBuffer = ByteArray(OAD_BUFFER_SIZE)
            // Bytes 0 and 1 carry the block index from Conversion.loUint16 and hiUint16, and the
            // 16 file bytes from offset iBytes follow them.
            mOadBuffer[0] = Conversion.loUint16(mProgInfo.iBlocks)
            mOadBuffer[1] = Conversion.hiUint16(mProgInfo.iBlocks)
            // iBytes plus 16 must stay within mFileBuffer's 262144 bytes, or arraycopy throws.
            System.arraycopy(
                mFileBuffer,
                mProgInfo.iBytes.toInt(),
                mOadBuffer,
                2,
                OAD_BLOCK_SIZE
            )
            val countDownLatch = CountDownLatch(1)
            mBleManager.writeOTABlock(mOadBuffer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Boolean> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onSuccess(t: Boolean) {
                        if (t) {
                            setBlockIndex()
                        } else {
                            mProgramming = false
                        }
                        countDownLatch.countDown()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mProgramming = false
                        countDownLatch.countDown()
                    }

                })
            // The loop moves on only after a write reports true, because setBlockIndex advances
            // iBlocks and iBytes just before the latch is released. A failed write ends the loop.
            countDownLatch.await()
        }
    }

    private inner class ProgTimerTask : TimerTask() {
        override fun run() {
            mProgInfo.iTimeElapsed += TIMER_INTERVAL.toInt()
        }
    }

    /**
     * Tracks the upload position. After reset, after a parsed reply and after each setBlockIndex,
     * iBytes is always 16 times iBlocks.
     */
    inner class ProgInfo {
        var iBlocks: Long = 0
        var iBytes: Long = 0
        var iTimeElapsed: Int = 0
        var nBlocks: Long = 0

        fun reset() {
            iBytes = 0
            iBlocks = 0
            iTimeElapsed = 0
            // nBlocks is len divided by 4 and narrowed through Short, so a len of 4096 gives 1024
            // blocks, which is 16384 bytes of 16-byte blocks.
            nBlocks = (mFileImgHdr.len / HAL_FLASH_WORD_SIZE).toShort().toLong()
        }
    }

    /**
     * Each value stays -1 until loadFile fills it from the image header.
     */
    inner class ImgHdr{
        var ver :Long = -1//Version
        var len : Long = -1 //Length
        var rom_ver : Long = -1//ROM version
        var uid : ByteArray = ByteArray(4)//User-defined Image Identification
    }

    private fun loadFile(filepath: String) : Boolean {
        var ret = false
        Log.d(TAG,"loadFile："+filepath)
        // Only paths ending in .bin are read. Any other path, a missing file or an IOException
        // returns false, and programming is not started.
        if (filepath.endsWith(".bin")) {
            try {
                val file = File(filepath)
                if (!file.exists()) {
                    Log.d(TAG,"$filepath not exist")
                    return false
                }
                FileInputStream(file).use { inputStream ->
                    val len : Int = inputStream.read(mFileBuffer, 0, mFileBuffer.size)
                    Log.d(TAG,"size:$len")
                }
            } catch (e: IOException) {
                e.printStackTrace()
                return false
            }
            // Read the image header fields from the start of the file
            mFileImgHdr.ver = Conversion.buildUint16(mFileBuffer[5],mFileBuffer[4])    // version
            mFileImgHdr.len = Conversion.buildUint16(mFileBuffer[7],mFileBuffer[6])    // len
            mFileImgHdr.rom_ver = Conversion.buildUint16(mFileBuffer[15],mFileBuffer[14])
            // Keep the uid in unswapped state
            System.arraycopy(mFileBuffer,7 + 1,mFileImgHdr.uid,0,4)//uid:userIdentifier
            Log.d(TAG,"readFileData success, ver:${mFileImgHdr.ver}, len:"+
                    "${mFileImgHdr.len} rom ver:${mFileImgHdr.rom_ver}")
            ret = true
        }
        return ret
    }

    /**
     * Called from the block-write callback on the main thread after the device accepts a block; it
     * does nothing once mProgramming is false.
     */
    fun setBlockIndex()
    {
        // Only while in-progress
        if ( mProgramming)
        {
            mProgInfo.iBlocks++ // Increment block index
            mProgInfo.iBytes += OAD_BLOCK_SIZE


            // Progress is redrawn every 20 blocks and on the last one. With nBlocks 1024, block 20
            // gives 20*100/1024 = 1 percent by integer division, and block 1024 gives 100.
            if ((mProgInfo.iBlocks % 20) == 0L || (mProgInfo.iBlocks == mProgInfo.nBlocks))
            {
                val done = (mProgInfo.iBlocks * 100 / mProgInfo.nBlocks).toInt().toShort()

                // Update the progress bar (upgrade status)
                mBinding.upgradeProgress.setProgress(done.toInt())
            }
        }
    }
}
