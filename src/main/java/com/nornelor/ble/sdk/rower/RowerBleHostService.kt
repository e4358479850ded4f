/*
 * Scans for BLE fitness machines that advertise the Fitness Machine service and connects to one
 * over GATT. It subscribes to rower data, machine status and the control point, sends FTMS control
 * commands, and passes parsed rower records to registered callbacks. Callers drive everything
 * through the BleManagerNative binder, whose methods store Rx emitters in maps that the GATT
 * callbacks on this class later settle. Connection emitters are keyed by "connect" and
 * "disconnect", and control emitters by the request op code. A connect must happen before commands
 * are sent. Subscriptions are switched on one descriptor write at a time, each step started from
 * the previous write's callback, and mMainHandler supplies the connect timeout.
 */
package com.nornelor.ble.sdk.rower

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
import com.nornelor.ble.sdk.FitnessUUID
import com.nornelor.ble.sdk.R
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.BleException
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.ble.sdk.api.MyBleDataCallback
import com.nornelor.ble.sdk.api.hexStringToByteArray
import com.nornelor.ble.sdk.api.byteArrayToInt
import com.nornelor.ble.sdk.api.failAll
import com.nornelor.ble.sdk.api.toHex
import com.nornelor.ble.sdk.api.toPlainHex
import com.nornelor.ble.sdk.api.model.FTMSParser
import com.nornelor.ble.sdk.api.model.RowerData
import com.nornelor.ble.sdk.base.FTMSService
import com.nornelor.ble.sdk.exception.getFTMSCommandException
import com.nornelor.ble.sdk.findCharacteristic
import com.quaratia.rxandroidextensions.rxStartContractForResult
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.plugins.RxJavaPlugins
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Holds all connection state on one instance, so every binder returned by onBind drives the same
 * link, emitter maps and callback list.
 */
class RowerBleHostService : FTMSService() {

    companion object {
        const val TAG = "RowerBleHostService"
        /**
         * MSG_TIME_OUT and MSG_CONNECT_TIMEOUT are message codes handled by mMainHandler;
         * EMITTER_CONNECT and EMITTER_DISCONNECT are the keys used in mInvokeMethodEmitterList.
         */
        const val MSG_TIME_OUT = 0x1000
        const val EMITTER_CONNECT = "connect"
        const val EMITTER_DISCONNECT = "disconnect"
        const val MSG_CONNECT_TIMEOUT = 0x2000
    }

    private var mBleScanner: BluetoothLeScanner? = null
    private var mScanCallback: BleScanCallback? = null
    /**
     * Set by connectGatt and returned by getDevice and getDeviceAddress; the address stays empty
     * until the first connect.
     */
    private var mDevice: BluetoothDevice? = null
    private var mDeviceAddress: String = ""
    /**
     * mOTAVersionEmitter is settled by onCharacteristicRead when the software revision is read;
     * mServiceReadyEmitter is stored by connectGattReady and settled by onServicesDiscovered.
     */
    private var mOTAVersionEmitter: SingleEmitter<ByteArray>? = null
    private var mServiceReadyEmitter: CompletableEmitter? = null

    /**
     * One parser instance handles every rower data notification of this service.
     */
    private val mRowerParser = FTMSParser()

    /**
     * Lazy because getSystemService needs the service's base context, which is not attached yet
     * while the properties are initialised.
     */
    private val mBleManager: BluetoothManager by lazy {
        getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    }

    /**
     * Null on hardware without Bluetooth; startSearchBle checks for it before scanning.
     */
    private val mBleAdapter: BluetoothAdapter? by lazy {
        mBleManager.adapter
    }

    /**
     * 是否正在扫描
     */
    private var mScanning: Boolean = false

    private var mBleDataCallback: MyBleDataCallback? = null

    /**
     * The record being filled across rower data notifications; it is reset to null once a complete
     * record has been delivered.
     */
    private var mRowerData: RowerData? = null

    /**
     * 用于保存异步响应事件
     */
    private val mDisposableList = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        // Errors that Rx cannot deliver, such as onError on an emitter whose subscriber has
        // already disposed, are printed here instead of going to the thread's uncaught exception
        // handler.
        RxJavaPlugins.setErrorHandler { e -> e.printStackTrace() }
    }

    /**
     * At most one pending emitter per key; a second connect or disconnect call replaces the stored
     * emitter, and the callbacks remove the entry when they settle it.
     */
    private var mInvokeMethodEmitterList = HashMap<String, ObservableEmitter<Pair<String, ByteArray>>>()
    /**
     * Keyed by the hex op code of the command written, for example "00" or "07", so that
     * onCharacteristicChanged can match a control point response by its request op code. A new
     * request with the same op code replaces the waiting emitter.
     */
    private var mMachineControlEmitterList = HashMap<String, CompletableEmitter>()

    /**
     * A synchronized list, yet the check-then-add and the iteration below still lock it
     * explicitly, because those compound steps are not atomic on their own.
     */
    private var mCallbackList: MutableList<com.nornelor.ble.sdk.api.Callback<Any, Any>> = ArrayList<com.nornelor.ble.sdk.api.Callback<Any, Any>>().let {
        Collections.synchronizedList(it)
    }

    /**
     * The binder handed to clients; its methods read and write the outer service's fields, so the
     * state is shared by every bound client.
     */
    inner class BleManagerNative : Binder(), IBleManager {


        override fun openBle(activity: FragmentActivity): Completable {
            // When the adapter is already on, or is missing, this completes at once; otherwise it
            // shows the system enable dialog and completes only if the user accepts.
            return if (this@RowerBleHostService.mBleAdapter?.isEnabled != true) {
                activity.rxStartContractForResult(
                    ActivityResultContracts.StartActivityForResult(),
                    Intent().apply {
                        action = BluetoothAdapter.ACTION_REQUEST_ENABLE
                    }
                ).flatMapCompletable {
                    if (it.resultCode == Activity.RESULT_OK) {
                        Toast.makeText(
                            activity,
                            this@RowerBleHostService.getString(R.string.ble_enabled),
                            Toast.LENGTH_LONG
                        ).show()
                        Completable.complete()
                    } else {
                        Completable.error(Throwable("打开蓝牙失败"))
                    }
                }
            } else {
                Completable.complete()
            }
        }

        override fun startSearchBle(filter: (ScanResult) -> Boolean): Observable<ScanResult> {

            // Only one scan at a time; the flag is cleared by stopSearchBle, which runs 3 seconds
            // after a scan starts or when a caller stops it.
            if (this@RowerBleHostService.mScanning) {
                return Observable.error(Throwable("蓝牙正在扫描中"))
            }

            if (this@RowerBleHostService.mBleAdapter == null) {
                return Observable.error(Throwable("没有可用的蓝牙设备"))
            }
            // The scanner is fetched again on each search and kept in mBleScanner so that
            // stopSearchBle can stop the same scanner.
            mBleScanner = this@RowerBleHostService.mBleAdapter?.bluetoothLeScanner

            return Observable.create<ScanResult> { emitter ->
                mScanning = true
                // A new callback is bound to this subscriber's emitter, and stopSearchBle stops
                // the scan registered with whichever callback is stored last.
                mScanCallback = BleScanCallback(emitter)
                // With the adapter off no scan starts, but mScanning stays true until the 3 second
                // timer calls stopSearchBle, so the stream just ends empty.
                if (isEnable()) {
                    mBleScanner?.apply {
                        val filters: MutableList<ScanFilter> = ArrayList()
                        // Results must carry the Fitness Machine service UUID and service data
                        // matching the bytes of "011000".
                        val scanFilter = ScanFilter.Builder()
                            .setServiceUuid(ParcelUuid.fromString(FitnessUUID.FITNESS_MACHINE_SERVICE.toString()))
                            .setServiceData(ParcelUuid.fromString(FitnessUUID.FITNESS_MACHINE_SERVICE.toString()),
                                "011000".hexStringToByteArray())
                            .build()
                        filters.add(scanFilter)
                        val setting = ScanSettings.Builder().run {
                            setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                            build()
                        }
                        //启动扫描
                        startScan(filters, setting, mScanCallback)
                    }

                }
            }.takeUntil(Observable.create<Unit> { stopEmitter ->
                // 扫描 3 秒后自动停止
                Handler(Looper.getMainLooper()).postDelayed({
                    // The main-looper timer always fires 3000 ms after subscription: it stops the
                    // scan and completes the takeUntil source, which ends the result stream.
                    stopSearchBle()
                    stopEmitter.onComplete()
                }, 3000L)
            })
                .filter { filter(it) }
                .distinct {
                    // Runs after the caller's filter, so each device address that passes is
                    // emitted only once per scan even though it advertises many times.
                    it.device.address
                }
        }

        override fun stopSearchBle() {
            this@RowerBleHostService.stopSearchBle()
        }


        override fun connectGatt(device: BluetoothDevice, timeout: Long): Completable {
            // The emitter is stored under "connect" before connecting, so onConnectionStateChange
            // or the timeout message can settle it. The onNext value is ignored and the
            // Completable finishes when that emitter completes.
            return Observable.create<Pair<String, ByteArray>> { emitter ->
                mInvokeMethodEmitterList[EMITTER_CONNECT] = emitter
                // Posted before connecting; if no successful STATE_CONNECTED arrives within
                // timeout ms, mMainHandler fails the emitter and closes the GATT client.
                mMainHandler.sendMessageDelayed(Message.obtain(mMainHandler, MSG_CONNECT_TIMEOUT), timeout)
                this@RowerBleHostService.mDevice = device
                this@RowerBleHostService.mDeviceAddress = device.address
                // The returned client replaces mBleConnection, which writePacket and the enable
                // helpers use for later traffic.
                this@RowerBleHostService.mBleConnection = this@RowerBleHostService.connectInternal(device)
            }.flatMapCompletable {
                Completable.complete()
            }
        }

        override fun connectGattReady(device: BluetoothDevice, timeout: Long): Completable {
            // onConnectionStateChange completes the connect emitter before it calls
            // discoverServices, so with no scheduler in between this stage subscribes and stores
            // mServiceReadyEmitter before discovery can report back.
            return connectGatt(device, timeout).andThen(
                Completable.create {
                    // The 4000 ms timeout starts when this stage subscribes, after the link is up,
                    // and covers only service discovery.
                    this@RowerBleHostService.mServiceReadyEmitter = it
                }.timeout(4000L, TimeUnit.MILLISECONDS)
            )
        }


        /**
         * The Observable emits true when the STATE_DISCONNECTED callback arrives, or at once when
         * no link is up. mConnected is cleared right away, without waiting for it.
         */
        override fun disconnect(): Observable<Boolean> {

            return Observable.create<Pair<String, ByteArray>> { emitter ->
                val linked = mConnected && mBleConnection != null

                // Stored before disconnect is called, so a STATE_DISCONNECTED callback that
                // arrives straight away still finds it.
                this@RowerBleHostService.mInvokeMethodEmitterList[EMITTER_DISCONNECT] = emitter

                mBleConnection?.disconnect()

                this@RowerBleHostService.mConnected = false
                // linked was read before mConnected was cleared. Example: after a failed connect
                // mConnected is false, no disconnect callback is expected, and the emitter is
                // settled here instead.
                if (!linked) {
                    mInvokeMethodEmitterList.remove(EMITTER_DISCONNECT)
                    emitter.onNext(Pair(EMITTER_DISCONNECT, ByteArray(0)))
                    emitter.onComplete()
                }
            }.flatMap {
                Observable.just<Boolean>(true)
            }
        }


        override fun startOrResumeMoving(): Completable {
            // The "00" op code (Request Control in FTMS) is written first; andThen writes "07"
            // only after a success response for "00". The 3000 ms timeout covers both steps.
            return Completable.create {
                mMachineControlEmitterList["00"] = it
                this@RowerBleHostService.writePacket("00".hexStringToByteArray())
            }.andThen(
                Completable.create {
                    mMachineControlEmitterList["07"] = it
                    this@RowerBleHostService.writePacket("07".hexStringToByteArray())
                }
            ).timeout(3000L, TimeUnit.MILLISECONDS)
        }

        override fun addRealDataCallback(callback: com.nornelor.ble.sdk.api.Callback<Any, Any>) {
            synchronized(mCallbackList) {
                // A callback already in the list is not added again, so each one gets a record
                // only once.
                if (mCallbackList.contains(callback)) {
                    return
                }
                mCallbackList.add(callback)
            }
        }

        override fun removeRealDataCallback(callback: com.nornelor.ble.sdk.api.Callback<Any, Any>) {
            synchronized(mCallbackList) {
                mCallbackList.remove(callback)
            }
        }

        override fun stopMoving(delay: Long): Completable {
            // Sends "00", then the two-byte packet 08 01. The delay argument is the timeout for
            // both steps, not a wait before stopping.
            return Completable.create {
                mMachineControlEmitterList["00"] = it
                this@RowerBleHostService.writePacket("00".hexStringToByteArray())
            }.andThen(
                Completable.create {
                    mMachineControlEmitterList["08"] = it
                    val stopCommandList = ArrayList<Byte>()
                    stopCommandList.addAll("08".hexStringToByteArray().asList())
                    stopCommandList.addAll("01".hexStringToByteArray().asList())
                    this@RowerBleHostService.writePacket(stopCommandList.toByteArray())

                }
            ).timeout(delay, TimeUnit.MILLISECONDS)
        }

        override fun pauseFTMSMoving(): Completable {
            // Same as stopMoving but with the packet 08 02; both wait under key "08", so a pause
            // and a stop in flight together share one slot.
            return Completable.create {
                mMachineControlEmitterList["00"] = it
                this@RowerBleHostService.writePacket("00".hexStringToByteArray())
            }.andThen(
                Completable.create {
                    mMachineControlEmitterList["08"] = it
                    val stopCommandList = ArrayList<Byte>()
                    stopCommandList.addAll("08".hexStringToByteArray().asList())
                    stopCommandList.addAll("02".hexStringToByteArray().asList())
                    this@RowerBleHostService.writePacket(stopCommandList.toByteArray())

                }
            ).timeout(3000L, TimeUnit.MILLISECONDS)
        }

        override fun setResistanceLevel(level: Int): Completable {
            return Completable.create {
                mMachineControlEmitterList["00"] = it
                this@RowerBleHostService.writePacket("00".hexStringToByteArray())
            }.andThen(
                Completable.create {
                    mMachineControlEmitterList["04"] = it
                    val settingCommandList = ArrayList<Byte>()
                    settingCommandList.addAll("04".hexStringToByteArray().asList())
                    // The level is scaled by 10, so level 5 becomes 50, and the bytes from
                    // toHex(2) are reversed so that the low byte is sent first after the 04 op
                    // code.
                    val settingResult = (level * 10).toHex(2)
                    settingCommandList.addAll(settingResult.hexStringToByteArray().apply { reverse() }.asList())
                    this@RowerBleHostService.writePacket(settingCommandList.toByteArray())

                }
            ).timeout(3000L, TimeUnit.MILLISECONDS)
        }

        override fun resetFTMS(): Completable {
            // After control is granted, op code "01" is written alone, with no parameter bytes.
            return Completable.create {
                mMachineControlEmitterList["00"] = it
                this@RowerBleHostService.writePacket("00".hexStringToByteArray())
            }.andThen(

                Completable.create {

                    mMachineControlEmitterList["01"] = it

                    this@RowerBleHostService.writePacket("01".hexStringToByteArray())

                }
            ).timeout(3000L, TimeUnit.MILLISECONDS)
        }

        override fun isConnected(): Boolean {
            // True only once discoverServices has been started on a successful connect; cleared on
            // disconnect, on failed status, and by MSG_TIME_OUT.
            return this@RowerBleHostService.mConnected
        }

        override fun getConnectHandle(): String {
            return this@RowerBleHostService.mConnectHandle
        }

        override fun getVersion(): Single<String> {
            return this@RowerBleHostService.getVersion()
        }

        override fun getSerialNum(): Single<String> {
            return this@RowerBleHostService.getSerialNum()
        }

        override fun getBleDeviceType(): BleDevice {
            return BleDevice.Rower
        }

        override fun registerBluetoothGattCallback(callback: MyBleDataCallback) {
            this@RowerBleHostService.mBleDataCallback = callback
        }

        override fun getBluetoothGatt(): BluetoothGatt? {
            return this@RowerBleHostService.mBleConnection
        }

        override fun getDevice(): BluetoothDevice? {
            return this@RowerBleHostService.mDevice
        }

        override fun getDeviceAddress(): String {
            return this@RowerBleHostService.mDeviceAddress
        }

        override fun isEnable(): Boolean {
            return this@RowerBleHostService.isEnable()
        }

    }

    override fun onBind(intent: Intent?): IBinder? {
        // A fresh binder per bind; they all act on the same service fields.
        return BleManagerNative()
    }

    fun isEnable(): Boolean {
        return this.mBleAdapter?.isEnabled == true
    }

    /**
     * Always connects directly, without auto-connect. From Android M on, the LE transport is
     * forced so that a dual-mode device is not reached over classic Bluetooth.
     */
    private fun connectInternal(device: BluetoothDevice, autoConnect: Boolean = false): BluetoothGatt {
        logger.d("connectInternal::start connect")
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            device.connectGatt(this, false, mGattCallback)
        } else {
            device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE)
        }
    }

    fun iterateRealData(realData: Any) {
        // Callbacks run while the list lock is held, so registrations from other threads wait
        // until every callback has returned.
        synchronized(mCallbackList) {
            for (callback in mCallbackList) {
                callback.onRealData(realData)

            }
        }
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        // Built once and used both for the log and as the error message when the status is not
        // success.
        val stateLog = String.format("onConnectionStateChange: status=%d, newState=%d", status, newState)
        super.onConnectionStateChange(gatt, status, newState)
        logger.d(stateLog)

        if (status == BluetoothGatt.GATT_SUCCESS) {
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {

                    // The link is up, so the pending connect timeout is cancelled.
                    mMainHandler.removeMessages(MSG_CONNECT_TIMEOUT)

                    val emitter = mInvokeMethodEmitterList.remove(EMITTER_CONNECT)
                    logger.d("emitter = $emitter")
                    // A caller is still waiting: it is completed first, then discovery starts, and
                    // mConnected is set only if discoverServices was accepted.
                    if (null != emitter && !emitter.isDisposed) {
                        emitter.onNext(Pair(EMITTER_CONNECT, "".toByteArray()))
                        emitter.onComplete()
                        //连接成功之后，下一步就是去发现服务了
                        if (gatt?.discoverServices() == true) {
                            mConnected = true

                        }
                    } else {
                        // No caller is waiting, for example because the timeout already fired or
                        // the subscriber disposed, so the new link is torn down on the main
                        // thread.
                        mMainHandler.post {
                            closeNotify()
                            refreshDeviceCache()
                            mBleConnection?.disconnect()
                            mBleConnection?.close()
                        }
                        mConnected = false
                    }
                }
                BluetoothProfile.STATE_DISCONNECTED -> {
                    mConnected = false

                    // Pending control commands cannot get a response any more, so they are handed
                    // to failAll with a reason.
                    mMachineControlEmitterList.failAll("bluetooth disconnected")
                    val emitter = mInvokeMethodEmitterList.remove(EMITTER_DISCONNECT)
                    if (null != emitter && !emitter.isDisposed) {
                        emitter.onNext(Pair(EMITTER_DISCONNECT, ByteArray(0)))
                        emitter.onComplete()
                    }

                    // Cleanup is posted to the main thread after the disconnect caller has been
                    // told, and the same GATT client is disconnected and closed.
                    mMainHandler.post {
                        closeNotify()
                        refreshDeviceCache()
                        mBleConnection?.disconnect()
                        mBleConnection?.close()
                    }
                }
                else -> {
                    // Any other state with a success status is treated as broken and torn down the
                    // same way.
                    mMainHandler.post {
                        closeNotify()
                        refreshDeviceCache()
                        mBleConnection?.disconnect()
                        mBleConnection?.close()
                    }
                }
            }
        } else {
            // A non-success status closes the client and clears mBleConnection only if it is the
            // client reported, so a newer connection is kept.
            gatt?.close()
            if (mBleConnection === gatt) {
                mBleConnection = null
            }
            mConnected = false
            mMainHandler.removeMessages(MSG_CONNECT_TIMEOUT)

            mMachineControlEmitterList.failAll(stateLog)
            // Both a waiting connect and a waiting disconnect fail with the status text, and the
            // connect timeout is already removed above.
            var emitter = mInvokeMethodEmitterList.remove(EMITTER_CONNECT)
            if (null != emitter && !emitter.isDisposed) {
                emitter.onError(BleException(message = stateLog))
            }
            emitter = mInvokeMethodEmitterList.remove(EMITTER_DISCONNECT)
            if (null != emitter && !emitter.isDisposed) {
                emitter.onError(BleException(message = stateLog))
                emitter.onComplete()
            }
        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {

        // Descriptor writes go one at a time; the next one is queued from onDescriptorWrite.
        gatt?.let {
            // Step one of the subscription chain: notifications on rower data; onDescriptorWrite
            // moves on to machine status and then to control point indications.
            if (!this@RowerBleHostService.enableNotification(
                it.findCharacteristic(
                    FitnessUUID.FITNESS_MACHINE_SERVICE,
                    FitnessUUID.ROWER_DATA
                ),
                true
            )) {
                // When the request cannot be made, no onDescriptorWrite will follow, so the chain
                // skips straight to the next step.
                enableStatusThenControlPoint(it)
            }
        }


        // Called after the first descriptor write has been queued.
        super.onServicesDiscovered(gatt, status)

        // The emitter is not cleared here. A later discovery settles again an emitter that has
        // already finished, which does nothing. A status other than success fails the wait.
        if (mServiceReadyEmitter != null && !mServiceReadyEmitter!!.isDisposed) {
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
        mBleDataCallback?.onCharacteristicRead(characteristic, status)

        val uuid = characteristic?.uuid
        // UUIDs are compared by their string form.
        if (uuid?.toString() == FitnessUUID.SOFTWARE_REVISION.toString()) {
            val value = characteristic!!.value
            mOTAVersionEmitter?.onSuccess(value)
        }
    }

    fun writePacket(data: ByteArray) {
        // The control point is looked up on each write from the current connection, so this only
        // works after services are discovered.
        val ftmsService = mBleConnection?.getService(FitnessUUID.FITNESS_MACHINE_SERVICE)
        val controlPointCha = ftmsService?.getCharacteristic(FitnessUUID.FITNESS_MACHINE_CONTROL_POINT)
        controlPointCha?.value = data
        // Written without response; the result comes back as an indication on the control point,
        // handled in onCharacteristicChanged, not through onCharacteristicWrite.
        controlPointCha?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        this.mBleConnection?.writeCharacteristic(controlPointCha)

    }

    override fun getBleDevice(): BleDevice {
        return BleDevice.Rower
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
        mBleDataCallback?.onDescriptorWrite(descriptor, status)

        // Only writes that set the notification value advance the chain. The control point write
        // uses the indication value, so the chain ends after it. The write status is not checked.
        if (descriptor?.value?.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == true) {
            when (descriptor.characteristic?.uuid) {
                FitnessUUID.ROWER_DATA -> gatt?.let { enableStatusThenControlPoint(it) }
                FitnessUUID.FITNESS_MACHINE_STATUS -> gatt?.let {
                    enableIndication(it.findCharacteristic(FitnessUUID.FITNESS_MACHINE_SERVICE, FitnessUUID.FITNESS_MACHINE_CONTROL_POINT), true)
                }
            }
        }
    }

    private fun enableStatusThenControlPoint(gatt: BluetoothGatt) {
        // When machine status cannot be subscribed, control point indications are requested at
        // once, since no descriptor callback will come to trigger them.
        if (!enableNotification(gatt.findCharacteristic(FitnessUUID.FITNESS_MACHINE_SERVICE, FitnessUUID.FITNESS_MACHINE_STATUS), true)) {
            enableIndication(gatt.findCharacteristic(FitnessUUID.FITNESS_MACHINE_SERVICE, FitnessUUID.FITNESS_MACHINE_CONTROL_POINT), true)
        }
    }


    override fun onCharacteristicChanged(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?
    ) {
        super.onCharacteristicChanged(gatt, characteristic)
        mBleDataCallback?.onCharacteristicChanged(characteristic)

        // Routed by characteristic: status notifications are ignored, rower data goes to the
        // parser, and control point indications settle waiting commands.
        val uuid = characteristic?.uuid?.toString()
        if (uuid == FitnessUUID.FITNESS_MACHINE_STATUS.toString()) {
            // 机器状态通知不做处理
        } else if (uuid == FitnessUUID.ROWER_DATA.toString()) {

            // The same record keeps collecting across notifications while parseNotifyData returns
            // false; after it returns true the record is delivered and a new one starts with the
            // next packet.
            if (mRowerData == null) {
                mRowerData = RowerData()
            }
            val value: ByteArray = characteristic?.value ?: ByteArray(0)

            if (mRowerParser.parseNotifyData(value, mRowerData!!)) {
                logger.d("rowerData $mRowerData")
                mRowerData?.let { iterateRealData(it) }
                mRowerData = null
            }
        } else if (uuid == FitnessUUID.FITNESS_MACHINE_CONTROL_POINT.toString()) {
            characteristic?.value?.let {

                // The response is laid out as response code, request op code, result. Example:
                // bytes 80 07 01 give "80", "07" and 1, which completes the emitter under "07"; 80
                // 04 03 fails the "04" emitter with the exception for code 3.
                val responseCode = it.copyOfRange(0, 1).toPlainHex()
                val requestOpCode = it.copyOfRange(1, 2).toPlainHex()
                val resultCode = it.copyOfRange(2, 3).byteArrayToInt()
                // Responses for op codes nobody waits on are dropped, and each emitter is removed
                // before it is settled, so it is answered once.
                if (responseCode == "80" && mMachineControlEmitterList.containsKey(requestOpCode)) {
                    val emitter = mMachineControlEmitterList.remove(requestOpCode)
                    emitter?.apply {
                        if (resultCode == 1) emitter.onComplete() else emitter.onError(getFTMSCommandException(this@RowerBleHostService, resultCode))
                    }
                }
            }
        }

    }

    fun stopSearchBle() {
        // stopScan is skipped when the adapter is off, but the scanning flag is still cleared so
        // that a new search is allowed.
        if (this.isEnable()) {
            mBleScanner?.stopScan(mScanCallback)
        }
        mScanning = false
    }


    /**
     * Forwards single and batched results to the one search emitter it was created for.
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
            results?.forEach {
                emitter.onNext(it)
            }
        }

        /**
         * A failed scan is only logged; the stream still ends through the 3 second timer.
         */
        override fun onScanFailed(errorCode: Int) {
            logger.d(String.format("onScanFailed errorCode=%d", errorCode))
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases held subscriptions and stops any scan that is still running when the service is
        // destroyed.
        if (!mDisposableList.isDisposed) {
            mDisposableList.dispose()
        }

        stopSearchBle()
    }

    /**
     * Runs on the main looper, so the timeout handling and teardown posts all run on the main
     * thread.
     */
    private val mMainHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_TIME_OUT) {
                // MSG_TIME_OUT only clears the connected flag and leaves the GATT client alone.
                mConnected = false
            } else if (msg.what == MSG_CONNECT_TIMEOUT) {

                logger.d("connectGatt::remove connect Emitter")
                val emitter = mInvokeMethodEmitterList.remove(EMITTER_CONNECT)
                // Acts only while a caller is still waiting: it fails the connect and closes the
                // client, so a late connection result is not used.
                if (emitter != null && !emitter.isDisposed) {
                    emitter.onError(BleException(BleException.CONNECT_TIMEOUT, getString(R.string.ble_connect_timeout)))
                    mBleConnection?.close()
                    mBleConnection = null
                }
            }
        }
    }

    /**
     * Returns true only when a descriptor write was queued; false means no onDescriptorWrite will
     * follow, which the chain uses to skip ahead. Passing enable false writes the disable value.
     */
    private fun enableNotification(characteristic: BluetoothGattCharacteristic?, enable: Boolean): Boolean {
        return if (mBleConnection != null && characteristic != null) {
            if (!mBleConnection!!.setCharacteristicNotification(characteristic, enable)) {
                false
            } else {
                val clientConfig =
                    characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
                if (clientConfig == null) {
                    false
                } else {
                    if (enable) {
                        clientConfig.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    } else {
                        clientConfig.value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                    }
                    mBleConnection!!.writeDescriptor(clientConfig)
                }
            }
        } else {
            false
        }
    }

    /**
     * 注册indicate通知
     */
    private fun enableIndication(
        characteristic: BluetoothGattCharacteristic?,
        enable: Boolean
    ): Boolean {
        // Same checks and return rules as enableNotification, but enabling writes the indication
        // value, which the control point uses to deliver command responses.
        if (mBleConnection == null || characteristic == null)
            return false

        if (!mBleConnection!!.setCharacteristicNotification(characteristic, enable))
            return false

        val clientConfig = characteristic
            .getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
            ?: return false

        if (enable)
            clientConfig.value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
        else
            clientConfig.value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
        return mBleConnection!!.writeDescriptor(clientConfig)
    }
}
