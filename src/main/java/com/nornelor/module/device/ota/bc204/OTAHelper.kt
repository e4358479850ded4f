/*
 * Drives a firmware update over Bluetooth LE for a bootloader that takes commands on one GATT
 * characteristic and image data on another. startProgramming builds one RxJava Single chain with
 * these stages: enable indications, request the MTU, send two 16-byte digests and a start command,
 * then for each 4096-byte sector erase it, stream its segments and read back a status, then
 * request an integrity check and, after a two-second pause, write an end frame. Each stage is a
 * Single.create that parks its emitter in a shared field and issues a GATT call. The BLE callbacks
 * at the bottom complete whichever emitter is parked, so stages must run strictly one after
 * another. Progress and the outcome go to the OTAUpdateListener, and destroying the host lifecycle
 * disposes the running chain.
 */
package com.nornelor.module.device.ota.bc204

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.elvishew.xlog.XLog
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.ble.sdk.api.MyBleDataCallback
import com.nornelor.ble.sdk.findCharacteristic
import com.nornelor.feature.base.exception.BC204OTAException
import com.nornelor.module.device.ota.IOTA
import com.nornelor.module.device.ota.OTAUpdateListener
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.FileInputStream
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Implements IOTA for callers and MyBleDataCallback to receive GATT results from the manager. It
 * also implements DefaultLifecycleObserver so that onDestroy can cancel work. The lifecycleOwner
 * is used only at construction and is not kept.
 */
class OTAHelper(
    lifecycleOwner: LifecycleOwner,
    private val mBleManager: IBleManager,
    private val mUpdateListener: OTAUpdateListener
) : IOTA, MyBleDataCallback, DefaultLifecycleObserver {

    companion object {
        private const val TAG = "BC204OTA"

        /**
         * Service holding both OTA characteristics. notify_uuid carries commands and their
         * notifications; write_uuid carries segment data and the per-sector status read. These
         * strings must stay lowercase, because the callbacks compare them with
         * characteristic.uuid.toString(), which yields lowercase hex.
         */
        private const val server_uuid = "00002600-0000-1000-8000-00805f9b34fb"
        private const val notify_uuid = "00007000-0000-1000-8000-00805f9b34fb"
        private const val write_uuid = "00007001-0000-1000-8000-00805f9b34fb"
    }

    /**
     * Cursor into Header.sectorList. It is reset to 0 when a run starts and advanced only in the
     * inner repeatUntil predicate of startOTA, after a segment write completes. eraseSector,
     * sendData and the progress formula all read it, so it must not change while a stage is in
     * flight.
     */
    private var mSectorID = 0
    /**
     * Index of the next segment inside the current sector; it returns to 0 each time the segments
     * written reach 4096 bytes.
     */
    private var mSegmentID = 0

    /**
     * Single-slot emitters, one per callback kind. setMtu parks in mMtuChangeEmitter and read in
     * mCharacteristicReadEmitter. The digest, erase and data stages park in
     * mCharacteristicWriteEmitter, and startCmd and checkReq in mCharacteristicChangeEmitter. A
     * new stage overwrites its slot, and the isDisposed checks turn late callbacks for a finished
     * emitter into no-ops, because an RxJava 2 create emitter reports disposed once it has
     * signalled.
     */
    private var mMtuChangeEmitter: SingleEmitter<Int>? = null
    private var mCharacteristicReadEmitter: SingleEmitter<ByteArray>? = null
    private var mCharacteristicWriteEmitter: SingleEmitter<ByteArray>? = null
    private var mCharacteristicChangeEmitter: SingleEmitter<ByteArray>? = null

    /**
     * Holds each run's subscription so onDestroy can cancel it. Once this is disposed, anything
     * added later is disposed at once, so a run started after destruction is cancelled
     * immediately.
     */
    private val mDisposableList = CompositeDisposable()

    init {
        // Registered up front so the GATT callbacks below reach this object before any run starts.
        mBleManager.registerBluetoothGattCallback(this)
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Turns on indications for notify_uuid directly through BluetoothGatt: it enables local
     * notification delivery, then writes the indication value into the 0x2902 client configuration
     * descriptor. Both calls only queue work, and their results are logged, not awaited. startOTA
     * uses mBleManager.enableIndication for the same characteristic.
     */
    @SuppressLint("MissingPermission")
    fun enableCharacteristicIndicate() {
        // Nothing happens if the manager has no GATT or the service lacks the characteristic.
        mBleManager.getBluetoothGatt()?.let { bluetoothGatt ->
            val serviceUUID = UUID.fromString(server_uuid)
            val characteristicUUID = UUID.fromString(notify_uuid)
            bluetoothGatt.findCharacteristic(serviceUUID, characteristicUUID)?.let {
                val index = it.properties or 0x10
                if (index > 0) {
                    if (bluetoothGatt.setCharacteristicNotification(it, true)) {
                        XLog.tag(TAG).d("enableCharacteristicIndicate setCharacteristicNotification success")
                        val descriptor = it.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
                        // writeDescriptor sends whatever value the descriptor holds, so the value
                        // must be set first.
                        descriptor.value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                        if (bluetoothGatt.writeDescriptor(descriptor)) {
                            XLog.tag(TAG).d("enableCharacteristicIndicate writeDescriptor success")
                        } else {
                            XLog.tag(TAG).d("enableCharacteristicIndicate writeDescriptor failure")
                        }
                    } else {
                        XLog.tag(TAG).d("enableCharacteristicIndicate setCharacteristicNotification failure")
                    }
                }
            }
        }
    }

    /**
     * Returns an empty string; no version is read from the device.
     */
    override fun getUpgradeVersion(): String {
        return ""
    }

    /**
     * Stores the byte count that available() reports on the freshly opened stream as
     * CodeMessageModel.size, which dfuEnd later sends. It then hands the stream to
     * FileReader.readLines with the configured mtu. It returns true on every path that does not
     * throw; a missing file throws from the FileInputStream constructor rather than returning
     * false.
     */
    override fun loadFile(filepath: String): Boolean {
        val inputStream = FileInputStream(filepath)
        CodeMessageModel.size = inputStream.available()
        XLog.tag(TAG).d("CodeMessageModel $CodeMessageModel")
        FileReader.readLines(inputStream, CodeMessageModel.mtu)
        return true
    }

    /**
     * Starts a run asynchronously; the outcome arrives through mUpdateListener, not a return
     * value.
     */
    override fun startProgramming() {
        startOTA()
    }

    private fun startOTA() {
        // Each stage waits for the previous Single, and any error skips the remaining stages and
        // reaches onError once. Android's BluetoothGatt takes one outstanding operation at a time,
        // and the 100 ms delays leave room between operations. Each stage also reuses a shared
        // emitter slot.
        Single
            .create<Boolean> {
                // The counters are reset inside create, so every subscription starts at sector 0,
                // segment 0.
                mSectorID = 0
                mSegmentID = 0
                val serviceUUID = UUID.fromString(server_uuid)
                val characteristicUUID = UUID.fromString(notify_uuid)
                // Completes straight from the returned boolean; nothing here waits for the
                // descriptor write callback.
                if (mBleManager.enableIndication(serviceUUID, characteristicUUID, true)) {
                    it.onSuccess(true)
                } else {
                    it.onError(BC204OTAException("enableIndication failure"))
                }
            }
            .delay(100, TimeUnit.MILLISECONDS)
            .flatMap { setMtu(CodeMessageModel.mtu.toInt()) }
            .delay(100, TimeUnit.MILLISECONDS)
            .flatMap {
                // it is the MTU the link settled on. Later sizes still come from
                // CodeMessageModel.mtu, not from this value.
                XLog.tag(TAG).d("set Mtu ${it}")
                // sendDigest and digestSend complete on onCharacteristicWrite, so their result is
                // the characteristic value seen in the write callback, not a device reply.
                sendDigest()
            }
            .delay(100, TimeUnit.MILLISECONDS)
            .flatMap {
                XLog.tag(TAG).d("digest1 result: ${Hexadecimal.bytesToHex(it)}")
                digestSend()
            }
            .delay(100, TimeUnit.MILLISECONDS)
            .flatMap {
                XLog.tag(TAG).d("digest2 result: ${Hexadecimal.bytesToHex(it)}")
                // startCmd instead completes on the START_CMD_RSP notification, yielding a
                // one-byte array that holds the device's status byte.
                startCmd()
            }
            .flatMap { response ->
                if (response.isNotEmpty()) {
                    // A status byte of 0 continues the run; any other value, or an empty array,
                    // ends the run with BC204OTAException.
                    val code = response[0].toInt()
                    if (code == 0) {
                        Single.just(response)
                    } else {
                        Single.error(BC204OTAException("startCmd failure code=${code}"))
                    }
                } else {
                    Single.error(BC204OTAException("startCmd failure"))
                }
            }
            .delay(100, TimeUnit.MILLISECONDS)
            .flatMap {
                XLog.tag(TAG).d("startCmd result: ${Hexadecimal.bytesToHex(it)}")
                // Captured by the sector loop below and cleared only in doOnSuccess. repeatUntil
                // re-subscribes the erase, data and read chain while this stays true.
                var isSectorRepeat = true
                // 1.erase 2.data 3.wait read
                eraseSector()
                    .delay(10, TimeUnit.MILLISECONDS)
                    .flatMap {
                        XLog.tag(TAG).d("eraseSector result: ${Hexadecimal.bytesToHex(it)}")
                        // sendData is re-subscribed after each completed write. The predicate runs
                        // after each success, reports progress and moves the cursor, so each new
                        // sendData sees the next segment.
                        sendData()
                            .delay(10, TimeUnit.MILLISECONDS)
                            .repeatUntil {
                                // Payload bytes per segment: the mtu less 4, which matches the
                                // segment size announced in startCmd. With mtu 247 this is 243,
                                // and a sector takes 17 segments, because 243 × 16 = 3888 is under
                                // 4096 while 243 × 17 = 4131 is not.
                                val offset: Int = CodeMessageModel.mtu.toInt() - 4
                                XLog.tag(TAG).d("序号 sector_id:${mSectorID} segment_id:${mSegmentID}")
                                // Estimates the bytes sent over Header.imageSize, counting one
                                // extra sector and one extra segment beyond those completed.
                                // Example with offset 243 and imageSize 40960: sector 1, segment 3
                                // gives (2 × 4096 + 4 × 243) / 40960 × 100 = 22. The result can
                                // exceed 100 near the end, hence the clamp below.
                                val progress: Int = (((mSectorID + 1) * 4096 + (mSegmentID + 1) * offset).toFloat() / Header.imageSize * 100).toInt()
                                XLog.tag(TAG).d("进度 ${progress}")
                                mUpdateListener.onProgress(if (progress > 100) 100 else progress)
                                mSegmentID++
                                if (offset * mSegmentID >= 4096) {
                                    // The sector is full, so advance to the next one and stop the
                                    // segment loop, letting read() run before the next erase.
                                    mSectorID++
                                    mSegmentID = 0
                                    return@repeatUntil true
                                } else {
                                    return@repeatUntil false
                                }
                            }
                            .count()
                            .flatMap { read() }
                    }
                    .doOnSuccess { data ->
                        XLog.tag(TAG).d("读取数据 ${Hexadecimal.bytesToHex(data)}")
                        XLog.tag(TAG).d("当前id ${mSectorID}")
                        // The sector loop ends only when the status read returns exactly 27 bytes
                        // and the sectors written cover the image. For imageSize 40960 that
                        // happens after sector 9, when mSectorID is 10 and 10 × 4096 = 40960. Any
                        // other case loops again, erasing sector mSectorID.
                        if (data.size == 27 && mSectorID * 4096 >= Header.imageSize) {
                            isSectorRepeat = false
                        }
                    }
                    .repeatUntil { isSectorRepeat == false }
                    .count()
                    .flatMap { checkReq() }
                    .flatMap { response ->
                        XLog.tag(TAG).d("checkReq result:${Hexadecimal.bytesToHex(response)}")
                        // checkReq yields the one-byte status from the notification, and only 0
                        // counts as success.
                        response.takeIf {
                            it.isNotEmpty() && it[0].toInt() == 0
                        }?.let {
                            XLog.tag(TAG).d("升级结果, 升级成功")
                            Single.just(response)
                        } ?: kotlin.run {
                            XLog.tag(TAG).d("升级结果, 升级失败")
                            Single.error(BC204OTAException("checkReq failure"))
                        }
                    }
            }
            .delay(2 * 1000, TimeUnit.MILLISECONDS)
            .flatMap { dfuEnd() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: SingleObserver<ByteArray> {
                override fun onSubscribe(d: Disposable) {
                    // Registered so onDestroy can cancel the run; onStart fires here, before any
                    // GATT work begins.
                    mDisposableList.add(d)
                    mUpdateListener.onStart()
                }

                override fun onSuccess(t: ByteArray) {
                    XLog.tag(TAG).i("Upgrade onSuccess")
                    // Reached only after dfuEnd's write has been accepted by the stack.
                    mUpdateListener.onSuccess()
                }

                override fun onError(e: Throwable) {
                    // No stage has a timeout, so a GATT callback that never arrives leaves the run
                    // pending instead of reaching this method.
                    e.printStackTrace()
                    XLog.tag(TAG).e("Upgrade onError")
                    mUpdateListener.onFailure()
                }
            })
    }

    /**
     * Requests the MTU and completes from onMtuChanged with the value the link settled on. A false
     * return from requestMtu, or a missing GATT, fails it at once. It is public but shares
     * mMtuChangeEmitter with the OTA chain, so calling it during a run replaces the pending
     * emitter.
     */
    @SuppressLint("MissingPermission")
    fun setMtu(requiredMtu: Int): Single<Int> {
        return Single.create {
            // The slot is filled before requestMtu so that a fast callback finds it.
            mMtuChangeEmitter = it
            mBleManager.getBluetoothGatt()?.let { bluetoothGatt ->
                if (!bluetoothGatt.requestMtu(requiredMtu)) {
                    mMtuChangeEmitter?.takeIf { !it.isDisposed }?.onError(BC204OTAException("requestMtu failure"))
                }
            } ?: run {
                mMtuChangeEmitter?.takeIf { !it.isDisposed }?.onError(BC204OTAException("BleManager is null"))
            }
        }
    }

    /**
     * Sends the one-byte integrity-check request on notify_uuid and completes from the
     * IMAGE_INTEGRITY_CHECK_RSP notification, not from the write callback.
     */
    private fun checkReq(): Single<ByteArray> {
        return Single.create {
            mCharacteristicChangeEmitter = it
            mBleManager.getBluetoothGatt()?.let {
                val request = byteArrayOf(BootLoaderCommands_v1.IMAGE_INTEGRITY_CHECK_REQ.toByte())
                XLog.tag(TAG).d("checkReq:${Hexadecimal.bytesToHex(request)}")
                if (!write1(request)) {
                    mCharacteristicChangeEmitter?.takeIf { !it.isDisposed }?.onError(BC204OTAException("writeCharacteristic failure"))
                }
            } ?: run {
                mCharacteristicChangeEmitter?.takeIf { !it.isDisposed }?.onError(BC204OTAException("BleManager is null"))
            }
        }
    }

    /**
     * Writes commands to notify_uuid with a response-requested write, so onCharacteristicWrite
     * follows. It returns false when there is no GATT or the stack refuses the write. If
     * getService or getCharacteristic returns null the call throws, and inside a Single.create
     * that becomes the Single's error.
     */
    @SuppressLint("MissingPermission")
    private fun write1(command: ByteArray): Boolean {
        return mBleManager.getBluetoothGatt()?.run {
            val serviceUUID = UUID.fromString(server_uuid)
            val characteristicUUID = UUID.fromString(notify_uuid)
            getService(serviceUUID).getCharacteristic(characteristicUUID).run {
                value = command
                writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                writeCharacteristic(this)
            }
        } ?: false
    }

    /**
     * Same as write1, but writes to write_uuid with WRITE_TYPE_NO_RESPONSE for segment data; the
     * data loop still waits on onCharacteristicWrite for this uuid.
     */
    @SuppressLint("MissingPermission")
    private fun write2(command: ByteArray): Boolean {
        return mBleManager.getBluetoothGatt()?.run {
            val serviceUUID = UUID.fromString(server_uuid)
            val characteristicUUID = UUID.fromString(write_uuid)
            getService(serviceUUID).getCharacteristic(characteristicUUID).run {
                value = command
                writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                writeCharacteristic(this)
            }
        } ?: false
    }

    /**
     * Builds an 18-byte frame: the command byte, digest index 0, then the first 16 bytes of
     * Header.digest1. A null digest, or one shorter than 16 bytes, throws inside create and so
     * fails the Single.
     */
    private fun sendDigest(): Single<ByteArray> {
        return Single.create {
            mCharacteristicWriteEmitter = it
            mBleManager.getBluetoothGatt()?.let {
                val request = ByteArray(18)
                val digest = Header.digest1!!
                request[0] = BootLoaderCommands_v1.DIGEST_CMD_REQ.toByte()
                request[1] = 0
                System.arraycopy(digest, 0, request, 2, 16)
                XLog.tag(TAG).d("digest1: ${Hexadecimal.bytesToHex(request)}")
                if (!write1(request)) {
                    mCharacteristicWriteEmitter?.takeIf { !it.isDisposed }?.onError(BC204OTAException("writeCharacteristic failure"))
                }
            } ?: run {
                mCharacteristicWriteEmitter?.takeIf { !it.isDisposed }?.onError(BC204OTAException("BleManager is null"))
            }
        }
    }

    /**
     * Same frame as sendDigest, but with index 1 and Header.digest2. Both stages complete through
     * the shared write emitter, so they must not overlap.
     */
    private fun digestSend(): Single<ByteArray> {
        return Single.create {
            mCharacteristicWriteEmitter = it
            mBleManager.getBluetoothGatt()?.let {
                val request = ByteArray(18)
                val digest = Header.digest2!!
                request[0] = BootLoaderCommands_v1.DIGEST_CMD_REQ.toByte()
                request[1] = 1
                System.arraycopy(digest, 0, request, 2, 16)
                XLog.tag(TAG).d("digest2 ${Hexadecimal.bytesToHex(request)}")
                if (!write1(request)) {
                    mCharacteristicWriteEmitter?.takeIf { !it.isDisposed }?.onError(BC204OTAException("writeCharacteristic failure"))
                }
            } ?: run {
                mCharacteristicWriteEmitter?.takeIf { !it.isDisposed }?.onError(BC204OTAException("BleManager is null"))
            }
        }
    }

    /**
     * Tells the bootloader where and how much to flash, then waits for START_CMD_RSP.
     */
    private fun startCmd(): Single<ByteArray> {
        return Single.create {
            mCharacteristicChangeEmitter = it
            mBleManager.getBluetoothGatt()?.let {
                val size = Header.imageSize
                val addr = Header.imageAddr
                val segmentSize = CodeMessageModel.mtu.toInt() - 4
                // little-endian: address, image size, segment size
                val request = byteArrayOf(BootLoaderCommands_v1.START_CMD_REQ.toByte(), 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 0, 0)
                // The 13-byte frame is [0] command, [1..4] imageAddr, [5..8] imageSize, [9..10]
                // segment size, [11..12] zero, all little-endian. The 1 and 2 in the literal are
                // overwritten. Example: a segment size of 243 gives [9] = 0xF3 and [10] = 0x00.
                request[1] = (addr and 0xff).toByte()
                request[2] = ((addr and 0xff00) shr 8).toByte()
                request[3] = ((addr and 0xff0000) shr 16).toByte()
                // -0x1000000 is 0xFF000000 as an Int. The arithmetic shift may sign-extend, but
                // toByte keeps only the low eight bits, which are the top address byte.
                request[4] = ((addr and -0x1000000) shr 24).toByte()
                request[5] = (size and 0xffL).toByte()
                request[6] = ((size and 0xff00L) shr 8).toByte()
                request[7] = ((size and 0xff0000L) shr 16).toByte()
                request[8] = ((size and 0xff000000L) shr 24).toByte()
                request[9] = (segmentSize and 0xff).toByte()
                request[10] = ((segmentSize and 0xff00) shr 8).toByte()
                XLog.tag(TAG).d("startCmd: ${Hexadecimal.bytesToHex(request)}")
                if (!write1(request)) {
                    mCharacteristicChangeEmitter?.takeIf { !it.isDisposed }?.onError(BC204OTAException("writeCharacteristic failure"))
                }
            } ?: run {
                mCharacteristicChangeEmitter?.takeIf { !it.isDisposed }?.onError(BC204OTAException("BleManager is null"))
            }
        }
    }

    /**
     * Builds a 3-byte frame: the command, then mSectorID as a 16-bit little-endian value, so
     * sector 300 gives 0x2C, 0x01. It completes on the write callback, not on any erase-done
     * notification.
     */
    private fun eraseSector(): Single<ByteArray> {
        return Single.create {
            mCharacteristicWriteEmitter = it
            mBleManager.getBluetoothGatt()?.let {
                val request = byteArrayOf(BootLoaderCommands_v1.ERASE_NEW_SECTOR_CMD.toByte(), 0, 0)
                request[1] = (mSectorID and 0xff).toByte()
                request[2] = ((mSectorID and 0xff00) shr 8).toByte()
                XLog.tag(TAG).d("eraseSector:${Hexadecimal.bytesToHex(request)}")
                if (!write1(request)) {
                    mCharacteristicWriteEmitter?.takeIf { !it.isDisposed }?.onError(BC204OTAException("writeCharacteristic failure"))
                }
            } ?: run {
                mCharacteristicWriteEmitter?.takeIf { !it.isDisposed }?.onError(BC204OTAException("BleManager is null"))
            }
        }
    }

    /**
     * Writes segment mSegmentID of sector mSectorID from Header.sectorList through write2,
     * prefixed with one byte of the segment index. An index beyond the list throws inside create
     * and fails the run. A null list or a null segment entry fails with its own message.
     */
    private fun sendData(): Single<ByteArray> {
        return Single.create {
            mCharacteristicWriteEmitter = it
            Header.sectorList?.let { list ->
                list[mSectorID].segmentList?.get(mSegmentID)?.let { segmentModel ->
                    val byteArray = segmentModel.dataArray
                    mBleManager.getBluetoothGatt()?.let {
                        val request = ByteArray((byteArray?.size ?: 0) + 1)
                        // This evaluates to the low byte of mSegmentID. The xor with -256 leaves
                        // bits 0–7 untouched, shl 24 then shr 24 sign-extends them, and toByte
                        // keeps those same eight bits. Segment 3 becomes 0x03; segment 260 would
                        // wrap to 0x04.
                        request[0] = ((mSegmentID xor -256).shl(0).shl(24).shr(24)).toByte()
                        System.arraycopy(byteArray, 0, request, 1, byteArray?.size ?: 0)
                        XLog.tag(TAG).d("写入数据 ${Hexadecimal.bytesToHex(request)}")
                        if (!write2(request)) {
                            mCharacteristicWriteEmitter?.takeIf { !it.isDisposed }?.onError(BC204OTAException("writeCharacteristic failure"))
                        }
                    } ?: run {
                        mCharacteristicWriteEmitter?.takeIf { !it.isDisposed }?.onError(BC204OTAException("BleManager is null"))
                    }
                } ?: run {
                    mCharacteristicWriteEmitter?.takeIf { !it.isDisposed }?.onError(BC204OTAException("segmentModel is null"))
                }
            } ?: run {
                mCharacteristicWriteEmitter?.takeIf { !it.isDisposed }?.onError(BC204OTAException("list is null"))
            }
        }
    }

    /**
     * Reads write_uuid and completes from onCharacteristicRead with its value; the sector loop
     * uses that value's length to decide whether to stop.
     */
    private fun read(): Single<ByteArray> {
        return Single.create {
            mCharacteristicReadEmitter = it
            mBleManager.getBluetoothGatt()?.let { bluetoothGatt ->
                val serviceUUID = UUID.fromString(server_uuid)
                val characteristicUUID = UUID.fromString(write_uuid)
                if (!bluetoothGatt.readCharacteristic(bluetoothGatt.findCharacteristic(serviceUUID, characteristicUUID))) {
                    mCharacteristicReadEmitter?.takeIf { !it.isDisposed }?.onError(BC204OTAException("readCharacteristic failure"))
                }
            } ?: run {
                mCharacteristicReadEmitter?.takeIf { !it.isDisposed }?.onError(BC204OTAException("BleManager is null"))
            }
        }
    }

    /**
     * Writes the final 17-byte frame and succeeds as soon as the stack accepts it, without waiting
     * for a callback or a reply. Its success therefore means only that the write was queued.
     */
    private fun dfuEnd(): Single<ByteArray> {
        return Single.create { emitter ->
            mBleManager.getBluetoothGatt()?.let {
                // Layout: two header bytes, the file size as 3 little-endian bytes with the top
                // byte dropped, then copySrcAddr, copyDstAddr and bootAddr as 4 little-endian
                // bytes each. A 70000-byte file is sent as 0x70, 0x11, 0x01.
                val size = CodeMessageModel.size.toLong()
                val src = CodeMessageModel.copySrcAddr
                val dest = CodeMessageModel.copyDstAddr
                val jump = CodeMessageModel.bootAddr
                val request = byteArrayOf(
                    0x07, 0x07,
                    (size and 0xffL).toByte(),
                    ((size and 0xff00L) shr 8).toByte(),
                    ((size and 0xff0000L) shr 16).toByte(),
                    (src and 0xff).toByte(),
                    ((src and 0xff00) shr 8).toByte(),
                    ((src and 0xff0000) shr 16).toByte(),
                    ((src and -0x1000000) shr 24).toByte(),
                    (dest and 0xff).toByte(),
                    ((dest and 0xff00) shr 8).toByte(),
                    ((dest and 0xff0000) shr 16).toByte(),
                    ((dest and -0x1000000) shr 24).toByte(),
                    (jump and 0xff).toByte(),
                    ((jump and 0xff00) shr 8).toByte(),
                    ((jump and 0xff0000) shr 16).toByte(),
                    ((jump and -0x1000000) shr 24).toByte()
                )
                XLog.tag(TAG).d("dfuEnd: ${Hexadecimal.bytesToHex(request)}")
                if (!write1(request)) {
                    if (!emitter.isDisposed) {
                        emitter.onError(BC204OTAException("writeCharacteristic failure"))
                    }
                } else {
                    if (!emitter.isDisposed) {
                        emitter.onSuccess(request)
                    }
                }
            } ?: run {
                if (!emitter.isDisposed) {
                    emitter.onError(BC204OTAException("BleManager is null"))
                }
            }
        }
    }

    /**
     * Only reads of write_uuid are handled. Any other read is ignored, as is a null
     * characteristic, whose uuid string becomes "null".
     */
    override fun onCharacteristicRead(characteristic: BluetoothGattCharacteristic?, status: Int) {
        when (characteristic?.uuid.toString()) {
            write_uuid -> {
                val response = characteristic?.value ?: byteArrayOf()
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    mCharacteristicReadEmitter?.takeIf { !it.isDisposed }?.onSuccess(response)
                } else {
                    mCharacteristicReadEmitter?.takeIf { !it.isDisposed }?.onError(BC204OTAException("onCharacteristicRead failure uuid=${server_uuid}"))
                }
            }
        }
    }

    /**
     * Completes the shared write emitter for both characteristics with the characteristic's
     * current value. startCmd, checkReq and dfuEnd also write notify_uuid, but by then the write
     * emitter belongs to an earlier stage that has already signalled, so the isDisposed guard
     * drops those callbacks.
     */
    override fun onCharacteristicWrite(characteristic: BluetoothGattCharacteristic?, status: Int) {
        val uuid = characteristic?.uuid.toString()
        when (uuid) {
            write_uuid, notify_uuid -> {
                val response = characteristic?.value ?: byteArrayOf()
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    mCharacteristicWriteEmitter?.takeIf { !it.isDisposed }?.onSuccess(response)
                } else {
                    mCharacteristicWriteEmitter?.takeIf { !it.isDisposed }?.onError(BC204OTAException("onCharacteristicWrite failure uuid=${uuid}"))
                }
            }
        }
    }

    /**
     * Notifications from either characteristic are routed by their first byte, read unsigned.
     * START_CMD_RSP and IMAGE_INTEGRITY_CHECK_RSP both complete mCharacteristicChangeEmitter with
     * a one-byte array holding byte 1, which the pipeline checks against 0. A response with no
     * second byte fails the stage. Every other code is only logged, and empty notifications are
     * ignored after logging.
     */
    override fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic?) {
        when (characteristic?.uuid.toString()) {
            write_uuid, notify_uuid -> {
                val notify = characteristic?.value ?: byteArrayOf()
                XLog.tag(TAG).d("onCharacteristicChanged:${Hexadecimal.bytesToHex(notify)}")
                notify.takeIf {
                    it.isNotEmpty()
                }?.let {
                    when (it[0].toInt() and 0xff) {
                        BootLoaderCommands_v1.START_CMD_RSP -> {
                            mCharacteristicChangeEmitter?.takeIf { !it.isDisposed }?.run {
                                if (notify.size > 1) {
                                    onSuccess(byteArrayOf(notify[1]))
                                } else {
                                    onError(BC204OTAException("startCmd response is illegal "))
                                }
                            }
                        }
                        BootLoaderCommands_v1.IMAGE_INTEGRITY_CHECK_RSP -> {
                            mCharacteristicChangeEmitter?.takeIf { !it.isDisposed }?.run {
                                if (notify.size > 1) {
                                    onSuccess(byteArrayOf(notify[1]))
                                } else {
                                    onError(BC204OTAException("checkReq response is illegal"))
                                }
                            }
                        }
                        else -> {
                            // no-op
                        }
                    }
                }
            }
        }
    }

    /**
     * Completes setMtu with the negotiated size, or fails it when the status is not GATT_SUCCESS.
     */
    override fun onMtuChanged(mtu: Int, status: Int) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            mMtuChangeEmitter?.takeIf { !it.isDisposed }?.onSuccess(mtu)
        } else {
            mMtuChangeEmitter?.takeIf { !it.isDisposed }?.onError(BC204OTAException("change mtu failure"))
        }
    }

    /**
     * Disposing cancels the active chain, including pending delays, and marks the parked emitter
     * as disposed, so later GATT callbacks for it do nothing.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        if (!mDisposableList.isDisposed) {
            mDisposableList.dispose()
        }
    }
}
