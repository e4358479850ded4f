/*
 * An Android bound service that scans for, connects to and talks to one BLE device over a framed
 * command protocol, and exposes that work as RxJava streams through the BleManagerNative binder.
 * Each request stores its emitter in mInvokeMethodEmitterList under a two-character hex command
 * key, then writes a frame built by toByteArray. onCharacteristicChanged parses the device's
 * notifications, and onResponse hands each reply to the matching emitter or, when no emitter is
 * waiting, handles it as an unsolicited report: real-time data, settlement, history, sleep or the
 * time request. connectGatt must finish first, because the payload of the device's "01" frame
 * becomes mDataHeader, which every later frame carries. Every reply restarts a TIME_OUT liveness
 * timer, and if the timer expires the service marks itself disconnected. OTA traffic uses a
 * separate pair of characteristics and single-slot Single emitters.
 */
package com.nornelor.ble.sdk

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.ParcelUuid
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

import com.elvishew.xlog.Logger
import com.elvishew.xlog.XLog
import com.elvishew.xlog.flattener.ClassicFlattener
import com.elvishew.xlog.printer.AndroidPrinter
import com.elvishew.xlog.printer.Printer
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.BleException
import com.nornelor.ble.sdk.api.Callback
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.ble.sdk.api.MsgBleConnectChange
import com.nornelor.ble.sdk.api.MsgSleep
import com.nornelor.ble.sdk.api.RealData
import com.nornelor.ble.sdk.api.Record
import com.nornelor.ble.sdk.api.SettlementData
import com.nornelor.ble.sdk.api.byteArrayToInt
import com.nornelor.ble.sdk.api.hexStringToByteArray
import com.nornelor.ble.sdk.api.toHex
import com.nornelor.ble.sdk.api.toPlainHex
import com.nornelor.ble.sdk.slide.writePacket
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quaratia.rxandroidextensions.rxStartContractForResult

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 *
 * Desc:服务
 */
class BleHostService : Service() {

    /**
     * Message codes for mMainHandler, a shared timeout, broadcast keys and the GATT UUIDs that the
     * callbacks compare against.
     */
    companion object {
        //模块名
        const val TAG = "BleHostService"

        //超时
        const val MSG_TIME_OUT = 0x1000
        /**
         * One value in milliseconds with three uses: the scan length in startSearchBle, the
         * liveness window restarted in onResponse, and the wait for each piece in setUserID.
         */
        const val TIME_OUT = 3000L

        //连接超时
        const val MSG_CONNECT_TIMEOUT = 0x2000

        /**
         * Intent action and extras filled by broadcastUpdate after a characteristic read
         * completes.
         */
        const val ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE"
        const val EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA"
        const val EXTRA_DATA_BYTE = "com.example.bluetooth.le.EXTRA_DATA_BYTE"
        const val EXTRA_UUID = "com.example.bluetooth.le.EXTRA_UUID"

        /**
         * OTA_Service 服务
         */
        val UUID_OTA_SERVICE: UUID = UUID.fromString("f000ffc0-0451-4000-b000-000000000000")
        /**
         * Writes to the identify characteristic are answered by notifications, which
         * onCharacteristicChanged delivers to mWriteOTAIdentifyEmitter.
         */
        val UUID_IDENTIFY: UUID = UUID.fromString("f000ffc1-0451-4000-b000-000000000000")
        /**
         * Block writes use WRITE_TYPE_NO_RESPONSE, and their outcome is taken from
         * onCharacteristicWrite.
         */
        val UUID_BLOCK: UUID = UUID.fromString("f000ffc2-0451-4000-b000-000000000000")

        /**
         * ServiceFFF0 服务
         */
        val UUID_SERVICE: UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")
        /**
         * Looked up and stored in onServicesDiscovered; protocol frames themselves go out through
         * the writePacket extension on the BluetoothGatt.
         */
        val UUID_CHAR_WRITE: UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb")
        /**
         * Notifications on this characteristic carry the protocol replies that
         * onCharacteristicChanged parses.
         */
        val UUID_CHAR_READ: UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb")
    }

    /**
     * Built by initLog in onCreate; GATT or handler callbacks that log before then would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var logger: Logger

    /**
     * Binder handed out by onBind. Its methods read and write the enclosing service's fields
     * directly, so every bound client shares one connection, one emitter map and one callback
     * list.
     */
    inner class BleManagerNative : Binder(), IBleManager {
        override fun getRealHistoryData(): RealData? {
            // Holds the last "09" real-time snapshot; handleSettlementData clears it, and so does
            // a completed report after a disconnect.
            return mRealHistoryData
        }

        override fun clearRealHistoryData() {
            mRealHistoryData = null
        }

        override fun getDevice(): BluetoothDevice? {
            return mDevice
        }

        override fun getDeviceAddress(): String {
            return mDeviceAddress
        }

        /**
         * Stored only here; the values are sent when the write of the "02" time reply completes,
         * weight first and then user ID.
         */
        override fun setUserInfo(weight: Int, userId: String) {
            mWeight = weight
            mUserId = userId
        }

        override fun isEnable(): Boolean {
            return this@BleHostService.isEnable()
        }

        /**
         * If the adapter is already on, this completes at once. Otherwise it asks the system to
         * enable Bluetooth through the activity-result contract, shows a toast and completes on
         * RESULT_OK, and fails on any other result code.
         */
        override fun openBle(activity: FragmentActivity): Completable {
            val completable = if (mBleAdapter != null && mBleAdapter!!.isEnabled) {
                Completable.complete()
            } else {
                val intentFilter = Intent()
                intentFilter.action = BluetoothAdapter.ACTION_REQUEST_ENABLE
                activity.rxStartContractForResult(
                    ActivityResultContracts.StartActivityForResult(),
                    intentFilter
                )
                    .flatMapCompletable {
                        if (it.resultCode == Activity.RESULT_OK) {
                            Toast.makeText(
                                activity,
                                getString(R.string.ble_enabled),
                                Toast.LENGTH_LONG
                            )
                                .show()
                            Completable.complete()
                        } else {
                            Completable.error(Throwable("打开蓝牙失败"))
                        }
                    }
            }
            return completable
        }

        /**
         * Only one scan at a time: the stream errors while mScanning is set or when the device has
         * no adapter. Results are limited to devices advertising UUID_SERVICE, passed through the
         * caller's filter, and deduplicated by address so each device appears once. The stream
         * ends after TIME_OUT through takeUntil.
         */
        override fun startSearchBle(filter: (ScanResult) -> Boolean): Observable<ScanResult> {
            return if (mScanning) {
                Observable.error(Throwable("bluetooth is scanning"))
            } else if (mBleAdapter == null) {
                Observable.error(Throwable("bluetooth is not exist"))
            } else {
                // The scanner is read when this method is called, not when the stream is
                // subscribed.
                mBleScanner = mBleAdapter!!.bluetoothLeScanner
                Observable.create<ScanResult> {
                    // The flag is set only on subscription and cleared by stopSearchBle. If
                    // Bluetooth is off, no scan starts, and the stream just completes when the
                    // timer fires.
                    mScanning = true
                    mScanCallback = BleScanCallback(it)
                    if (isEnable()) {
                        mBleScanner?.startScan(mutableListOf(ScanFilter.Builder()
                            .setServiceUuid(ParcelUuid.fromString(UUID_SERVICE.toString()))
                            .build()), ScanSettings.Builder().apply {
                            setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        }.build(), mScanCallback)
                    }
                }.takeUntil(Observable.create<Any> {
                    // Posted on the main looper. After 3000 ms it stops the scan and completes
                    // this inner source, and takeUntil then ends the outer stream.
                    Handler(Looper.getMainLooper()).postDelayed({
                        stopSearchBle()
                        it.onComplete()
                    }, TIME_OUT)
                })
                    .filter { filter(it) }
                    .distinct { it.device.address }
            }
        }

        override fun stopSearchBle() {
            this@BleHostService.stopSearchBle()
        }

        override fun connectGatt(device: BluetoothDevice, timeout: Long): Completable {
            // Completes only after the device's "01" handshake reply, not when GATT reports
            // connected. Failure comes from an error status or the MSG_CONNECT_TIMEOUT message.
            return Observable.create<Pair<String, ByteArray>> {
                // The emitter is registered before the connection starts, so the "01" handshake,
                // an error status or MSG_CONNECT_TIMEOUT can each find it. Whichever removes it
                // first settles the result.
                mInvokeMethodEmitterList["connect"] = it
                mMainHandler.sendMessageDelayed(
                    Message.obtain(mMainHandler, MSG_CONNECT_TIMEOUT),
                    timeout
                )

                this@BleHostService.mDevice = device
                this@BleHostService.mDeviceAddress = device.address
                // This BluetoothGatt is the one that every later writePacket, OTA write and
                // disconnect uses.
                this@BleHostService.mBleConnection = connectInternal(device)
            }.flatMapCompletable { Completable.complete() }
        }

        override fun disconnect(): Observable<Boolean> {
            return Observable.create<Pair<String, ByteArray>> {
                // The emitter gets one item when STATE_DISCONNECTED arrives with GATT_SUCCESS, and
                // that item is mapped to true. An error status fails the emitter instead.
                mInvokeMethodEmitterList["disconnect"] = it
                mBleConnection?.disconnect()
                // 直接调用一次断开连接的方法
                setMConnected(false)
            }.flatMap { Observable.just(true) }
        }

        override fun startMoving(
            mode: Int,
            screenShow: Int,
            lightMode: Int,
            targetUnit: Int,
            targetValue: Int,
            callback: Callback<RealData, SettlementData>
        ): Observable<Boolean> {
            return Observable.create<Pair<String, ByteArray>> {
                // The device's "07" reply is routed here by onResponse; a first byte of 1 means
                // accepted.
                mInvokeMethodEmitterList["07"] = it

                // Payload layout: mode, screenShow, lightMode and targetUnit as one byte each,
                // then the bytes from targetValue.toHex(). For example, mode=1, screenShow=0,
                // lightMode=2, targetUnit=1 gives 01 00 02 01 followed by the target bytes.
                val list = ArrayList<Byte>()
                list.add(mode.toByte())
                list.add(screenShow.toByte())
                list.add(lightMode.toByte())
                list.add(targetUnit.toByte())
                list.addAll(targetValue.toHex().hexStringToByteArray().asList())
                writePacket(mDataHeader, "07", list.toByteArray())
            }.map { it.second }
                .flatMap {
                    return@flatMap if (it.isNotEmpty()) {
                        if (it[0].toInt() == 1) {
                            // Once registered, the callback receives every later "09" real-time
                            // frame through iterateRealData, and any "0A" settlement that
                            // onResponse handles itself.
                            synchronized(mCallbackList) {
                                mCallbackList.add(callback)
                            }
                            Observable.just(true)
                        } else {
                            Observable.error(BleException(message = "result = ${it[0]}"))
                        }
                    } else {
                        Observable.error(BleException(message = "data is null"))
                    }
                }
        }

        override fun finishMoving(callback: Callback<RealData, SettlementData>): Observable<SettlementData> {
            return Observable.create<Pair<String, ByteArray>> {
                // The same emitter waits under both keys. onResponse removes whichever key
                // arrives, so the "08" acknowledgement passes through and the filter drops it,
                // while the "0A" settlement goes downstream.
                mInvokeMethodEmitterList["08"] = it
                mInvokeMethodEmitterList["0A"] = it
                writePacket(mDataHeader, "08")
            }.filter { it.first == "0A" }
                .map { it.second }
                .flatMap {
                    return@flatMap if (it.isNotEmpty()) {
                        // iterate=false keeps the settlement from reaching callbacks here, because
                        // the caller receives it from this stream. handleSettlementData still
                        // clears the real-time snapshot and acknowledges "0A".
                        val data = handleSettlementData(it, false)
                        synchronized(mCallbackList) {
                            mCallbackList.remove(callback)
                        }
                        Observable.just(data)
                    } else {
                        Observable.error(BleException(message = "data is null"))
                    }
                }
        }

        override fun acquireBattery(): Observable<Pair<Int, Int>> {
            return Observable.create<Pair<String, ByteArray>> {
                mInvokeMethodEmitterList["06"] = it
                writePacket(mDataHeader, "06")
            }.map { it.second }
                .flatMap {
                    if (it.isNotEmpty()) {
                        // The two reply bytes are converted with Byte.toInt, which sign-extends,
                        // so bytes above 0x7F become negative. For example, payload 64 50 gives
                        // (100, 80), while 0x90 would give -112.
                        Observable.just(Pair(it[0].toInt(), it[1].toInt()))
                    } else {
                        Observable.error(BleException(message = "data is null"))
                    }
                }
        }

        override fun isConnected(): Boolean {
            return mConnected
        }

        override fun getConnectHandle(): String {
            // setMConnected sets a fresh random UUID on each change to connected and clears it to
            // empty on disconnect, so callers can tell connection sessions apart.
            return mConnectHandle
        }

        override fun getVersion(): Single<String> {
            return this@BleHostService.getVersion()
        }

        override fun writeOTAIdentify(byteArray: ByteArray): Single<ByteArray> {
            return this@BleHostService.writeOTAIdentify(byteArray)
        }

        override fun writeOTABlock(byteArray: ByteArray): Single<Boolean> {
            // Its result comes from onCharacteristicWrite for UUID_BLOCK. A write that cannot be
            // queued, or that has no connection, fails at once. retry(3) resubscribes and writes
            // the same bytes again, so there are at most four attempts.
            return Single.create<Boolean> {
                mWriteOTABlockEmitter = it
                val characteristic =
                    mBleConnection?.getService(UUID_OTA_SERVICE)?.getCharacteristic(UUID_BLOCK)
                characteristic?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                characteristic?.value = byteArray
                if (mBleConnection?.writeCharacteristic(characteristic) != true) {
                    mWriteOTABlockEmitter?.onError(BleException(BleException.WRITE_EXCEPTION, "writeOTABlock failure"))
                }
            }.retry(3)
        }

        override fun getBluetoothGatt() = mBleConnection

        /**
         * 历史数据回调
         */
        override fun setHistoryReportCallback(callback: (List<Record>) -> Completable) {
            // Invoked with the collected records when a "0B" frame with num 0 closes a history
            // batch.
            mHistoryReportCallback = callback
        }

        override fun setRealHistoryReportCallback(callback: (RealData) -> Completable) {
            // Invoked with the last real-time snapshot when setMConnected switches to
            // disconnected.
            mRealHistoryReportCallback = callback
        }

        override fun getBleDeviceType(): BleDevice {
            return BleDevice.SLIDE
        }
    }

    /**
     * Payload of the device's "01" handshake frame. toByteArray inserts it after the FE start byte
     * of every outgoing frame and leaves it out while it is still null.
     */
    private var mDataHeader: ByteArray? = null

    /**
     * Set to true by any parsed reply. Set to false by MSG_TIME_OUT or disconnect().
     */
    private var mConnected = false

    /**
     * Acts only on a real change. It renews or clears the handle and posts MsgBleConnectChange. On
     * disconnect it also reports any stored real-time data on the io scheduler, and clears that
     * data only once the Completable completes. The subscription is kept in mDisposableList, so
     * onDestroy can dispose it.
     */
    private fun setMConnected(value: Boolean) {
        if (value != mConnected) {
            mConnected = value
            mConnectHandle = if (value) {
                UUID.randomUUID().toString()
            } else {
                ""
            }
            LiveEventBus.get<MsgBleConnectChange>("MSG_BLE_CONNECTED_CHANGED")
                .post(MsgBleConnectChange(BleDevice.SLIDE, value))
            if (!value) {
                mRealHistoryData?.also { realData ->
                    mRealHistoryReportCallback?.invoke(realData)?.subscribeOn(Schedulers.io())
                        ?.subscribe(object : CompletableObserver {
                            override fun onSubscribe(d: Disposable) {
                                mDisposableList.add(d)
                            }

                            override fun onComplete() {
                                mRealHistoryData = null
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                            }
                        })
                }
            }
        }
    }

    private var mDevice: BluetoothDevice? = null
    private var mBleConnection: BluetoothGatt? = null
    /**
     * Single slots: a new writeOTAIdentify or writeOTABlock call replaces the previous emitter, so
     * only the latest request receives the next result.
     */
    private var mWriteOTAIdentifyEmitter: SingleEmitter<ByteArray>? = null
    private var mWriteOTABlockEmitter: SingleEmitter<Boolean>? = null

    private var mDeviceAddress = ""
    /**
     * Sent as the weight when setUserInfo was never called.
     */
    private var mWeight = 70
    private var mUserId = ""

    private var mRealHistoryData: RealData? = null
    private var mRealHistoryReportCallback: ((RealData) -> Completable)? = null
    private var mHistoryReportCallback: ((List<Record>) -> Completable)? = null

    // 记录上报的历史数据
    private val mHistoryList = ArrayList<Record>()

    private var mConnectHandle: String = ""

    /**
     * Lazy, so getSystemService runs on first use after the service has its context, not during
     * construction.
     */
    private val mBleManager by lazy {
        getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    }
    /**
     * Null on devices without Bluetooth; isEnable and startSearchBle check for that.
     */
    private val mBleAdapter: BluetoothAdapter? by lazy {
        mBleManager.adapter
    }
    /**
     * Holds subscriptions to the report callbacks, all disposed in onDestroy.
     */
    internal val mDisposableList = CompositeDisposable()

    private var mScanning = false
    private var mBleScanner: BluetoothLeScanner? = null
    private var mScanCallback: BleScanCallback? = null

    /**
     * These four stay null when the device lacks the service or characteristic, because the
     * lookups are null-safe chains.
     */
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    private var notifyCharacteristic: BluetoothGattCharacteristic? = null
    private var mOTAIdentifyCharacteristic: BluetoothGattCharacteristic? = null //OTA版本读取
    private var mOTABlockCharacteristic: BluetoothGattCharacteristic? = null //OTA升级

    /**
     * Keys are command codes such as "03" or "07", plus "connect" and "disconnect". There is one
     * emitter per key: a second request with the same command replaces the first, which then never
     * gets its reply. Entries are removed before emitting, so each reply settles one request. The
     * concurrent map is needed because callers and GATT callbacks touch it from different threads.
     */
    private val mInvokeMethodEmitterList =
        ConcurrentHashMap<String, ObservableEmitter<Pair<String, ByteArray>>>()

    // 运动数据回调列表
    private val mCallbackList = Collections.synchronizedList(mutableListOf<Callback<RealData, SettlementData>>())

    /**
     * Runs on the main looper. MSG_TIME_OUT means no reply arrived within TIME_OUT of the last
     * one, so the service marks itself disconnected. MSG_CONNECT_TIMEOUT fails a connect that is
     * still pending.
     */
    private val mMainHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_TIME_OUT) {
                setMConnected(false)
            } else if (msg.what == MSG_CONNECT_TIMEOUT) {
                logger.d("connectGatt::remove connect Emitter")
                // If the "01" handshake or an error status has already removed the emitter, this
                // is a no-op, and the connection is left alone.
                mInvokeMethodEmitterList.remove("connect")?.also {
                    it.onError(
                        BleException(
                            code = BleException.CONNECT_TIMEOUT,
                            message = getString(R.string.ble_connect_timeout)
                        )
                    )
                    // Closing releases the GATT client. Nulling the field turns later writes into
                    // no-ops until the next connectGatt.
                    mBleConnection?.close()
                    mBleConnection = null
                }
            }
        }
    }

    /**
     * 读写操作的回调
     */
    private val mGattCallback: BluetoothGattCallback = object : BluetoothGattCallback() {
        /**
         * BLE连接回调
         */
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            val stateMessage = String.format("onConnectionStateChange: status=%d, newState=%d", status, newState)
            logger.d(stateMessage)
            // A pending "01" request fails on any disconnect or error status. The "connect"
            // emitter fails at once on an error status; otherwise it is left to the timeout.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                when (newState) {
                    BluetoothProfile.STATE_CONNECTED -> {
                        // Discovery leads to onServicesDiscovered, which enables the notifications
                        // that protocol replies and the handshake arrive on.
                        gatt?.discoverServices()
                    }
                    BluetoothProfile.STATE_DISCONNECTED -> {
                        mInvokeMethodEmitterList.remove("01")?.also {
                            it.onError(
                                BleException(
                                    message = "bluetooth disconnected"
                                )
                            )
                        }
                        mInvokeMethodEmitterList.remove("disconnect")?.also {
                            it.onNext(Pair("disconnect", ByteArray(0)))
                        }
                        // Releases the client once the link is down.
                        gatt?.close()
                    }
                    else -> {
                        //STATE_CONNECTING(1) || STATE_DISCONNECTING(3)
                        gatt?.close()
                    }
                }
            } else {
                gatt?.close()
                // An error status fails the connect now, so the pending timeout is cancelled so
                // that it cannot fire later.
                mMainHandler.removeMessages(MSG_CONNECT_TIMEOUT)
                mInvokeMethodEmitterList.remove("connect")?.also {
                    it.onError(BleException(message = stateMessage))
                }
                mInvokeMethodEmitterList.remove("01")?.also {
                    it.onError(BleException(message = stateMessage))
                }
                mInvokeMethodEmitterList.remove("disconnect")?.also {
                    it.onError(BleException(message = stateMessage))
                }
            }
        }
        /**
         * BLE服务发现回调
         * status GATT 服务发现的 {@link BluetoothGatt#GATT_SUCCESS} 操作状态代码
         */
        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            // The lookups run whatever the status is, so a failed discovery just leaves the fields
            // null.
            logger.d(String.format("onServicesDiscovered: status=%d", status))
            this@BleHostService.writeCharacteristic =
                gatt?.getService(UUID_SERVICE)?.getCharacteristic(UUID_CHAR_WRITE)
            this@BleHostService.notifyCharacteristic =
                gatt?.getService(UUID_SERVICE)?.getCharacteristic(UUID_CHAR_READ)
            gatt?.setCharacteristicNotification(this@BleHostService.notifyCharacteristic, true)
            // 升级服务
            this@BleHostService.mOTAIdentifyCharacteristic =
                gatt?.getService(UUID_OTA_SERVICE)?.getCharacteristic(UUID_IDENTIFY)
            this@BleHostService.mOTABlockCharacteristic =
                gatt?.getService(UUID_OTA_SERVICE)?.getCharacteristic(UUID_BLOCK)
            gatt?.setCharacteristicNotification(mOTAIdentifyCharacteristic, true)
            gatt?.setCharacteristicNotification(mOTABlockCharacteristic, true)
        }
        override fun onCharacteristicRead(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic, status: Int) {
            logger.d("onCharacteristicRead uuid=${characteristic.uuid} status=$status")
            // The only path that produces ACTION_DATA_AVAILABLE broadcasts.
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic)
        }
        override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
            // Inspects frames this service has written. A frame needs the FE start byte and at
            // least 16 hex characters (8 bytes); hex characters 14–15, the eighth byte, are
            // compared with command codes.
            characteristic?.value?.toPlainHex()?.also { value ->
                if (value.startsWith("FE") && value.length >= 16) {
                    when (value.substring(14, 16)) {
                        "01" -> {
                            logger.d("onCharacteristicWrite AUTHENTICATION uuid=${characteristic?.uuid} status=$status value=$value")
                        }
                        "02" -> {
                            logger.d("onCharacteristicWrite ACQUIRE_TIME uuid=${characteristic?.uuid} status=$status value=$value")
                            // Fires after the write of the "02" time reply from onResponse. It
                            // sends the weight and, once that succeeds, the user ID on the io
                            // scheduler, because setUserID blocks its thread.
                            setWeight(mWeight)
                                .flatMap {
                                    setUserID(mUserId).subscribeOn(Schedulers.io())
                                }
                                .subscribe(object : Observer<Boolean> {
                                    override fun onSubscribe(d: Disposable) {}
                                    override fun onError(e: Throwable) {
                                        e.printStackTrace()
                                    }
                                    override fun onComplete() {
                                    }
                                    override fun onNext(t: Boolean) {
                                    }
                                })
                        }
                        "09" -> {
                        }
                        else -> {
                            characteristic?.value?.toPlainHex()
                        }
                    }
                }
            }
            // Settles the pending writeOTABlock Single with the write status of the block
            // characteristic.
            if (characteristic?.uuid.toString() == UUID_BLOCK.toString()) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    mWriteOTABlockEmitter?.onSuccess(true)
                } else {
                    mWriteOTABlockEmitter?.onError(BleException(BleException.WRITE_EXCEPTION, "onCharacteristicWrite failure"))
                }
            }
        }

        override fun onDescriptorRead(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
            logger.d(String.format("onDescriptorRead: %d", status))
        }
        /**
         * BLE描述回调
         */
        override fun onDescriptorWrite(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
            logger.d("onDescriptorWrite uuid=${descriptor?.uuid} status=$status")
        }
        /**
         * BLE特征值变化回调
         */
        override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
            // Notifications on both OTA characteristics resolve the pending identify emitter with
            // the raw bytes.
            if (characteristic?.uuid.toString() == UUID_BLOCK.toString()) {
                characteristic?.also {
                    it.value?.also { data ->
                        mWriteOTAIdentifyEmitter?.onSuccess(data)
                    }
                }
            } else if (characteristic?.uuid.toString() == UUID_IDENTIFY.toString()) {
                characteristic?.also {
                    it.value?.also { data ->
                        mWriteOTAIdentifyEmitter?.onSuccess(data)
                    }
                }
            } else if (characteristic?.uuid.toString() == UUID_CHAR_READ.toString()) {
                // Replies shorter than 14 hex characters (7 bytes) are ignored. The layout is FE,
                // a fixed 1001 header, command, length, data, and a 2-byte tail. For example,
                // FE1001060264500000 gives command 06, length 02, data 6450 and tail 0000. The
                // length and tail values are only logged.
                characteristic?.value?.toPlainHex()?.also {
                    if (it.length < 14) {
                        return@also
                    }
                    val start = it.substring(0, 2)
                    val startFlag = start == "FE"
                    val headerFlag = it.substring(2, 6) == "1001"
                    if (startFlag && headerFlag) {
                        val handle = it.substring(2, 6)
                        val command = it.substring(6, 8)
                        val length = it.substring(8, 10)//长度是一个字节
                        val data = it.substring(10, it.length - 4)//最后4个尾部
                        val crc = it.substring(it.length - 4)//尾部
                        val commandMessage = String.format(
                            "onCharacteristicChanged: start:%s header:%s cmd:%s length:%s data:%s crc:%s",
                            start, handle, command, length, data, crc
                        )
                        if (command == "09") {
                            logger.d(commandMessage)
                        } else {
                            logger.d(commandMessage)
                        }
                        // The data hex is turned back into bytes for dispatch, so the battery
                        // example above reaches acquireBattery as 0x64 0x50.
                        onResponse(command, data.hexStringToByteArray())
                    }
                }
            }
        }
        // The hex string, raw bytes and UUID extras are added only for non-empty values. The
        // intent is broadcast even without them.
        private fun broadcastUpdate(action: String, characteristic: BluetoothGattCharacteristic) {
            val intent = Intent(action)
            val data = characteristic.value
            // Writes the data formatted in HEX.
            if (data != null && data.isNotEmpty()) {
                val stringBuilder = StringBuilder(data.size)
                for (byteChar in data) stringBuilder.append(String.format("%02X", byteChar))
                intent.putExtra(EXTRA_DATA, stringBuilder.toString())
                intent.putExtra(EXTRA_DATA_BYTE, characteristic.value)
                intent.putExtra(EXTRA_UUID, characteristic.uuid.toString())
            }
            sendBroadcast(intent)
        }

        fun onResponse(command: String, data: ByteArray) {
            // Every parsed reply counts as proof that the link is alive. It marks the service
            // connected and pushes the MSG_TIME_OUT deadline 3000 ms further out.
            setMConnected(true)
            mMainHandler.removeMessages(MSG_TIME_OUT)
            mMainHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, TIME_OUT)

            // "0E" is acknowledged with 01 straight away and never reaches an emitter.
            if (command == "0E") {
                writeSuccess(command)
                return
            }
            // A waiting request takes precedence over built-in handling. For example, a "0A"
            // during finishMoving goes to that stream rather than to the settlement branch below.
            if (mInvokeMethodEmitterList.containsKey(command)) {
                mInvokeMethodEmitterList.remove(command)?.also {
                    logger.d("onResponse")
                    it.onNext(Pair(command, data))
                }
                return
            }

            when (command) {
                "01" -> {
                    // Handshake: the timeout is cancelled, the payload becomes the frame header,
                    // "01" is echoed back using that header, and connectGatt completes. If no
                    // connect is pending, for example because the timeout already fired, the link
                    // is dropped instead.
                    mMainHandler.removeMessages(MSG_CONNECT_TIMEOUT)
                    val emitter = mInvokeMethodEmitterList.remove("connect")
                    logger.d("emitter = $emitter")
                    if (emitter != null) {
                        mDataHeader = data
                        writePacket(mDataHeader, "01")
                        emitter.onNext(Pair("connect", data))
                        emitter.onComplete()
                    } else {
                        mBleConnection?.disconnect()
                    }
                }

                "02" -> {
                    // The device asked for the time, and the reply carries Unix seconds. The
                    // completed write of this reply starts the weight and user-ID sequence in
                    // onCharacteristicWrite.
                    val timestamp = (System.currentTimeMillis() / 1000).toInt()
                    writePacket(mDataHeader, "02", timestamp.toHex().hexStringToByteArray())
                }

                "09" -> {
                    // Needs 10 bytes: motion time (2), count (2), calorie (2), timestamp (4). Each
                    // slice is decoded by byteArrayToInt. The snapshot is kept for the report on
                    // disconnect and passed to the registered callbacks, and then the frame is
                    // acknowledged.
                    if (data.size < 10) {
                        return
                    }
                    val motionTime = data.copyOfRange(0, 2).byteArrayToInt()
                    val motionCount = data.copyOfRange(2, 4).byteArrayToInt()
                    val calorie = data.copyOfRange(4, 6).byteArrayToInt()
                    val timestamp = data.copyOfRange(6, 10).byteArrayToInt()

                    logger.d("report real data: motionTime=$motionTime, motionCount=$motionCount, calorie=$calorie, timestamp=$timestamp")
                    iterateRealData(
                        RealData(
                            motionTime,
                            motionCount,
                            calorie,
                            timestamp
                        ).also { mRealHistoryData = it }
                    )
                    writeSuccess(command)
                }

                "0A" -> {
                    // An 11-byte settlement that no finishMoving is waiting for goes to every
                    // registered callback through handleSettlementData.
                    if (data.size < 11) {
                        return
                    }
                    handleSettlementData(data, true)
                }

                "0B" -> {
                    // History frames form a batch: num 1 starts a new list, later non-zero nums
                    // append to it, and num 0 ends it. For example, frames 1, 2, 3 and then 0 hand
                    // three records to the callback; the values in the num 0 frame are not
                    // recorded. Each frame is acknowledged before it is processed.
                    if (data.size < 11) {
                        return
                    }
                    val num = data.copyOfRange(0, 1).byteArrayToInt()
                    val totalTime = data.copyOfRange(1, 3).byteArrayToInt()
                    val totalCount = data.copyOfRange(3, 5).byteArrayToInt()
                    val totalCalorie = data.copyOfRange(5, 7).byteArrayToInt()
                    val timestamp = data.copyOfRange(7, 11).byteArrayToInt()
                    logger.d("historyData::num:$num,totalTime:$totalTime,totalCount:$totalCount,totalCalorie:$totalCalorie,timestamp:$timestamp")
                    writeSuccess(command)
                    if (num == 0) {
                        // invoke receives mHistoryList itself, not a copy, and the clear below
                        // runs right after invoke returns.
                        mHistoryReportCallback?.invoke(mHistoryList)
                            ?.subscribe(object : CompletableObserver {
                                override fun onSubscribe(d: Disposable) {
                                    mDisposableList.add(d)
                                }

                                override fun onComplete() {
                                }

                                override fun onError(e: Throwable) {
                                    e.printStackTrace()
                                }
                            })
                        mHistoryList.clear()
                        return
                    }
                    if (num == 1) {
                        mHistoryList.clear()
                    }
                    mHistoryList.add(
                        Record(
                            totalTime,
                            totalCount,
                            totalCalorie,
                            timestamp
                        )
                    )
                }

                "0C" -> {
                    // "0C" and "0D" post sleep true and false on LiveEventBus, then acknowledge
                    // the frame.
                    emitSleep(true)
                    writeSuccess(command)
                }

                "0D" -> {
                    emitSleep(false)
                    writeSuccess(command)
                }
            }
        }
    }

    /**
     * 以阻塞方式分包发送用户ID，每包6字节
     */
    fun setUserID(userID: String): Observable<Boolean> {
        // Splits the UTF-8 bytes into 6-byte pieces. Each piece is prefixed with its sequence
        // number, and the last one with 0. A 14-byte ID gives 3 pieces: [1, bytes 0–5], [2, bytes
        // 6–11], [0, bytes 12–13]. An ID of up to 6 bytes sends one piece prefixed 0. An empty ID
        // sends nothing and emits true. The stream emits true only if every piece got a 01 reply
        // in time.
        return Observable.create {
            var fail = false
            val bytes = userID.toByteArray()
            val pieceSize = 6
            val piece = bytes.size / pieceSize + if (bytes.size % pieceSize > 0) 1 else 0
            for (i in 0 until piece) {
                // 只有当上次发包成功才能发送下一条数据
                if (fail) {
                    break
                }
                val from = i * pieceSize
                var to = from + pieceSize
                if (to > bytes.size) {
                    to = bytes.size
                }
                val list = ArrayList<Byte>()
                if (i >= piece - 1) {
                    list.add(0)
                } else {
                    list.add((i + 1).toByte())
                }
                list.addAll(bytes.copyOfRange(from, to).asList())
                // Blocks the subscribing thread until this piece's "04" reply, error or timeout.
                // await gives up after TIME_OUT, and any error or timeout stops the remaining pieces.
                val latch = CountDownLatch(1)
                setUserFragmentID(list.toByteArray()).subscribe(object : Observer<Boolean> {

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Boolean) {
                        latch.countDown()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        fail = true
                        latch.countDown()
                    }
                })

                if (!latch.await(TIME_OUT, TimeUnit.MILLISECONDS)) {
                    fail = true
                }
            }
            it.onNext(!fail)
        }
    }

    private fun setUserFragmentID(fragmentUserID: ByteArray): Observable<Boolean> {
        // The "04" reply, routed here by onResponse, succeeds only when its first byte is 1.
        return Observable.create<Pair<String, ByteArray>> {
            mInvokeMethodEmitterList["04"] = it
            writePacket(mDataHeader, "04", fragmentUserID)
        }.map {
            it.second
        }.flatMap {
            return@flatMap if (it.isNotEmpty()) {
                if (it[0].toInt() == 1) {
                    Observable.just(true)
                } else {
                    Observable.error(BleException(message = "result = ${it[0]}"))
                }
            } else {
                Observable.error(BleException(cause = BleException(message = "data is null")))
            }
        }
    }

    fun getVersion(): Single<String> {
        // Writes 00 to the identify characteristic and keeps only the version part of the parsed
        // notification.
        return writeOTAIdentify("00".hexStringToByteArray()).flatMap { Single.just(parseVersionData(it).first) }
    }

    /**
     * The version is bytes 1 and 0 in that order as hex, so a reply starting 05 01 gives "0105".
     * The CRC is bytes 9 and 8 when the reply is exactly 10 bytes, and "FFFF" otherwise. At least
     * 2 bytes are required.
     */
    private fun parseVersionData(value: ByteArray): Pair<String, String> {
        val version = StringBuilder(value.size)
        version.append(String.format("%02X", value[1]))
        version.append(String.format("%02X", value[0]))
        logger.e("version:${version}")
        val versionStr = version.toString()

        val crc = StringBuilder(value.size)
        logger.e("size:${value.size}")
        if (value.size == 10) {
            crc.append(String.format("%02X", value[9]))
            crc.append(String.format("%02X", value[8]))

        } else {
            crc.append("FF")
            crc.append("FF")
        }
        logger.e("$crc")
        val crcStr = crc.toString()

        return Pair(versionStr, crcStr)
    }

    fun writeOTAIdentify(byteArray: ByteArray): Single<ByteArray> {
        // The write is sent without response, so the result comes only from the notification
        // handled in onCharacteristicChanged. The Single fails at once if there is no connection
        // or the write cannot be queued.
        return Single.create<ByteArray> {
            mWriteOTAIdentifyEmitter = it
            val characteristic =
                mBleConnection?.getService(UUID_OTA_SERVICE)?.getCharacteristic(UUID_IDENTIFY)
            characteristic?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            characteristic?.value = byteArray
            if (mBleConnection?.writeCharacteristic(characteristic) != true) {
                mWriteOTAIdentifyEmitter?.onError(BleException(BleException.WRITE_EXCEPTION, "writeOTAIdentify failure"))
            }
        }
    }

    fun emitSleep(sleep: Boolean) {
        LiveEventBus.get<MsgSleep>(MsgSleep.MSG_NAME).post(MsgSleep(BleDevice.SLIDE, sleep))
    }

    /**
     * Layout: num (1), total time (2), count (2), calorie (2), timestamp (4). Callers must pass at
     * least 11 bytes, or copyOfRange throws IndexOutOfBoundsException. It clears the real-time
     * snapshot, so a finished session is not reported again on disconnect, and it acknowledges
     * "0A".
     */
    fun handleSettlementData(data: ByteArray, iterate: Boolean = false): SettlementData {
        val num = data.copyOfRange(0, 1).byteArrayToInt()
        val totalTime = data.copyOfRange(1, 3).byteArrayToInt()
        val totalCount = data.copyOfRange(3, 5).byteArrayToInt()
        val totalCalorie = data.copyOfRange(5, 7).byteArrayToInt()
        val timestamp = data.copyOfRange(7, 11).byteArrayToInt()
        val settlementData =
            SettlementData(num, totalTime, totalCount, totalCalorie, timestamp)
        if (iterate) {
            iterateSettlementData(settlementData)
        }
        mRealHistoryData = null
        writeSuccess("0A")
        return settlementData
    }

    fun setWeight(weight: Int): Observable<Boolean> {
        return Observable.create<Pair<String, ByteArray>> {
            // The weight goes out as the bytes of toHex(2) under "03"; a reply whose first byte is
            // 1 means success.
            mInvokeMethodEmitterList["03"] = it
            writePacket(mDataHeader, "03", weight.toHex(2).hexStringToByteArray())
        }.map {
            it.second
        }.flatMap {
            return@flatMap if (it.isNotEmpty()) {
                if (it[0].toInt() == 1) {
                    Observable.just(true)
                } else {
                    Observable.error(BleException(message = "result = ${it[0]}"))
                }
            } else {
                Observable.error(BleException(message = "data is null"))
            }
        }
    }

    fun iterateRealData(realData: RealData) {
        // Iteration over a synchronizedList has to hold the list's own lock, which the add and
        // remove calls in the binder also take.
        synchronized(mCallbackList) {
            if (mCallbackList.isNotEmpty()) {
                mCallbackList.forEach {
                    it.onRealData(realData)
                }
            }
        }
    }

    private fun iterateSettlementData(data: SettlementData) {
        synchronized(mCallbackList) {
            mCallbackList.forEach {
                logger.d("iterateListener onSettlementData")
                it.onSettlementData(data)
            }
        }
    }

    /**
     * Frame layout: the FE start byte, mDataHeader when it is set, the command byte, a length
     * field built from the data size by toHex(1), the data when there is any, and a trailing 00
     * 00. writeSuccess("09"), for example, produces FE, header, 09, the length field for 1, 01, 00
     * 00.
     */
    private fun toByteArray(
        dataHeader: ByteArray? = null,
        command: String,
        data: ByteArray? = null
    ): ByteArray {
        val list = ArrayList<Byte>()
        list.addAll("FE".hexStringToByteArray().asList())
        list.addAll(dataHeader?.asList() ?: emptyList())
        list.addAll(command.hexStringToByteArray().asList())
        list.addAll((data?.size ?: 0).toHex(1).hexStringToByteArray().asList())
        if (data?.isNotEmpty() == true) {
            list.addAll(data.asList())
        }
        list.addAll("0000".hexStringToByteArray().asList())
        return list.toByteArray()
    }

    fun writePacket(
        dataHeader: ByteArray? = null,
        command: String,
        data: ByteArray? = null
    ) {
        val byteArray = toByteArray(dataHeader, command, data)
        // Without a connection the frame is silently dropped.
        mBleConnection?.also { it.writePacket(byteArray) }
    }

    fun writeSuccess(command: String) {
        // The acknowledgement is the same command echoed with the single data byte 01;
        // writeFailure sends 00.
        val value = "01".hexStringToByteArray()
        writePacket(mDataHeader, command, value)
    }

    fun writeFailure(command: String) {
        val value = "00".hexStringToByteArray()
        writePacket(mDataHeader, command, value)
    }

    fun stopSearchBle() {
        // Stops the scan only while the adapter is on, but always clears the scanning flag so that
        // a new search is allowed.
        if (isEnable()) {
            mBleScanner?.stopScan(mScanCallback)
        }
        mScanning = false
    }

    /**
     * Logs go to logcat, and also to files under the app's external files directory in ble-sdk/log
     * when that directory is available. Files are backed up at 1 MiB (1,048,576 bytes) and removed
     * after 30 days (2,592,000,000 ms). Stack traces are disabled.
     */
    private fun initLog() {
        val builder = XLog.tag(TAG)
            .enableThreadInfo()
        val printers = mutableListOf<Printer>(AndroidPrinter())
        getExternalFilesDir(null)?.also {
            val folder = "${it.absolutePath}/ble-sdk/log"
            val folderFile = File(folder)
            if (!folderFile.exists()) {
                folderFile.mkdirs()
            }
            val filePrinter = FilePrinter
                .Builder(folder)
                .fileNameGenerator(
                    DateFileNameGenerator()
                )
                .backupStrategy(FileSizeBackupStrategy((1024 * 1024).toLong()))
                .cleanStrategy(FileLastModifiedCleanStrategy(30L * 24L * 60L * 60L * 1000L))
                .flattener(
                    ClassicFlattener()
                ).build()
            printers.add(filePrinter)
        }
        logger = builder.printers(*printers.toTypedArray())
            .disableStackTrace()
            .build()
    }

    override fun onCreate() {
        super.onCreate()
        // Replaces RxJava's process-wide error handler, so errors that no subscriber can receive
        // are printed instead of rethrown. This includes late emitter errors after disposal.
        RxJavaPlugins.setErrorHandler {
            it.printStackTrace()
        }
        initLog()
    }

    override fun onBind(intent: Intent?): IBinder {
        // Each bind gets a new binder object, but all of them operate on this service's single
        // state.
        return BleManagerNative()
    }

    fun isEnable(): Boolean {
        return mBleAdapter != null && mBleAdapter!!.isEnabled
    }

    /**
     * autoConnect is false, so a single direct attempt is made. On API 23 and later, the LE
     * transport is requested explicitly.
     */
    @SuppressLint("MissingPermission")
    private fun connectInternal(device: BluetoothDevice, reconnect: Boolean = false): BluetoothGatt {
        logger.d("connectInternal::start connect")
        val bluetoothGatt = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            device.connectGatt(
                this@BleHostService, false,
                mGattCallback, BluetoothDevice.TRANSPORT_LE
            )
        } else {
            device.connectGatt(
                this@BleHostService, false,
                mGattCallback
            )
        }
        return bluetoothGatt
    }

    /**
     * Forwards single and batched results into the scan stream. A scan failure is only logged, so
     * the stream still ends by the TIME_OUT timer.
     */
    inner class BleScanCallback(private val emitter: ObservableEmitter<ScanResult>) : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            logger.d(String.format("onScanResult"))
            result?.also { emitter.onNext(it) }
        }
        override fun onBatchScanResults(results: List<ScanResult>?) {
            logger.d(String.format("onBatchScanResults %d", results?.size ?: 0))
            results?.also {
                for (result in it) {
                    emitter.onNext(result)
                }
            }
        }
        override fun onScanFailed(errorCode: Int) {
            logger.d(String.format("onScanFailed errorCode=%d", errorCode))
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disposes the report-callback subscriptions before the BLE teardown.
        if (!mDisposableList.isDisposed) {
            mDisposableList.dispose()
        }

        stopSearchBle()
        // Drops pending MSG_TIME_OUT and MSG_CONNECT_TIMEOUT messages, so neither fires after the
        // service is gone.
        mMainHandler.removeCallbacksAndMessages(null)
        mBleConnection?.disconnect()
        mBleConnection?.close()
        mBleConnection = null
    }
}
