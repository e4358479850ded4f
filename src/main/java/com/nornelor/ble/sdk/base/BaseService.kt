/*
 * Base Android service that owns one BLE GATT connection, forwards the GATT callback events it
 * overrides into open hook methods, and keeps a heartbeat packet going every 8 seconds while
 * connected. onCreate builds the logger and registers a receiver for adapter and ACL broadcasts.
 * Subclasses store the BluetoothGatt in mBleConnection and set mConnected, whose setter posts a
 * connection-change event and starts or cancels the heartbeat. A pending characteristic read is
 * completed through mReadEmitter when the matching onCharacteristicRead arrives. onDestroy
 * disposes the collected Rx subscriptions, unregisters the receiver, cancels the heartbeat and
 * closes the connection.
 */
package com.nornelor.ble.sdk.base

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.elvishew.xlog.Logger
import com.elvishew.xlog.XLog
import com.elvishew.xlog.flattener.ClassicFlattener
import com.elvishew.xlog.printer.AndroidPrinter
import com.elvishew.xlog.printer.Printer
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator
import com.nornelor.ble.sdk.FitnessUUID
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.BleException
import com.nornelor.ble.sdk.api.MsgBleConnectChange
import com.nornelor.ble.sdk.api.SingleKeyEmitter
import com.nornelor.ble.sdk.api.toPlainHex
import com.nornelor.ble.sdk.api.hexStringToByteArray
import com.nornelor.ble.sdk.writePacket
import com.jeremyliao.liveeventbus.LiveEventBus

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.io.File
import java.lang.reflect.Field
import java.util.HashMap
import java.util.UUID

/**
 * Subclasses supply getBleDevice and override the on* hooks; mGattCallback must be the callback
 * passed when the connection is opened, so that the hooks receive events.
 */
abstract class BaseService : Service() {

    /**
     * Holds subscriptions registered through addSubscription until onDestroy disposes them all at
     * once.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Assigned in initLog from onCreate, so anything that logs before onCreate, including
     * mGattCallback and mBroadcastReceiver, would throw on this lateinit.
     */
    protected lateinit var logger: Logger

    /**
     * Set by subclasses; the broadcast receiver, onDestroy, the heartbeat and isDeviceBusy all act
     * on it and skip their work while it is null.
     */
    protected var mBleConnection: BluetoothGatt? = null

    /**
     * Only one read can be pending; its key is compared with the characteristic UUID string in
     * onCharacteristicRead.
     */
    protected var mReadEmitter: SingleKeyEmitter<ByteArray>? = null

    protected val mExtraData = HashMap<String, Any?>()

    /**
     * 连接句柄索引，值为空代表没有连接上
     */
    protected var mConnectHandle: String = ""

    /**
     * Setting the same value again does nothing, so repeated connect or disconnect reports post no
     * duplicate events.
     */
    protected var mConnected = false
        set(value) {
            if (value != field) {
                field = value
                // A new random handle on each connect lets callers tell one session from the next;
                // disconnect resets it to empty.
                mConnectHandle = if (value) UUID.randomUUID().toString() else ""
                LiveEventBus.get<MsgBleConnectChange>("MSG_BLE_CONNECTED_CHANGED")
                    .post(MsgBleConnectChange(getBleDevice(), value))
                // Connecting queues the first heartbeat; disconnecting drops any queued one, which
                // also breaks the reschedule chain in mFtmsMainHandler.
                if (value) {
                    startHeartBeatDelay()
                } else {
                    mFtmsMainHandler.removeMessages(FTMSService.MSG_HEART_BEAT)
                }

            }
        }


    abstract fun getBleDevice(): BleDevice

    /**
     * Always logs to logcat, and adds a file printer only when the app's external files directory
     * is available.
     */
    private fun initLog() {
        val printers = mutableListOf<Printer>(AndroidPrinter())
        val filesDir = getExternalFilesDir(null)
        if (filesDir != null) {
            // 指定保存日志文件的路径
            val logPath = filesDir.absolutePath + "/ble-sdk/log"
            // 初始化保存日志文件的路径
            val file = File(logPath)
            if (!file.exists()) {
                file.mkdirs()
            }

            // Files roll over at 1024 * 1024 = 1,048,576 bytes and are deleted once last modified
            // more than 30 * 24 * 60 * 60 * 1000 = 2,592,000,000 ms (30 days) ago.
            val filePrinter =
                // 指定保存日志文件的路径
                FilePrinter.Builder(logPath)
                    // 指定日志文件命名的生成器
                    .fileNameGenerator(DateFileNameGenerator())
                    // 指定日志文件备份的策略
                    .backupStrategy(FileSizeBackupStrategy(1024 * 1024))
                    // 指定日志文件清除的策略
                    .cleanStrategy(FileLastModifiedCleanStrategy(30 * 24 * 60 * 60 * 1000L))
                    // 指定日志平铺的格式
                    .flattener(ClassicFlattener())
                    .build()
            printers.add(filePrinter)
        }

        logger = XLog.tag("BikeBleHostService")
            .enableThreadInfo()
            .printers(*printers.toTypedArray())
            .disableStackTrace()
            .build()
    }


    /**
     * Default hooks do nothing; subclasses override the ones they need.
     */
    open fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {

    }

    open fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {

    }

    /**
     * Subclasses that override this should call super, or a pending read through mReadEmitter will
     * never complete.
     */
    open fun onCharacteristicRead(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    ) {
        // Ignores reads for other characteristics and reads whose emitter was already disposed, so
        // a late reply cannot complete a newer or cancelled request.
        if (characteristic != null && characteristic.uuid?.toString() == mReadEmitter?.key && mReadEmitter?.isDisposed != true) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A null characteristic value is delivered as an empty array instead of an error.
                mReadEmitter?.onSuccess(characteristic.value ?: ByteArray(0))
            } else {
                mReadEmitter?.onError(BleException(message = "onCharacteristicRead failure"))
            }
        }
    }

    open fun onCharacteristicWrite(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    ) {

    }

    open fun onCharacteristicChanged(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?
    ) {

    }

    open fun onDescriptorRead(
        gatt: BluetoothGatt?,
        descriptor: BluetoothGattDescriptor?,
        status: Int
    ) {

    }

    open fun onDescriptorWrite(
        gatt: BluetoothGatt?,
        descriptor: BluetoothGattDescriptor?,
        status: Int
    ) {

    }

    open fun onPhyRead(gatt: BluetoothGatt?, txPhy: Int, rxPhy: Int, status: Int) {

    }

    open fun onPhyUpdate(gatt: BluetoothGatt?, txPhy: Int, rxPhy: Int, status: Int) {

    }

    open fun onReliableWriteCompleted(gatt: BluetoothGatt?, status: Int) {

    }

    open fun onReadRemoteRssi(gatt: BluetoothGatt?, rssi: Int, status: Int) {

    }

    open fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {

    }

    open fun onServiceChanged(gatt: BluetoothGatt) {

    }

    open fun onConnectionUpdated(
        gatt: BluetoothGatt?,
        interval: Int,
        latency: Int,
        timeout: Int,
        status: Int
    ) {

    }

    /**
     * Logs the main events, then forwards each one to the matching open method of the service.
     */
    protected val mGattCallback: BluetoothGattCallback = object : BluetoothGattCallback() {
        override fun onPhyUpdate(gatt: BluetoothGatt?, txPhy: Int, rxPhy: Int, status: Int) {
            this@BaseService.onPhyUpdate(gatt, txPhy, rxPhy, status)
        }

        override fun onPhyRead(gatt: BluetoothGatt?, txPhy: Int, rxPhy: Int, status: Int) {
            this@BaseService.onPhyRead(gatt, txPhy, rxPhy, status)
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            logger.d(String.format("onConnectionStateChange: status=%d, newState=%d", status, newState))
            this@BaseService.onConnectionStateChange(gatt, status, newState)
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            logger.d(String.format("onServicesDiscovered: status=%d", status))
            this@BaseService.onServicesDiscovered(gatt, status)
        }

        override fun onCharacteristicRead(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int
        ) {
            logger.d("onCharacteristicRead uuid=${characteristic?.uuid?.toString()} status=$status value ${characteristic?.value?.toPlainHex()}")
            this@BaseService.onCharacteristicRead(gatt, characteristic, status)
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int
        ) {
            logger.d("onCharacteristicWrite uuid=${characteristic?.uuid} status=$status value=${characteristic?.value?.toPlainHex()}")
            this@BaseService.onCharacteristicWrite(gatt, characteristic, status)
        }

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?
        ) {
            logger.d("onCharacteristicChanged uuid ${characteristic?.uuid} value ${characteristic?.value?.toPlainHex()}")
            this@BaseService.onCharacteristicChanged(gatt, characteristic)
        }

        override fun onDescriptorRead(
            gatt: BluetoothGatt?,
            descriptor: BluetoothGattDescriptor?,
            status: Int
        ) {
            logger.d(String.format("onDescriptorRead: %d", status))
            this@BaseService.onDescriptorRead(gatt, descriptor, status)
        }

        override fun onDescriptorWrite(
            gatt: BluetoothGatt?,
            descriptor: BluetoothGattDescriptor?,
            status: Int
        ) {
            logger.d("onDescriptorWrite uuid=${descriptor?.uuid} status=$status")
            this@BaseService.onDescriptorWrite(gatt, descriptor, status)
        }

        override fun onReliableWriteCompleted(gatt: BluetoothGatt?, status: Int) {
            this@BaseService.onReliableWriteCompleted(gatt, status)
        }

        override fun onReadRemoteRssi(gatt: BluetoothGatt?, rssi: Int, status: Int) {
            this@BaseService.onReadRemoteRssi(gatt, rssi, status)
        }

        override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
            this@BaseService.onMtuChanged(gatt, mtu, status)
        }

        override fun onConnectionUpdated(
            gatt: BluetoothGatt?,
            interval: Int,
            latency: Int,
            timeout: Int,
            status: Int
        ) {
            this@BaseService.onConnectionUpdated(gatt, interval, latency, timeout, status)
        }

        override fun onServiceChanged(gatt: BluetoothGatt) {
            this@BaseService.onServiceChanged(gatt)
        }

    }

    /**
     * Reacts to adapter power changes; the ACL connect and disconnect broadcasts are only logged.
     */
    val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // A missing EXTRA_STATE reads as 0, which matches neither branch and is
                    // ignored.
                    when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        BluetoothAdapter.STATE_OFF -> {
                            logger.d(String.format("onConnectionStateChange:onReceive: BLE OFF"))
                            // Disconnects and closes the GATT when the adapter turns off;
                            // mBleConnection keeps its reference after close.
                            mBleConnection?.disconnect()
                            mBleConnection?.close()
                            // Goes through the setter, so a connection-change event is posted and
                            // the heartbeat is cancelled if the service was connected.
                            mConnected = false
                        }
                        BluetoothAdapter.STATE_ON -> {
                            logger.d(String.format("onConnectionStateChange:onReceive: BLE ON"))
                        }
                    }
                }
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    logger.d(String.format("onConnectionStateChange:onReceive: disconnected"))
                }
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    logger.d(String.format("onConnectionStateChange:onReceive: connected"))
                }
            }

        }

    }

    override fun onCreate() {
        super.onCreate()
        // Runs first because the receiver and GATT callback both log through logger.
        initLog()
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(mBroadcastReceiver, intentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
        unregisterReceiver(mBroadcastReceiver)
        // mConnected is left unchanged here, so no connection-change event is posted on destroy.
        mFtmsMainHandler.removeMessages(FTMSService.MSG_HEART_BEAT)
        mBleConnection?.disconnect()
        mBleConnection?.close()
        mBleConnection = null

    }

    /**
     * Everything added here is disposed in onDestroy.
     */
    fun addSubscription(dispose: Disposable) {
        compositeDisposable.add(dispose)
    }


    /**
     * Returns false when there is no connection or the field cannot be read.
     */
    fun isDeviceBusy(): Boolean {
        var isDeviceBusy = false;
        var mBleConnection = mBleConnection
        if (mBleConnection != null) {
            try {
                // Reads a field named mDeviceBusy through reflection on the connection object.
                isDeviceBusy = readField(mBleConnection, "mDeviceBusy") as Boolean
                XLog.tag("OTA-TeLink").d("isDeviceBusy:" + isDeviceBusy)

            } catch (e: IllegalAccessException) {
                XLog.tag("OTA-TeLink").e(e.message.toString())
                e.printStackTrace()
            } catch (e: NoSuchFieldException) {
                XLog.tag("OTA-TeLink").e(e.message.toString())
                e.printStackTrace()
            }
        }

        return isDeviceBusy;
    }

    /**
     * getDeclaredField searches only the runtime class itself, not its superclasses, and throws
     * NoSuchFieldException if the name is absent.
     */
    private fun readField(obj: Any, name: String): Any {
        val field: Field = obj::class.java.getDeclaredField(name)
        field.isAccessible = true
        return field.get(obj)
    }

    /**
     * Checks for a queued message first, so connecting while a heartbeat is pending does not start
     * a second chain.
     */
    private fun startHeartBeatDelay() {
        if (!mFtmsMainHandler.hasMessages(FTMSService.MSG_HEART_BEAT)) {//之前没有心跳，重新发送一个
            val message = Message.obtain()
            message.what = FTMSService.MSG_HEART_BEAT
            // 1000 * 8 ms, so the first packet goes out 8 seconds after connecting and each later
            // one 8 seconds after the previous.
            mFtmsMainHandler.sendMessageDelayed(message, 1000 * 8)
        }
    }

    /**
     * Runs on the main looper, so heartbeat writes happen on the main thread.
     */
    private val mFtmsMainHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            when (message.what) {
                FTMSService.MSG_HEART_BEAT -> {
                    // Sends a fixed packet and then requeues the next one; the chain keeps going
                    // even while mBleConnection is null, because only the write is skipped.
                    writeHeartBeatPacket("AA01000155".hexStringToByteArray())
                    startHeartBeatDelay()
                }
            }
        }
    }

    /**
     * Writes without response, so no acknowledgement is awaited; nothing is sent while
     * mBleConnection is null.
     */
    fun writeHeartBeatPacket(data: ByteArray) {
        mBleConnection?.writePacket(
            FitnessUUID.HEART_BEAT_SERVICE,
            FitnessUUID.HEART_BEAT,
            data,
            BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        )
    }

}
