/*
 * Scans for, connects to and controls an elliptic trainer that exposes the fitness machine service
 * over BLE, and offers each operation as an RxJava stream through a Binder. A scan runs for three
 * seconds with a hardware filter on that service. A connect places an emitter under the "connect"
 * key, arms a timeout and opens GATT. The GATT callbacks then signal that emitter, start service
 * discovery and enable three characteristics one after another: cross trainer data notifications,
 * status notifications, then control point indications. Each machine command first writes op "00"
 * and then the real op code, and waits for a control point reply whose echoed op code matches the
 * key its emitter was stored under. Incoming cross trainer data is assembled across notifications
 * and passed to every registered real-data callback.
 */
package com.nornelor.ble.sdk.elliptic

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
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

import com.elvishew.xlog.XLog
import com.elvishew.xlog.flattener.ClassicFlattener
import com.elvishew.xlog.printer.AndroidPrinter
import com.elvishew.xlog.printer.Printer
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator
import com.nornelor.ble.sdk.R
import com.nornelor.ble.sdk.FitnessUUID
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.BleException
import com.nornelor.ble.sdk.api.Callback
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.ble.sdk.api.MyBleDataCallback
import com.nornelor.ble.sdk.api.byteArrayToInt
import com.nornelor.ble.sdk.api.failAll
import com.nornelor.ble.sdk.api.hexStringToByteArray
import com.nornelor.ble.sdk.api.toHex
import com.nornelor.ble.sdk.api.toPlainHex
import com.nornelor.ble.sdk.api.model.EllipticTrainerData
import com.nornelor.ble.sdk.api.model.parseNotifyData
import com.nornelor.ble.sdk.base.FTMSService
import com.nornelor.ble.sdk.enableIndication
import com.nornelor.ble.sdk.enableNotification
import com.nornelor.ble.sdk.exception.getFTMSCommandException
import com.nornelor.ble.sdk.findCharacteristic
import com.nornelor.ble.sdk.writePacket
import com.quaratia.rxandroidextensions.rxStartContractForResult

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.plugins.RxJavaPlugins

import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * The Bluetooth permission lint check is turned off for the whole class, so nothing here checks
 * permissions before scanning or connecting; the caller must already hold them.
 */
@SuppressLint("MissingPermission")
open class EllipticBleHostService : FTMSService() {

    /**
     * Returns the fixed type Elliptic, the same value the binder's getBleDeviceType reports.
     */
    override fun getBleDevice(): BleDevice {
        return BleDevice.Elliptic
    }

    companion object {
        const val TAG = "EllipticBleHostService"

        /**
         * These are the Message.what codes for mMainHandler; connectGatt sends
         * MSG_CONNECT_TIMEOUT, delayed by the caller's timeout.
         */
        const val MSG_TIME_OUT = 0x1000
        const val MSG_CONNECT_TIMEOUT = 0x2000

        /**
         * These are keys into mInvokeMethodEmitterList, so at most one connect and one disconnect
         * can be pending; a second put under the same key replaces the first emitter.
         */
        const val EMITTER_CONNECT = "connect"
        const val EMITTER_DISCONNECT = "disconnect"

    }

    /**
     * Lazy, because property initializers run before the service's Context is attached, and
     * getSystemService cannot be used until then.
     */
    private val mBleManager: BluetoothManager
        by lazy { this.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager }
    /**
     * Null on hardware without Bluetooth; isEnable then reports false and startSearchBle fails at
     * once.
     */
    private val mBleAdapter: BluetoothAdapter? by lazy { mBleManager.adapter }

    private var mDevice: BluetoothDevice? = null


    /**
     * A single raw GATT listener; registering again replaces it, and every GATT callback below
     * forwards to it before doing its own handling.
     */
    private var mBleDataCallback: MyBleDataCallback? = null

    /**
     * Set when the scan Observable is subscribed and cleared by stopSearchBle; while it is true, a
     * second startSearchBle fails at once.
     */
    private var mScanning = false
    //默认ble返回值为空
    private var mDeviceAddress = ""
    private var mScanCallback: BleScanCallback? = null
    private var mBleScanner: BluetoothLeScanner? = null


    /**
     * Disposed in onDestroy.
     */
    private val mDisposableList = CompositeDisposable()

    /**
     * Callbacks remove an emitter from this map before they signal it, so each pending connect or
     * disconnect is signalled at most once.
     */
    private var mInvokeMethodEmitterList =
        HashMap<String, ObservableEmitter<Pair<String, ByteArray>>>()
    /**
     * The key is the two-hex-digit op code of the command waiting for a reply, e.g. "04" for
     * resistance. A new put under the same key replaces the older emitter, which then gets no
     * reply. A disconnect or a failed connection fails every entry through failAll.
     */
    private var mMachineControlEmitterList =
        HashMap<String, CompletableEmitter>() // 等待固件返回命令执行的结果
    /**
     * A synchronizedList does not lock during iteration, so iterateRealData, addRealDataCallback
     * and removeRealDataCallback all lock on the list itself.
     */
    private var mCallbackList: MutableList<Callback<Any, Any>> = Collections.synchronizedList(
        ArrayList()
    )
    /**
     * Null between records. It is created at the first notification, filled until parseNotifyData
     * reports a full record, then handed to the callbacks and reset.
     */
    private var mCrossData: EllipticTrainerData? = null //需把多次通知的数据拼为一个完整的数据再回调给应用
    /**
     * Set by connectGattReady and settled in onServicesDiscovered.
     */
    private var mServiceReadyEmitter: CompletableEmitter? = null
    /**
     * Receives the raw bytes of the software revision characteristic when a read of it completes.
     */
    private var mOTAVersionEmitter: SingleEmitter<ByteArray>? = null
    /**
     * Runs on the main looper, so the connect-timeout handling and the posted teardown blocks
     * execute on the main thread.
     */
    private val mMainHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_TIME_OUT) {
                // MSG_TIME_OUT only clears the connected flag.
                mConnected = false
            } else if (msg.what == MSG_CONNECT_TIMEOUT) {
                logger.d("connectGatt::remove connect Emitter")
                // Taking the emitter out of the map matters: if STATE_CONNECTED arrives later, it
                // finds no connect emitter and tears the link down instead of reporting success.
                val emitter = mInvokeMethodEmitterList.remove(EMITTER_CONNECT)
                emitter?.let {
                    if (!emitter.isDisposed) {
                        emitter?.onError(
                            BleException(
                                BleException.CONNECT_TIMEOUT,
                                getString(R.string.ble_connect_timeout)
                            )
                        )
                        // After this, getBluetoothGatt returns null and writePacket does nothing
                        // until the next connectGatt.
                        mBleConnection?.close()
                        mBleConnection = null
                    }
                }
            }
        }
    }


    /**
     * autoConnect is false, so this is a direct connection attempt. On API 23 and later the LE
     * transport is forced, so a dual-mode device is not reached over classic Bluetooth.
     */
    private fun connectInternal(device: BluetoothDevice, reconnect: Boolean = false): BluetoothGatt {
        logger.d("connectInternal::start connect")
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE)
        } else {
            device.connectGatt(this, false, mGattCallback)
        }
    }

    //回调通知给所有已注册的监听器
    fun iterateRealData(realData: Any) {
        // Callbacks run on the thread that calls this; for cross trainer data that is the GATT
        // callback thread.
        synchronized(mCallbackList) {
            mCallbackList.forEach { cb ->
                cb.onRealData(realData)
            }
        }
    }


    /**
     * Passes every scan result into the emitter of the Observable built by startSearchBle, where
     * duplicates are removed later by distinct. A failed scan is only logged, and the stream still
     * ends when the three-second timer fires.
     */
    inner class BleScanCallback(private val emitter: ObservableEmitter<ScanResult>) :
        ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            logger.d(String.format("onScanResult"))
            result?.let { emitter.onNext(it) }
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>?) {
            logger.d(String.format("onBatchScanResults %d", results?.size ?: 0))
            // Batch results are emitted one by one, the same as single results.
            results?.forEach { emitter.onNext(it) }
        }

        override fun onScanFailed(errorCode: Int) {
            logger.d(String.format("onScanFailed errorCode=%d", errorCode))
        }
    }

    /**
     * Builds the logger with a logcat printer and, if external files storage is available, a
     * rolling file printer under ble-sdk/log. A new file starts after 1024 × 1024 bytes, and files
     * not modified for 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms (30 days) are cleaned.
     */
    private fun initLog() {
        val loggerBuilder = XLog.tag(TAG)
        val printer = mutableListOf<Printer>(
            AndroidPrinter()
        )


        // getExternalFilesDir returns null when shared storage is unavailable; logging then goes
        // to logcat only.
        getExternalFilesDir(null)?.run {
            val fileDir = "$absolutePath/ble-sdk/log"
            if (!File(fileDir).exists()) {
                File(fileDir).mkdirs()
            }
            val filePrinter = FilePrinter.Builder(fileDir)
                .fileNameGenerator(DateFileNameGenerator())
                .backupStrategy(FileSizeBackupStrategy(1024L * 1024))
                .cleanStrategy(FileLastModifiedCleanStrategy(30L * 24 * 60 * 60 * 1000))
                .flattener(ClassicFlattener())
                .build()
            printer.add(filePrinter)
        }

        // Log lines carry the thread name, which helps tell GATT-thread and main-thread events
        // apart; stack traces are left out.
        logger = loggerBuilder
            .enableThreadInfo()
            .printers(*printer.toTypedArray())
            .disableStackTrace()
            .build()
    }

    /**
     * The global RxJava handler receives errors that cannot be delivered, such as onError on an
     * emitter already disposed by a timeout. It prints them instead of letting the default handler
     * throw them on the current thread.
     */
    override fun onCreate() {
        super.onCreate()
        //设置RxJava异常处理器
        RxJavaPlugins.setErrorHandler { it.printStackTrace() }
    }

    /**
     * Each bind returns a new binder, but the binder is an inner class, so all state is shared in
     * this service.
     */
    override fun onBind(intent: Intent?): IBinder {
        return BleManagerNative()
    }


    /**
     * A missing adapter counts as disabled.
     */
    fun isEnable() = mBleAdapter?.isEnabled == true


    /**
     * Connection results are handled in three cases: success with connect, success with
     * disconnect, and any non-success status. Every path that is not a wanted connection ends in
     * disconnect and close.
     */
    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)
        when {
            status == BluetoothGatt.GATT_SUCCESS -> {
                when (newState) {
                    // A link counts as wanted only while a connect emitter is still in the map.
                    // After a timeout it is gone, so a late connection is torn down.
                    BluetoothProfile.STATE_CONNECTED -> {
                        //取消连接超时定时器
                        mMainHandler.removeMessages(MSG_CONNECT_TIMEOUT)
                        //连接状态改变
                        val emitter = mInvokeMethodEmitterList.remove(EMITTER_CONNECT)
                        logger.d("emitter = $emitter")
                        if (emitter != null && !emitter.isDisposed) {
                            // The pair is a placeholder; connectGatt turns it into completion
                            // through flatMapCompletable.
                            emitter.onNext(EMITTER_CONNECT to "".toByteArray())
                            // onComplete must come before discoverServices. In connectGattReady,
                            // andThen subscribes synchronously here and sets mServiceReadyEmitter,
                            // so the emitter is in place before discovery can report back.
                            emitter.onComplete()
                            // The connected flag is set only if discovery actually started.
                            if (gatt?.discoverServices() == true) {
                                mConnected = true
                            }
                        } else {
                            //断开连接
                            mMainHandler.post {
                                // Teardown runs on the main thread in this order: notifications
                                // closed, cached services refreshed, then disconnect and close.
                                closeNotify()
                                refreshDeviceCache() //刷新ble缓存
                                mBleConnection?.disconnect()
                                mBleConnection?.close()
                            }
                            mConnected = false
                        }

                    }
                    // Pending machine commands fail with "bluetooth disconnected", and a waiting
                    // disconnect() receives its value and completes.
                    BluetoothProfile.STATE_DISCONNECTED -> {
                        mConnected = false
                        //连接状态改变
                        mMachineControlEmitterList.failAll("bluetooth disconnected")

                        val emitter = mInvokeMethodEmitterList.remove(EMITTER_DISCONNECT)
                        emitter?.run {
                            emitter.onNext(EMITTER_DISCONNECT to ByteArray(0))
                            emitter.onComplete()
                        }
                        //断开连接
                        mMainHandler.post {
                            // The same main-thread teardown as for an unwanted connection.
                            closeNotify()
                            refreshDeviceCache() //刷新ble缓存
                            mBleConnection?.disconnect()
                            mBleConnection?.close()
                        }
                    }
                    else -> {
                        //断开连接
                        mMainHandler.post {
                            // Any other state on a success status, such as connecting or
                            // disconnecting, is also torn down.
                            closeNotify()
                            refreshDeviceCache() //刷新ble缓存
                            mBleConnection?.disconnect()
                            mBleConnection?.close()
                        }
                    }
                }
            }
            else -> {
                // On a failure status the GATT is closed at once. Waiting commands, a pending
                // disconnect and a pending connect all fail with a message such as
                // "onConnectionStateChange: status=8, newState=0".
                gatt?.close()
                mConnected = false
                val tipMsg =
                    String.format("onConnectionStateChange: status=%d, newState=%d", status, newState)
                //连接状态改变
                mMachineControlEmitterList.failAll(tipMsg)

                var emitter = mInvokeMethodEmitterList.remove(EMITTER_DISCONNECT)
                emitter?.onError(BleException(message = tipMsg))

                // Removing the timer stops handleMessage from later acting on a connect that has
                // already failed.
                mMainHandler.removeMessages(MSG_CONNECT_TIMEOUT)
                emitter = mInvokeMethodEmitterList.remove(EMITTER_CONNECT)
                emitter?.onError(BleException(message = tipMsg))

            }
        }
    }

    /**
     * Starts the chain of descriptor writes. Android allows one GATT operation in flight, so each
     * enable is started only after the previous write reports back.
     */
    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        gatt?.let { gatt ->
            //启用设备数据通知
            // 启用交叉训练器通知
            // Descriptor writes go one at a time; the next one is started from onDescriptorWrite.
            if (!gatt.enableNotification(
                gatt.findCharacteristic(
                    FitnessUUID.FITNESS_MACHINE_SERVICE,
                    FitnessUUID.CROSS_TRAINER_DATA
                ),
                true
            )) {
                // If the cross trainer data write cannot start, the chain moves straight on to the
                // status and control point steps.
                enableStatusThenControlPoint(gatt)
            }
            super.onServicesDiscovered(gatt, status)
        }
        // This runs even when gatt is null, so connectGattReady settles once discovery reports
        // back, and fails when the status is not success.
        mServiceReadyEmitter?.run {
            if (!isDisposed) {
                if (status == BluetoothGatt.GATT_SUCCESS) onComplete()
                else onError(BleException(message = String.format("onServicesDiscovered: status=%d", status)))
            }
        }
    }

    /**
     * Matching is done by UUID string. The software revision value goes to the OTA emitter as raw
     * bytes.
     */
    override fun onCharacteristicRead(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    ) {
        super.onCharacteristicRead(gatt, characteristic, status)
        mBleDataCallback?.onCharacteristicRead(characteristic, status)
        //获取OTA版本信息
        if (characteristic?.uuid?.toString() == FitnessUUID.SOFTWARE_REVISION.toString()) {
            mOTAVersionEmitter?.onSuccess(characteristic.value)
        }
    }

    /**
     * Writes are sent without response, so this forwards only; command results come back as
     * control point indications.
     */
    override fun onCharacteristicWrite(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    ) {
        super.onCharacteristicWrite(gatt, characteristic, status)
        mBleDataCallback?.onCharacteristicWrite(characteristic, status)
    }

    override fun onDescriptorRead(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
        super.onDescriptorRead(gatt, descriptor, status)
        mBleDataCallback?.onDescriptorRead(descriptor, status)
    }

    /**
     * Only writes whose value equals ENABLE_NOTIFICATION_VALUE move the chain on. The control
     * point write uses the indication value, so it ends the chain.
     */
    override fun onDescriptorWrite(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
        super.onDescriptorWrite(gatt, descriptor, status)
        mBleDataCallback?.onDescriptorWrite(descriptor, status)
        if (gatt != null && descriptor?.value?.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == true) {
            when (descriptor.characteristic?.uuid) {
                // Cross trainer data done, so status notifications come next.
                FitnessUUID.CROSS_TRAINER_DATA -> enableStatusThenControlPoint(gatt)
                // 启用控制点指示
                FitnessUUID.FITNESS_MACHINE_STATUS -> gatt.enableIndication(
                    gatt.findCharacteristic(FitnessUUID.FITNESS_MACHINE_SERVICE, FitnessUUID.FITNESS_MACHINE_CONTROL_POINT),
                    true
                )
            }
        }
    }

    /**
     * Second step of the chain; its completion is picked up in onDescriptorWrite by the
     * FITNESS_MACHINE_STATUS branch.
     */
    private fun enableStatusThenControlPoint(gatt: BluetoothGatt) {
        // 启用设备状态通知; when that write cannot start, the control point comes next at once.
        if (!gatt.enableNotification(gatt.findCharacteristic(FitnessUUID.FITNESS_MACHINE_SERVICE, FitnessUUID.FITNESS_MACHINE_STATUS), true)) {
            // 启用控制点指示
            gatt.enableIndication(gatt.findCharacteristic(FitnessUUID.FITNESS_MACHINE_SERVICE, FitnessUUID.FITNESS_MACHINE_CONTROL_POINT), true)
        }
    }

    /**
     * Forwards to the raw listener first, then dispatches on the characteristic UUID string.
     */
    override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
        super.onCharacteristicChanged(gatt, characteristic)
        mBleDataCallback?.onCharacteristicChanged(characteristic)
        when (characteristic?.uuid?.toString()) {

            // Status notifications only reach mBleDataCallback; nothing here acts on them.
            FitnessUUID.FITNESS_MACHINE_STATUS.toString() -> {
                //设备状态改变
            }
            FitnessUUID.CROSS_TRAINER_DATA.toString() -> {
                //收到运动状态数据需暂存一下
                if (mCrossData == null) mCrossData = EllipticTrainerData()
                // A null value is parsed as an empty array. parseNotifyData writes into mCrossData
                // and returns true only when the record is complete.
                if (parseNotifyData(
                        characteristic!!.value ?: byteArrayOf(),
                        mCrossData!!
                    )
                ) {
                    logger.d("cross trainer data $mCrossData")
                    mCrossData?.run {
                        iterateRealData(this)
                    }
                    // Resetting makes the next notification start a new record instead of adding
                    // to one already delivered.
                    mCrossData = null
                }
            }
            FitnessUUID.FITNESS_MACHINE_CONTROL_POINT.toString() -> {
                //收到控制设备的反馈
                //第一个字节为结果类型，0x80表示命令结果；第二个字节为命令；第三个字节为执行结果
                // OP Code   command   Result Code
                // 00        00        00
                //resultType resultCommand resultCode
                val result = characteristic?.value
                // The value must be at least three bytes long, or copyOfRange throws. For example,
                // reply 80 04 01 completes the "04" emitter, and 80 04 03 fails it with the
                // exception built for code 3. Replies with no pending emitter for their op code
                // are dropped.
                result?.run {
                    val resultType = result.copyOfRange(0, 1).toPlainHex()  // 控制结果类型
                    val resultCommand = result.copyOfRange(1, 2).toPlainHex() //控制命令
                    val resultCode = result.copyOfRange(2, 3).byteArrayToInt() //执行结果
                    if (resultType == "80" && mMachineControlEmitterList.containsKey(resultCommand)) {
                        val emitter = mMachineControlEmitterList.remove(resultCommand)
                        emitter?.run {
                            // 1 表示执行成功
                            if (resultCode == 1) emitter.onComplete()
                            else {
                                emitter.onError(getFTMSCommandException(this@EllipticBleHostService, resultCode))
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Does nothing without a GATT connection. Because the write type is no-response, success is
     * known only from the control point reply handled in onCharacteristicChanged.
     */
    fun writePacket(data: ByteArray) {
        mBleConnection?.let {
            it.writePacket(
                FitnessUUID.FITNESS_MACHINE_SERVICE,
                FitnessUUID.FITNESS_MACHINE_CONTROL_POINT,
                data,
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            )
        }
    }


    /**
     * stopScan is called only while the adapter is on, since BluetoothLeScanner throws when the
     * adapter is off. mScanning is cleared in both cases.
     */
    fun stopSearchBle() {
        if (isEnable()) {
            mBleScanner?.stopScan(mScanCallback)
        }
        mScanning = false
    }

    /**
     * Disposes held subscriptions and stops any running scan when the service is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!mDisposableList.isDisposed) {
            mDisposableList.dispose()
        }
        stopSearchBle()
    }


    /**
     * The object clients receive on bind; every method reads or changes the enclosing service's
     * state.
     */
    open inner class BleManagerNative : Binder(), IBleManager {

        override fun registerBluetoothGattCallback(callback: MyBleDataCallback) {
            mBleDataCallback = callback

        }

        /**
         * If the adapter is off or missing, shows the system enable-Bluetooth request through the
         * activity-result contract. RESULT_OK shows a toast and completes; any other result emits
         * an error.
         */
        override fun openBle(activity: FragmentActivity): Completable {
            if (! (mBleAdapter?.isEnabled==true) ) {
                return activity.rxStartContractForResult(
                    ActivityResultContracts.StartActivityForResult(),
                    Intent().apply { action = BluetoothAdapter.ACTION_REQUEST_ENABLE }
                ).flatMapCompletable {
                    if (it.resultCode == Activity.RESULT_OK) {
                        Toast.makeText(
                            activity,
                            getString(R.string.ble_enabled),
                            Toast.LENGTH_LONG
                        ).show()
                        return@flatMapCompletable Completable.complete()
                    } else {
                        return@flatMapCompletable Completable.error(Throwable("打开蓝牙失败"))
                    }
                }
            } else {
                return Completable.complete()
            }
        }

        /**
         * 扫描3秒后自动停止
         * @param filter (ScanResult) -> Boolean 过滤函数
         * @return Observable<ScanResult>
         */
        override fun startSearchBle(filter: (ScanResult) -> Boolean): Observable<ScanResult> {
            // Fails right away when a scan is running or there is no adapter. The scanner is read
            // now, but scanning starts only on subscribe.
            if (mScanning) {
                return Observable.error(Throwable("蓝牙正在扫描中"))
            }
            if (mBleAdapter == null) return Observable.error(Throwable("没有可用的蓝牙设备"))
            mBleScanner = mBleAdapter?.bluetoothLeScanner
            return Observable.create<ScanResult> { emitter ->
                mScanning = true
                mScanCallback = BleScanCallback(emitter)
                // With the adapter off, no scan starts, yet mScanning is set; the three-second
                // timer still completes the stream with no results and clears the flag through
                // stopSearchBle.
                if (isEnable()) {
                    mBleScanner?.run {
                        // Hardware filter: the fitness machine service UUID plus service data
                        // bytes 01 02 00 for that service; the caller's filter runs on top of
                        // this.
                        val scanFilter =
                            ScanFilter.Builder()
                                .setServiceUuid(ParcelUuid.fromString(FitnessUUID.FITNESS_MACHINE_SERVICE.toString()))
                                .setServiceData(
                                    ParcelUuid.fromString(FitnessUUID.FITNESS_MACHINE_SERVICE.toString()),
                                    "010200".hexStringToByteArray()
                                ).build()
                        startScan(
                            mutableListOf(scanFilter),
                            ScanSettings.Builder()
                                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                                .build(),
                            mScanCallback
                        )
                    }
                }

            }.takeUntil(Observable.create<Any> { emitter ->
                Handler(Looper.getMainLooper()).postDelayed({
                    // After 3000 ms the scan stops and this companion stream completes, which
                    // makes takeUntil end the scan stream.
                    stopSearchBle()
                    emitter.onComplete()
                }, 3000L)
            })
                .filter(filter) // 过滤出想要的蓝牙设备
                .distinct { it.device.address } // 去重
        }

        override fun stopSearchBle() {
            this@EllipticBleHostService.stopSearchBle()
        }

        /**
         * Completes when a successful STATE_CONNECTED arrives while the emitter is still
         * registered. It fails on a non-success status or after timeout ms with
         * BleException.CONNECT_TIMEOUT. Nothing happens until it is subscribed.
         */
        override fun connectGatt(device: BluetoothDevice, timeout: Long): Completable {
            return Observable.create<Pair<String, ByteArray>> { emitter ->
                //添加连接状态回调
                mInvokeMethodEmitterList.put(EMITTER_CONNECT, emitter)
                // The timeout is armed before connectGatt is called, so a connect attempt that
                // never reports back still fails after timeout ms with code BleException.CONNECT_TIMEOUT.
                mMainHandler.sendMessageDelayed(
                            Message.obtain(
                                mMainHandler,
                                MSG_CONNECT_TIMEOUT
                            ), timeout
                        )
                mDevice = device
                //发起连接
                mDeviceAddress = device.address
                // Replaces any earlier GATT handle without closing it here.
                mBleConnection = connectInternal(device)
            }.flatMapCompletable { Completable.complete() }
        }


        /**
         * Waits for services first: after connect completes, onServicesDiscovered must report
         * within 4000 ms. The worst case is timeout + 4000 ms.
         */
        override fun connectGattReady(device: BluetoothDevice, timeout: Long): Completable {
            return connectGatt(device, timeout).andThen(
                Completable.create { emitter ->
                    mServiceReadyEmitter = emitter
                }.timeout(4000, TimeUnit.MILLISECONDS)
            )
        }

        override fun getBluetoothGatt(): BluetoothGatt? {
            return this@EllipticBleHostService.mBleConnection
        }

        /**
         * Emits true once. If a link existed, it waits for STATE_DISCONNECTED; otherwise it emits
         * at once. The connected flag is cleared either way.
         */
        override fun disconnect(): Observable<Boolean> {
            return Observable.create<Pair<String, ByteArray>> { emitter ->
                val linked = mConnected && mBleConnection != null
                mInvokeMethodEmitterList.put(EMITTER_DISCONNECT, emitter)
                mBleConnection?.disconnect()
                mConnected = false
                // Without a link no disconnect callback will come, so the emitter is removed and
                // signalled here.
                if (!linked) {
                    mInvokeMethodEmitterList.remove(EMITTER_DISCONNECT)
                    emitter.onNext(EMITTER_DISCONNECT to ByteArray(0))
                    emitter.onComplete()
                }
            }.flatMap { Observable.just(true) }
        }

        /**
         * Sends request control "00", then start/resume "07". Each emitter is stored before its
         * write, so a fast reply finds it. The 3000 ms timeout covers both steps together.
         */
        override fun startOrResumeMoving(): Completable {
            return Completable.create { emitter ->
                mMachineControlEmitterList["00"] = emitter
                writePacket("00".hexStringToByteArray()) //发送request control指令
            }.andThen( //完成后发送开始/恢复指令
                Completable.create { emitter ->
                    mMachineControlEmitterList["07"] = emitter
                    writePacket("07".hexStringToByteArray())
                }
            ).timeout(3000, TimeUnit.MILLISECONDS)

        }

        /**
         * Pause is op 08 with parameter 02, sent after request control.
         */
        override fun pauseFTMSMoving(): Completable {
            return Completable.create { emitter ->
                mMachineControlEmitterList["00"] = emitter
                writePacket("00".hexStringToByteArray()) //发送request control指令
            }.andThen( //完成后发送暂停指令
                Completable.create { emitter ->
                    mMachineControlEmitterList["08"] = emitter
                    val cmdList = ArrayList<Byte>() //构建OP Code parameter
                    cmdList.addAll("08".hexStringToByteArray().asList())
                    cmdList.addAll("02".hexStringToByteArray().asList())
                    writePacket(cmdList.toByteArray())
                }
            ).timeout(3000, TimeUnit.MILLISECONDS)

        }

        /**
         * Stop shares op key "08" with pause but sends parameter 01; the caller's delay in ms is
         * the timeout for both steps.
         */
        override fun stopMoving(delay: Long): Completable {
            return Completable.create { emitter ->
                mMachineControlEmitterList["00"] = emitter
                writePacket("00".hexStringToByteArray()) //发送request control指令
            }.andThen( //完成后发送停止指令
                Completable.create { emitter ->
                    mMachineControlEmitterList["08"] = emitter
                    val cmdList = ArrayList<Byte>() //构建OP Code parameter
                    cmdList.addAll("08".hexStringToByteArray().asList())
                    cmdList.addAll("01".hexStringToByteArray().asList())
                    writePacket(cmdList.toByteArray())
                }
            ).timeout(delay, TimeUnit.MILLISECONDS)

        }

        /**
         * The level is multiplied by 10 and sent as two little-endian bytes after op 04. For
         * example, level 5 gives 50 = 0x0032, so the packet is 04 32 00; level 30 gives 300 =
         * 0x012C, so the packet is 04 2C 01.
         */
        override fun setResistanceLevel(level: Int): Completable {
            return Completable.create { emitter ->
                mMachineControlEmitterList["00"] = emitter
                writePacket("00".hexStringToByteArray()) //发送request control指令
            }.andThen( //完成后发送设置阻力指令
                Completable.create { emitter ->
                    mMachineControlEmitterList["04"] = emitter
                    val cmdList = ArrayList<Byte>() //构建OP Code parameter
                    cmdList.addAll("04".hexStringToByteArray().asList())
                    //transfer little-endian
                    cmdList.addAll(
                        (level * 10).toHex(2).hexStringToByteArray().reversedArray()
                            .asList() //阻力level乘以10后转换成两个字节的16进制的小端序
                    )
                    writePacket(cmdList.toByteArray())
                }
            ).timeout(3000, TimeUnit.MILLISECONDS)
        }

        /**
         * Reset is op 01 alone, sent after request control, with the same 3000 ms limit for both
         * steps.
         */
        override fun resetFTMS(): Completable {
            return Completable.create { emitter ->
                mMachineControlEmitterList["00"] = emitter
                writePacket("00".hexStringToByteArray()) //发送request control指令
            }.andThen( //完成后发送复位指令
                Completable.create { emitter ->
                    mMachineControlEmitterList["01"] = emitter
                    writePacket("01".hexStringToByteArray())
                }
            ).timeout(3000, TimeUnit.MILLISECONDS)
        }


        /**
         * 添加设备实时数据回调
         * @param callback Callback
         */
        override fun addRealDataCallback(callback: Callback<Any, Any>) {
            // The contains check makes adding the same callback twice have no effect, so it is
            // notified once per record.
            synchronized(mCallbackList) {
                if (!mCallbackList.contains(callback)) {
                    mCallbackList.add(callback)
                }
            }
        }


        override fun removeRealDataCallback(callback: Callback<Any, Any>) {
            synchronized(mCallbackList) {
                mCallbackList.remove(callback)
            }
        }


        /**
         * The address from the last connectGatt call, kept after disconnect.
         */
        override fun getDeviceAddress(): String{
            return mDeviceAddress
        }

        override fun getConnectHandle(): String{
            return mConnectHandle
        }

        override fun isEnable(): Boolean{
            return this@EllipticBleHostService.isEnable()
        }

        /**
         * True only after a successful connection whose service discovery started; cleared on
         * disconnect, failure or MSG_TIME_OUT.
         */
        override fun isConnected(): Boolean{
            return mConnected
        }

        override fun getVersion(): Single<String>{
            return this@EllipticBleHostService.getVersion()
        }

        override fun getSerialNum(): Single<String>{
            return this@EllipticBleHostService.getSerialNum()
        }

        override fun getDevice(): BluetoothDevice? {
            return mDevice
        }

        /**
         * Always Elliptic, matching getBleDevice.
         */
        override fun getBleDeviceType(): BleDevice {
            return BleDevice.Elliptic
        }

    }
}
