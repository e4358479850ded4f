/*
 * Runs a bound Android service that scans for, connects to and controls an exercise bike over
 * Bluetooth LE using the Fitness Machine Service. Callers go through the BleManagerNative binder,
 * whose Rx streams park their emitters in maps that the GATT callbacks later settle: connect and
 * disconnect by key, machine commands by opcode. After a connect, service discovery starts a chain
 * that subscribes to three characteristics one descriptor write at a time. Commands go out on the
 * control point as write-without-response, and their indicated replies complete or fail the
 * matching emitter. Link teardown is posted to the main-thread handler, which also runs the
 * connect timeout.
 */
package com.nornelor.ble.sdk.bike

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
import android.os.Looper
import android.os.Message
import android.os.ParcelUuid
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

import com.nornelor.ble.sdk.FitnessUUID
import com.nornelor.ble.sdk.R
import com.nornelor.ble.sdk.findCharacteristic
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.BleException
import com.nornelor.ble.sdk.api.BleNotifyCallback
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.ble.sdk.api.MyBleDataCallback
import com.nornelor.ble.sdk.api.byteArrayToInt
import com.nornelor.ble.sdk.api.failAll
import com.nornelor.ble.sdk.api.hexStringToByteArray
import com.nornelor.ble.sdk.api.toHex
import com.nornelor.ble.sdk.api.toPlainHex
import com.nornelor.ble.sdk.base.FTMSService
import com.nornelor.ble.sdk.exception.getFTMSCommandException
import com.quaratia.rxandroidextensions.rxStartContractForResult

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.plugins.RxJavaPlugins

import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * description: 提供蓝牙通讯和查询车的信息
 */
class BikeBleHostService : FTMSService() {

    companion object {
        const val TAG = "BikeBleHostService"

        /**
         * Message codes for mMainHandler; MSG_CONNECT_TIMEOUT is queued by connectGatt with the
         * caller's timeout and removed when the connect succeeds or fails.
         */
        const val MSG_TIME_OUT = 4096
        const val MSG_CONNECT_TIMEOUT = 8192

        /**
         * Keys into mInvokeMethodEmitterList, so at most one connect wait and one disconnect wait
         * exist at a time; a second call replaces the stored emitter.
         */
        const val EMITTER_CONNECT = "connect"
        const val EMITTER_DISCONNECT = "disconnect"
    }

    // 扫描设备相关变量
    private val mBleManager: BluetoothManager by lazy { getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager }
    /**
     * Null when the device has no Bluetooth adapter; startSearchBle reports that case as an error.
     */
    private val mBleAdapter: BluetoothAdapter? by lazy { mBleManager.adapter }
    /**
     * Captured by startSearchBle at each call and reused by stopSearchBle.
     */
    private var mBleScanner: BluetoothLeScanner? = null
    /**
     * Set when a scan stream is subscribed and cleared by stopSearchBle; while true,
     * startSearchBle refuses a new scan.
     */
    private var mScanning: Boolean = false
    /**
     * Kept so stopScan receives the same callback instance that startScan was given.
     */
    private var mScanCallback: BleScanCallback? = null

    // 各种回调
    private var mBleDataCallback: MyBleDataCallback ?= null
    /**
     * Set by connectGattReady and settled by onServicesDiscovered; it is never cleared, so the
     * isDisposed check is what stops a stale emitter from being signalled twice.
     */
    private var mServiceReadyEmitter: CompletableEmitter ?= null

    /**
     * Disposed in onDestroy.
     */
    private val mDisposableList = CompositeDisposable()

    // 用于处理调用函数的onNext和onComplete 调用
    private var mInvokeMethodEmitterList = HashMap<String, ObservableEmitter<Pair<String, ByteArray>>>()

    /**
     * Pending control-point commands keyed by their opcode as two hex characters; a response frame
     * echoing that opcode removes and settles the entry, and a second command with the same opcode
     * overwrites the first, so only the latest one can be settled.
     */
    private var mMachineControlEmitterList = HashMap<String, CompletableEmitter>()

    /**
     * Keyed by BleNotifyCallback.key and looked up with the changed characteristic's UUID string,
     * so a callback only fires if its key equals that UUID's toString form.
     */
    private var mBleNotifyCallbackHashMap = HashMap<String, BleNotifyCallback>()

    // Next subscription to write after service discovery, or -1 when none is pending.
    private var mSubscribeStep = -1

    /**
     * Bound to the main looper, so timeouts and posted teardown run on the main thread rather than
     * on the thread delivering GATT callbacks.
     */
    private val mMainHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_TIME_OUT -> {
                    // Only clears the connected flag; no emitter is touched.
                    mConnected = false
                }
                // Fires only if STATE_CONNECTED or a failure status has not removed this message
                // first. The connection attempt is closed here so a late connect cannot bring the
                // link back up with nobody waiting for it.
                MSG_CONNECT_TIMEOUT -> {
                    // 连接超时, 移除等待中的连接请求
                    logger.d("connectGatt::remove connect Emitter")
                    // Removing the key means a STATE_CONNECTED arriving later finds no emitter and
                    // takes the teardown branch instead.
                    val emitter = mInvokeMethodEmitterList.remove(EMITTER_CONNECT)
                    if (emitter != null && !emitter.isDisposed) {
                        emitter.onError(BleException(BleException.CONNECT_TIMEOUT, getString(R.string.ble_connect_timeout)))
                        mBleConnection?.close()
                        mBleConnection = null
                    }
                }
            }
        }
    }

    /**
     * The global RxJava error handler set here catches errors that arrive after a stream has
     * ended, such as a late onError on a disposed emitter, and prints them instead of passing them
     * on to the thread's uncaught-exception handler.
     */
    override fun onCreate() {
        super.onCreate()
        RxJavaPlugins.setErrorHandler {
            it.printStackTrace()
        }
    }

    /**
     * Identifies the device family to the FTMSService base.
     */
    override fun getBleDevice() = BleDevice.BIKE

    /**
     * Each bind returns a new binder object; all of them share this service's state.
     */
    override fun onBind(intent: Intent?) = BleManagerNative()

    fun isEnable(): Boolean {
        return mBleAdapter?.isEnabled == true
    }

    /**
     * autoConnect is false, so the attempt is direct; from Android M on the LE transport is forced
     * so a dual-mode device is not reached over classic Bluetooth. The returned handle is stored
     * as mBleConnection by connectGatt.
     */
    private fun connectInternal(device: BluetoothDevice, reconnect: Boolean = false): BluetoothGatt {
        logger.d("connectInternal::start connect")
        val bluetoothGatt: BluetoothGatt
        bluetoothGatt = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE)
        } else {
            device.connectGatt(this, false, mGattCallback)
        }

        return bluetoothGatt
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        // Formatted up front because the same text becomes the error message on failure.
        val message = String.format("onConnectionStateChange: status=%d, newState=%d", status, newState)
        super.onConnectionStateChange(gatt, status, newState)
        logger.d(message)

        // A successful status can still carry any newState, so the state decides between
        // completing a connect, reporting a disconnect, or tearing down.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    // Cancels the pending connect timeout before the emitter is settled.
                    mMainHandler.removeMessages(MSG_CONNECT_TIMEOUT)
                    val connectEmitter = mInvokeMethodEmitterList.remove(EMITTER_CONNECT)
                    logger.d("emitter = ${connectEmitter}")
                    if (connectEmitter != null && !connectEmitter.isDisposed) {
                        // connectGatt ignores the payload; the empty array only lets the Pair be
                        // emitted.
                        connectEmitter.onNext(Pair(EMITTER_CONNECT, "".toByteArray()))
                        connectEmitter.onComplete()

                        // Discovery is only requested when a caller is waiting; the connected flag
                        // is set when the request starts, not when discovery finishes.
                        if (gatt?.discoverServices() == true) {
                            mConnected = true
                        }
                    } else {
                        // 连接超时
                        mMainHandler.post {
                            // No caller is waiting (for example the timeout already fired), so the
                            // link is dropped and closed on the main thread.
                            closeNotify()
                            refreshDeviceCache()
                            mBleConnection?.disconnect()
                            mBleConnection?.close()
                        }

                        mConnected = false
                    }

                }
                BluetoothProfile.STATE_DISCONNECTED -> {
                    // Pending machine commands can no longer be answered, so they are failed with
                    // the reason text.
                    mConnected = false
                    mMachineControlEmitterList.failAll("bluetooth disconnected")

                    val emitterDisconnect = mInvokeMethodEmitterList.remove(EMITTER_DISCONNECT)
                    if (emitterDisconnect != null && !emitterDisconnect.isDisposed) {
                        // Completes the wait created by disconnect(), which then emits true.
                        emitterDisconnect.onNext(Pair(EMITTER_DISCONNECT, byteArrayOf()))
                        emitterDisconnect.onComplete()
                    }

                    // The posted teardown also runs disconnect and close on the old handle;
                    // mBleConnection itself is not cleared here.
                    mMainHandler.post {
                        closeNotify()
                        refreshDeviceCache()
                        mBleConnection?.disconnect()
                        mBleConnection?.close()
                    }
                }
                else -> {
                    // Any other state reported with success (for example connecting or
                    // disconnecting) gets the same teardown.
                    mMainHandler.post {
                        closeNotify()
                        refreshDeviceCache()
                        mBleConnection?.disconnect()
                        mBleConnection?.close()
                    }
                }
            }
        } else {
            // Any non-success status closes the GATT at once. A pending connect or disconnect gets
            // an error instead of completing.
            gatt?.close()
            // Clearing the timeout here stops it from later failing a fresh connect that reused
            // the key.
            mConnected = false
            mMainHandler.removeMessages(MSG_CONNECT_TIMEOUT)

            val emitterConnect = mInvokeMethodEmitterList.remove(EMITTER_CONNECT)
            if (emitterConnect != null && !emitterConnect.isDisposed) {
                emitterConnect.onError(BleException(message = message))
            }

            // Machine commands fail with the same status text as the connect and disconnect waits.
            mMachineControlEmitterList.failAll(message)

            val emitterDisconnect = mInvokeMethodEmitterList.remove(EMITTER_DISCONNECT)
            if (emitterDisconnect != null && !emitterDisconnect.isDisposed) {
                emitterDisconnect.onError(BleException(message = message))
                emitterDisconnect.onComplete()
            }
        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        gatt?.let {
            // Restarts the subscription chain from the first characteristic on every discovery;
            // this runs before the status is checked.
            mSubscribeStep = 0
            enableNextSubscription(it)
        }

        super.onServicesDiscovered(gatt, status)
        // Settles the wait started in connectGattReady, and fails it when the status is not
        // success. If no wait is pending, or it has already timed out and been disposed, this does
        // nothing.
        if (mServiceReadyEmitter?.isDisposed == false) {
            // For example status 133 fails connectGattReady with the message
            // "onServicesDiscovered: status=133".
            if (status == BluetoothGatt.GATT_SUCCESS) mServiceReadyEmitter?.onComplete()
            else mServiceReadyEmitter?.onError(BleException(message = String.format("onServicesDiscovered: status=%d", status)))
        }
    }

    override fun onCharacteristicRead(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    ) {
        super.onCharacteristicRead(gatt, characteristic, status)

        // Reads are only forwarded; this service parses none of them.
        mBleDataCallback?.onCharacteristicRead(characteristic, status)
    }

    override fun onCharacteristicWrite(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    ) {
        super.onCharacteristicWrite(gatt, characteristic, status)

        mBleDataCallback?.onCharacteristicWrite(characteristic, status)
    }

    override fun onDescriptorRead(
        gatt: BluetoothGatt?,
        descriptor: BluetoothGattDescriptor?,
        status: Int
    ) {
        super.onDescriptorRead(gatt, descriptor, status)

        mBleDataCallback?.onDescriptorRead(descriptor, status)
    }

    override fun onDescriptorWrite(
        gatt: BluetoothGatt?,
        descriptor: BluetoothGattDescriptor?,
        status: Int
    ) {
        super.onDescriptorWrite(gatt, descriptor, status)

        // Each descriptor write report, whatever its status, advances the subscription chain while
        // one is running; when mSubscribeStep is -1 a caller's own descriptor writes do not
        // restart it.
        mBleDataCallback?.onDescriptorWrite(descriptor, status)
        if (gatt != null && mSubscribeStep >= 0) {
            enableNextSubscription(gatt)
        }
    }

    override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {

        // Only the registered data callback sees MTU changes.
        mBleDataCallback?.onMtuChanged(mtu, status)
    }

    override fun onCharacteristicChanged(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?
    ) {
        super.onCharacteristicChanged(gatt, characteristic)

        // Every change goes first to the general data callback and then to a per-characteristic
        // callback, before the control-point reply is parsed below.
        mBleDataCallback?.onCharacteristicChanged(characteristic)
        characteristic?.uuid?.toString()?.let {
            // A null value is passed on as an empty array so the callback always gets a non-null
            // array.
            mBleNotifyCallbackHashMap[it]?.onCharacteristicChanged(characteristic.value ?: ByteArray(0))
        }

        val uuid = characteristic?.uuid?.toString()
        if (uuid == FitnessUUID.FITNESS_MACHINE_STATUS.toString()) {
            // 状态变化

        } else if (uuid == FitnessUUID.BIKE_DATA.toString()) {
            // 数据上报, 自行处理

        } else if (uuid == FitnessUUID.FITNESS_MACHINE_CONTROL_POINT.toString()) {
            // 操作响应
            if (characteristic == null) {
                return
            }

            val data = characteristic.value
            if (data == null) {
                return
            }

            // The reply is read as three bytes: a response opcode, the opcode being answered, and
            // a result code.
            val opWord = data.copyOfRange(0, 1).toPlainHex()
            val targetWord = data.copyOfRange(1, 2).toPlainHex()
            val result = data.copyOfRange(2, 3).byteArrayToInt()

            // Only replies whose first byte is 80 and whose answered opcode has a pending emitter
            // are handled; anything else is ignored.
            if (opWord == "80" && mMachineControlEmitterList.containsKey(targetWord)) {
                val emitter = mMachineControlEmitterList.remove(targetWord)
                if (emitter != null) {
                    // Result 1 completes the command; any other value is turned into an exception
                    // by getFTMSCommandException, which fails the command and with it the rest of
                    // the Rx chain that sent it.
                    if (result == 1) {
                        emitter.onComplete()
                    } else {
                        // Uses the service as Context.
                        val exception = getFTMSCommandException(this@BikeBleHostService, result)

                        emitter.onError(exception)
                    }
                }
            }
        }
    }

    // GATT allows one pending operation, so each subscription is written after the previous
    // descriptor write has been reported.
    private fun enableNextSubscription(gatt: BluetoothGatt) {
        // Steps 0, 1 and 2 enable notifications on bike data, notifications on machine status, and
        // indications on the control point. A step whose write does not start is skipped in the
        // same loop; a step whose write starts returns and waits for onDescriptorWrite. Trace:
        // discovery starts step 0 and leaves 1, each write report starts the next, and the report
        // for step 2 finds 3, exits the loop and sets -1.
        while (mSubscribeStep in 0..2) {
            // Post-increment, so the counter already points at the following step when this one
            // returns.
            val step = mSubscribeStep++
            val started = when (step) {
                0 -> enableNotification(
                    gatt.findCharacteristic(FitnessUUID.FITNESS_MACHINE_SERVICE, FitnessUUID.BIKE_DATA),
                    true
                )
                1 -> enableNotification(
                    gatt.findCharacteristic(FitnessUUID.FITNESS_MACHINE_SERVICE, FitnessUUID.FITNESS_MACHINE_STATUS),
                    true
                )
                // 设置指摒通知
                else -> enableIndication(
                    gatt.findCharacteristic(FitnessUUID.FITNESS_MACHINE_SERVICE, FitnessUUID.FITNESS_MACHINE_CONTROL_POINT),
                    true
                )
            }
            if (started) {
                return
            }
        }
        // -1 marks the chain finished, so later descriptor writes do not call back into it.
        mSubscribeStep = -1
    }

    /**
     * Returns true only if the local notification flag was set, the characteristic has the client
     * configuration descriptor, and the descriptor write was accepted; the write itself is
     * confirmed later in onDescriptorWrite. The write goes through mBleConnection, not the gatt
     * used to find the characteristic.
     */
    private fun enableNotification(characteristic: BluetoothGattCharacteristic?, enable: Boolean): Boolean {
        val gatt = mBleConnection
        if (gatt == null || characteristic == null) {
            return false
        }

        // The local flag is set before the remote descriptor write; if either step fails, false is
        // returned and the chain moves on.
        if (!gatt.setCharacteristicNotification(characteristic, enable)) {
            return false
        }
        // 00002902 is the standard Client Characteristic Configuration Descriptor; a
        // characteristic without it cannot be subscribed to, so false is returned.
        val clientConfig = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
            ?: return false

        if (enable) {
            clientConfig.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        } else {
            clientConfig.value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
        }

        // Returns false if the stack refuses the write, for example while another GATT operation
        // is still pending.
        return gatt.writeDescriptor(clientConfig)
    }

    /**
     * Same steps as enableNotification, but enabling writes the indication value, so the peer
     * needs an acknowledgement for each update; the control point uses this.
     */
    private fun enableIndication(characteristic: BluetoothGattCharacteristic?, enable: Boolean): Boolean {
        val gatt = mBleConnection
        if (gatt == null || characteristic == null) {
            return false
        }

        if (!gatt.setCharacteristicNotification(characteristic, enable)) {
            return false
        }
        val clientConfig = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
            ?: return false

        if (enable) {
            clientConfig.value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
        } else {
            // One descriptor value turns off both notifications and indications.
            clientConfig.value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
        }

        return gatt.writeDescriptor(clientConfig)
    }

    /**
     * stopScan is only called while the adapter is on, but the scanning flag is cleared either way
     * so a new scan can start.
     */
    fun stopSearchBle() {
        if (isEnable()) {
            mBleScanner?.stopScan(mScanCallback)
        }
        mScanning = false
    }

    /**
     * Disposes the shared subscriptions and stops any scan; the GATT connection is not closed
     * here.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (!mDisposableList.isDisposed) {
            mDisposableList.dispose()
        }

        stopSearchBle()
    }

    /**
     * Pushes every scan hit into one scan stream's emitter; filtering and de-duplication are left
     * to that stream.
     */
    inner class BleScanCallback(private val emitter: ObservableEmitter<ScanResult>) : ScanCallback() {

        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            logger.d(String.format("onScanResult"))
            result?.let {
                emitter.onNext(it)
            }
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>?) {
            logger.d(String.format("onBatchScanResults %d", results?.size ?: 0))
            // Batched results are emitted one by one, as single results are.
            results?.let { list ->
                list.forEach {
                    emitter.onNext(it)
                }
            }
        }

        override fun onScanFailed(errorCode: Int) {
            // Failures are only logged; the stream does not get an error and still ends when the
            // 3-second timer fires.
            logger.d(String.format("onScanFailed errorCode=%d", errorCode))
        }
    }

    /**
     * Sends data to the control point as write-without-response, so the write gets no
     * acknowledgement; the machine's answer arrives as an indication that onCharacteristicChanged
     * matches to the pending emitter. If the service or characteristic is absent, no value is set
     * on a characteristic.
     */
    fun writePacket(data: ByteArray) {
        val characteristic = mBleConnection?.getService(FitnessUUID.FITNESS_MACHINE_SERVICE)
            ?.getCharacteristic(FitnessUUID.FITNESS_MACHINE_CONTROL_POINT)

        characteristic?.value = data
        characteristic?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        mBleConnection?.writeCharacteristic(characteristic)
    }

    /**
     * The object handed to bound clients. Its Rx methods create emitters that the service's GATT
     * callbacks complete later, so a command only settles once the matching callback arrives or
     * its timeout runs out.
     */
    inner class BleManagerNative : Binder(), IBleManager {

        override fun isEnable(): Boolean {
            return this@BikeBleHostService.isEnable()
        }

        override fun openBle(activity: FragmentActivity): Completable {
            // Already enabled completes at once; otherwise the system enable dialog is launched
            // and the result decides.
            if (this@BikeBleHostService.mBleAdapter?.isEnabled == true) {
                return Completable.complete()
            } else {
                return activity.rxStartContractForResult(
                    ActivityResultContracts.StartActivityForResult(),
                    Intent().apply {
                        action = BluetoothAdapter.ACTION_REQUEST_ENABLE
                    }
                ).flatMapCompletable { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        // Shown only when the user agreed; a refusal gives the error below with no
                        // toast.
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.ble_enabled),
                            Toast.LENGTH_LONG
                        ).show()
                        return@flatMapCompletable Completable.complete()
                    } else {
                        return@flatMapCompletable Completable.error(Throwable("打开蓝牙失败"))
                    }
                }
            }
        }

        override fun startSearchBle(filter: (result: ScanResult) -> Boolean): Observable<ScanResult> {
            // Checked when the method is called, not on subscribe, so a second call during a scan
            // gets an error stream.
            if (this@BikeBleHostService.mScanning) {
                return Observable.error(Throwable("蓝牙正在扫描中"))
            }

            if (this@BikeBleHostService.mBleAdapter == null) {
                return Observable.error(Throwable("没有可用的蓝牙设备"))
            }

            this@BikeBleHostService.apply {
                // Reads the scanner now; it is null when the adapter is off, in which case no scan
                // starts below.
                mBleScanner = mBleAdapter?.bluetoothLeScanner
            }

            return Observable.create<ScanResult> {
                this@BikeBleHostService.apply {
                    // Set on subscribe even if the adapter is off; the 3-second timer clears it
                    // again through stopSearchBle.
                    mScanning = true
                    mScanCallback = BleScanCallback(it)

                    if (this@BleManagerNative.isEnable()) {
                        mBleScanner?.let { scanner ->
                            val scanFilters = ArrayList<ScanFilter>()
                            // Narrows hits to devices advertising the fitness machine service UUID
                            // with the given service data; per the existing note a device matching
                            // any filter in the list is reported.
                            val filter = ScanFilter.Builder()
                                .setServiceUuid(ParcelUuid.fromString(FitnessUUID.FITNESS_MACHINE_SERVICE.toString()))
                                .setServiceData(ParcelUuid.fromString(FitnessUUID.FITNESS_MACHINE_SERVICE.toString()), "012000".hexStringToByteArray())
                                .build()
                            scanFilters.add(filter)

                            scanner.startScan(
                                ArrayList(scanFilters), // ScanFilter是 "或"关系，有一个符合都能被扫描到, 不传不进行筛选
                                ScanSettings.Builder().apply {
                                    // Low-latency mode uses the most radio time to find devices
                                    // quickly within the short scan window.
                                    setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                                }.build(),
                                mScanCallback
                            )
                        }
                    }
                }
            }
                //  扫描3秒
                .takeUntil(Observable.create<Any> {
                    // Stops the scan and completes after 3000 ms, which makes takeUntil end the
                    // stream; one timer is created per subscription.
                    Handler(Looper.getMainLooper()).postDelayed({
                        this@BleManagerNative.stopSearchBle()
                        it.onComplete()
                    }, 3000L)
                })
                .filter { filter(it) }
                .distinct { it.device.address }
        }

        override fun stopSearchBle() {
            this@BikeBleHostService.stopSearchBle()
        }

        override fun connectGatt(device: BluetoothDevice, timeout: Long): Completable {
            return Observable.create<Pair<String, ByteArray>> {
                // The connect emitter is stored before connectGatt starts, so the state callback
                // can always find it.
                mInvokeMethodEmitterList[EMITTER_CONNECT] = it
                // Queues the timeout in milliseconds; if neither a connect nor a failure removes
                // it first, the handler fails this emitter with CONNECT_TIMEOUT.
                this@BikeBleHostService.mMainHandler.sendMessageDelayed(
                    Message.obtain(this@BikeBleHostService.mMainHandler, MSG_CONNECT_TIMEOUT),
                    timeout
                )

                // Stored so getDevice and getDeviceAddress can report the last target.
                setExtraData("Device", device)
                setExtraData("DeviceAddress", device.address)
                mBleConnection = this@BikeBleHostService.connectInternal(device)
            }.flatMapCompletable {
                // The connect payload is dropped; the Completable only reports success or the
                // error.
                Completable.complete()
            }
        }

        /**
         * Connect first, then wait for the discovery result; the 4000 ms limit covers only that
         * second wait, so the whole call can take the connect timeout plus 4 seconds.
         */
        override fun connectGattReady(device: BluetoothDevice, timeout: Long): Completable {
            return connectGatt(device, timeout)
                .andThen(
                    Completable.create {
                        // Exposed for onServicesDiscovered to complete or fail.
                        mServiceReadyEmitter = it
                    }.timeout(4000L, TimeUnit.MILLISECONDS)
                )
        }

        override fun getBluetoothGatt() = mBleConnection

        /**
         * Emits true once STATE_DISCONNECTED arrives and completes this emitter, or at once when no
         * link is up. A failure status ends it with an error instead.
         */
        override fun disconnect(): Observable<Boolean> {
            return Observable.create<Pair<String, ByteArray>> {
                mInvokeMethodEmitterList[EMITTER_DISCONNECT] = it
                // Read before the flag is cleared, so the check below can still tell whether a
                // link was up.
                val wasConnected = mConnected
                mBleConnection?.disconnect()
                mConnected = false
                // With no live link no disconnect callback will arrive, so the stream ends here.
                if (mBleConnection == null || !wasConnected) {
                    mInvokeMethodEmitterList.remove(EMITTER_DISCONNECT)
                    it.onNext(Pair(EMITTER_DISCONNECT, byteArrayOf()))
                    it.onComplete()
                }
            }.flatMap {
                // Turns each disconnect signal into true.
                Observable.just(true)
            }
        }

        /**
         * 开始运动
         */
        override fun startOrResumeMoving() = Completable.create { it ->
            mMachineControlEmitterList["00"] = it

            this@BikeBleHostService.writePacket("00".hexStringToByteArray())
        }.andThen(Completable.create { it ->
            mMachineControlEmitterList["07"] = it

            this@BikeBleHostService.writePacket("07".hexStringToByteArray())
        }).timeout(3000L, TimeUnit.MILLISECONDS)

        /**
         * 暂停
         */
        override fun pauseFTMSMoving(): Completable {
            return Completable.create {
                // Pause and stop share opcode 08 and differ only in the parameter byte, 02 here
                // and 01 in stopMoving.
                mMachineControlEmitterList["00"] = it
                this@BikeBleHostService.writePacket("00".hexStringToByteArray())
            }.andThen(Completable.create { it ->
                mMachineControlEmitterList["08"] = it
                val dataList = ArrayList<Byte>().apply {
                    addAll("08".hexStringToByteArray().asList())
                    addAll("02".hexStringToByteArray().asList())
                }

                this@BikeBleHostService.writePacket(dataList.toByteArray())

            }).timeout(3000L, TimeUnit.MILLISECONDS)
        }

        /**
         * The delay argument is used as the overall timeout for both writes, in milliseconds.
         */
        override fun stopMoving(delay: Long): Completable {
            return Completable.create {
                mMachineControlEmitterList["00"] = it
                this@BikeBleHostService.writePacket("00".hexStringToByteArray())
            }.andThen(
                Completable.create { it ->
                    mMachineControlEmitterList["08"] = it
                    val dataList = ArrayList<Byte>().apply {
                        addAll("08".hexStringToByteArray().asList())
                        addAll("01".hexStringToByteArray().asList())
                    }

                    this@BikeBleHostService.writePacket(dataList.toByteArray())
                }
            ).timeout(delay, TimeUnit.MILLISECONDS)
        }

        override fun setResistanceLevel(level: Int): Completable {
            return Completable.create {
                mMachineControlEmitterList["00"] = it
                this@BikeBleHostService.writePacket("00".hexStringToByteArray())
            }.andThen(
                Completable.create { it ->
                    mMachineControlEmitterList["04"] = it
                    val dataList = ArrayList<Byte>().apply {
                        addAll("04".hexStringToByteArray().asList())
                        // The level is scaled by 10 before encoding, so level 5 is sent as the
                        // value 50; reversing the encoded bytes puts the low byte first.
                        val hexStr = (level * 10).toHex(2)
                        val byteArr = hexStr.hexStringToByteArray()
                        // 小端序
                        byteArr.reverse()
                        addAll(byteArr.asList())
                    }
                    this@BikeBleHostService.writePacket(dataList.toByteArray())
                }
            ).timeout(3000L, TimeUnit.MILLISECONDS)
        }

        /**
         * Opcode 01 is written after 00, with the same per-step replies and 3000 ms total limit.
         */
        override fun resetFTMS(): Completable {
            return Completable.create {
                mMachineControlEmitterList["00"] = it
                this@BikeBleHostService.writePacket("00".hexStringToByteArray())
            }.andThen(
                Completable.create { it ->
                    mMachineControlEmitterList["01"] = it
                    this@BikeBleHostService.writePacket("01".hexStringToByteArray())
                }
            ).timeout(3000L, TimeUnit.MILLISECONDS)
        }

        /**
         * Reflects the last state this service recorded, which is cleared before the disconnect
         * callback arrives.
         */
        override fun isConnected() = this@BikeBleHostService.mConnected

        override fun getConnectHandle() = this@BikeBleHostService.mConnectHandle

        override fun getVersion() = this@BikeBleHostService.getVersion()

        override fun getSerialNum() = this@BikeBleHostService.getSerialNum()

        override fun getFeature() = this@BikeBleHostService.getFeature()

        override fun getResistanceRange() = this@BikeBleHostService.getResistanceRange()

        override fun getBleDeviceType() = BleDevice.BIKE

        /**
         * Empty string when no connect has stored an address yet.
         */
        override fun getDeviceAddress() = getExtraData<String>("DeviceAddress") ?: ""

        override fun getDevice() = getExtraData<BluetoothDevice>("Device")

        override fun registerBluetoothGattCallback(callback: MyBleDataCallback) {
            // Only one data callback is held; registering again replaces it.
            mBleDataCallback = callback
        }

        override fun setExtraData(key: String, value: Any?) {
            mExtraData[key] = value
        }

        override fun <T> getExtraData(key: String): T? {
            // The cast is not checked at runtime, so the caller's T must match what setExtraData
            // stored.
            return mExtraData[key] as T?
        }

        /**
         * These calls use the same single-operation GATT as the subscription chain, so a write
         * asked for while the chain is running may not start and then returns false.
         */
        override fun enableIndication(serverUUID: UUID, characteristicUUID: UUID, enable: Boolean): Boolean {
            return this@BikeBleHostService.enableIndication(
                mBleConnection?.findCharacteristic(serverUUID, characteristicUUID),
                enable
            )
        }

        override fun enableNotification(serverUUID: UUID, characteristicUUID: UUID, enable: Boolean): Boolean {
            return this@BikeBleHostService.enableNotification(
                mBleConnection?.findCharacteristic(serverUUID, characteristicUUID),
                enable
            )
        }

        override fun isDeviceBusy(): Boolean {
            return this@BikeBleHostService.isDeviceBusy()
        }

        override fun addBleNotifyCallback(callback: BleNotifyCallback) {
            // A callback with the same key replaces the earlier one.
            mBleNotifyCallbackHashMap[callback.key] = callback
        }

        override fun removeBleNotifyCallback(callback: BleNotifyCallback) {
            mBleNotifyCallbackHashMap.remove(callback.key)
        }

        override fun disableNotification(serverUUID: UUID, characteristicUUID: UUID) {
            // The callback entry is removed only if the unsubscribe write was accepted; otherwise
            // it stays registered.
            if (enableNotification(serverUUID, characteristicUUID, false)) {
                this@BikeBleHostService.mBleNotifyCallbackHashMap.remove(characteristicUUID.toString())
            }
        }
    }
}
