/*
 * Reads the fitness machine's feature flags, resistance range, serial number and software revision
 * over BLE, each as an RxJava Single. Every read method first stores its emitter in the shared
 * mReadEmitter field, keyed by the characteristic UUID, and then issues readCharacteristic.
 * Because all four methods use the same field, starting a second read replaces the emitter of one
 * still pending. The raw bytes are parsed in map or flatMap. After service discovery the class
 * enables indications on the heart-beat characteristic, and refreshDeviceCache can ask the
 * connection object to drop its cached services through reflection.
 */
package com.nornelor.ble.sdk.base

import android.bluetooth.BluetoothGatt
import android.util.Range
import com.elvishew.xlog.XLog
import com.nornelor.ble.sdk.FitnessUUID
import com.nornelor.ble.sdk.enableIndication
import com.nornelor.ble.sdk.findCharacteristic
import com.nornelor.ble.sdk.api.BleException
import com.nornelor.ble.sdk.api.Feature
import com.nornelor.ble.sdk.api.SingleKeyEmitter
import com.nornelor.ble.sdk.api.byteArrayToInt
import com.nornelor.ble.sdk.api.toPlainHex
import io.reactivex.Single
import java.lang.reflect.Method
import java.util.concurrent.TimeUnit

abstract class FTMSService : BaseService() {

    /**
     * Open so that subclasses can log under their own tag.
     */
    open val TAG = "FTMSService"

    /**
     * 心跳
     */
    companion object {
        const val MSG_HEART_BEAT = 0x3000
    }


    /**
     * Reads the feature characteristic and unpacks its bit flags into a Feature. Fails if no reply
     * arrives within 3 seconds or if the reply is shorter than 8 bytes.
     */
    fun getFeature(): Single<Feature> {
        return Single.create<ByteArray> {
            val uuid = FitnessUUID.FTMS_FEATURE.toString()
            // The emitter is stored before the read is issued, so it is already in place when the
            // reply comes back.
            mReadEmitter = SingleKeyEmitter(uuid, it)
            // flag is null only when mBleConnection or the characteristic is missing. Any non-null
            // return from readCharacteristic, false included, leaves the Single waiting until it
            // times out.
            val flag = mBleConnection?.findCharacteristic(
                FitnessUUID.FITNESS_MACHINE_SERVICE,
                FitnessUUID.FTMS_FEATURE
            )?.let { characteristic ->
                mBleConnection?.readCharacteristic(characteristic)
            } ?: null
            if (flag == null) {
                it.onError(BleException(message = "getFeature failure"))
            }
        }.timeout(3000, TimeUnit.MILLISECONDS)
            .flatMap {
                XLog.tag(TAG).d(it.toPlainHex())
                // The Feature is built in argument order from these bits: bits 0–7 of byte 0, bits
                // 0–7 of byte 1, bit 0 of byte 2, bits 0–7 of byte 4, bits 0–7 of byte 5, and bit
                // 0 of byte 6. That gives 34 flags; byte 3 and byte 7 are never read. For example,
                // if byte 0 is 0x05, the first and third flags are true.
                return@flatMap if (it.size >= 8) {
                    val feature = Feature(
                        it.copyOfRange(0, 1).byteArrayToInt().ushr(0).and(0x01) == 1,
                        it.copyOfRange(0, 1).byteArrayToInt().ushr(1).and(0x01) == 1,
                        it.copyOfRange(0, 1).byteArrayToInt().ushr(2).and(0x01) == 1,
                        it.copyOfRange(0, 1).byteArrayToInt().ushr(3).and(0x01) == 1,
                        it.copyOfRange(0, 1).byteArrayToInt().ushr(4).and(0x01) == 1,
                        it.copyOfRange(0, 1).byteArrayToInt().ushr(5).and(0x01) == 1,
                        it.copyOfRange(0, 1).byteArrayToInt().ushr(6).and(0x01) == 1,
                        it.copyOfRange(0, 1).byteArrayToInt().ushr(7).and(0x01) == 1,

                        it.copyOfRange(1, 2).byteArrayToInt().ushr(0).and(0x01) == 1,
                        it.copyOfRange(1, 2).byteArrayToInt().ushr(1).and(0x01) == 1,
                        it.copyOfRange(1, 2).byteArrayToInt().ushr(2).and(0x01) == 1,
                        it.copyOfRange(1, 2).byteArrayToInt().ushr(3).and(0x01) == 1,
                        it.copyOfRange(1, 2).byteArrayToInt().ushr(4).and(0x01) == 1,
                        it.copyOfRange(1, 2).byteArrayToInt().ushr(5).and(0x01) == 1,
                        it.copyOfRange(1, 2).byteArrayToInt().ushr(6).and(0x01) == 1,
                        it.copyOfRange(1, 2).byteArrayToInt().ushr(7).and(0x01) == 1,

                        it.copyOfRange(2, 3).byteArrayToInt().ushr(0).and(0x01) == 1,

                        it.copyOfRange(4, 5).byteArrayToInt().ushr(0).and(0x01) == 1,
                        it.copyOfRange(4, 5).byteArrayToInt().ushr(1).and(0x01) == 1,
                        it.copyOfRange(4, 5).byteArrayToInt().ushr(2).and(0x01) == 1,
                        it.copyOfRange(4, 5).byteArrayToInt().ushr(3).and(0x01) == 1,
                        it.copyOfRange(4, 5).byteArrayToInt().ushr(4).and(0x01) == 1,
                        it.copyOfRange(4, 5).byteArrayToInt().ushr(5).and(0x01) == 1,
                        it.copyOfRange(4, 5).byteArrayToInt().ushr(6).and(0x01) == 1,
                        it.copyOfRange(4, 5).byteArrayToInt().ushr(7).and(0x01) == 1,

                        it.copyOfRange(5, 6).byteArrayToInt().ushr(0).and(0x01) == 1,
                        it.copyOfRange(5, 6).byteArrayToInt().ushr(1).and(0x01) == 1,
                        it.copyOfRange(5, 6).byteArrayToInt().ushr(2).and(0x01) == 1,
                        it.copyOfRange(5, 6).byteArrayToInt().ushr(3).and(0x01) == 1,
                        it.copyOfRange(5, 6).byteArrayToInt().ushr(4).and(0x01) == 1,
                        it.copyOfRange(5, 6).byteArrayToInt().ushr(5).and(0x01) == 1,
                        it.copyOfRange(5, 6).byteArrayToInt().ushr(6).and(0x01) == 1,
                        it.copyOfRange(5, 6).byteArrayToInt().ushr(7).and(0x01) == 1,

                        it.copyOfRange(6, 7).byteArrayToInt().ushr(0).and(0x01) == 1
                    )
                    Single.just(feature)
                } else {
                    // This branch is reached for a reply of 0 to 7 bytes.
                    Single.error(BleException(message = "FTMS Feature Support error"))
                }
            }
    }

    /**
     * Emits the supported resistance range as an integer Range. It fails on a reply shorter than 6
     * bytes or after a 3-second timeout.
     */
    fun getResistanceRange(): Single<Range<Int>> {
        return Single.create<ByteArray> {
            val uuid = FitnessUUID.SUPPORTED_RESISTANCE_LEVEL_RANGE.toString()
            mReadEmitter = SingleKeyEmitter(uuid, it)
            val flag = mBleConnection?.findCharacteristic(
                FitnessUUID.FITNESS_MACHINE_SERVICE,
                FitnessUUID.SUPPORTED_RESISTANCE_LEVEL_RANGE
            )?.let { characteristic ->
                mBleConnection?.readCharacteristic(characteristic)
            } ?: null
            if (flag == null) {
                it.onError(BleException(message = "getResistanceRange failure"))
            }
        }.timeout(3000, TimeUnit.MILLISECONDS)
            .flatMap {
                // Each two-byte field is reversed before conversion. Min and max are multiplied by
                // 0.1 and truncated, so a raw value of 105 becomes 10.5 and then 10.
                return@flatMap if (it.size >= 6) {
                    val min = (it.copyOfRange(0, 2).apply { reverse() }.byteArrayToInt() * 0.1).toInt()
                    val max = (it.copyOfRange(2, 4).apply { reverse() }.byteArrayToInt() * 0.1).toInt()
                    val step = it.copyOfRange(4, 6).apply { reverse() }.byteArrayToInt()

                    // Range requires min <= max, so a reply with min above max makes this
                    // constructor throw inside flatMap.
                    Single.just(Range(min, max))
                } else {
                    Single.error(Exception("getResistanceRange response error"))
                }
            }
    }

    /**
     * Reads the serial number string from the device information service, with a 3-second timeout.
     */
    fun getSerialNum(): Single<String> {
        return Single.create<ByteArray> {
            val uuid = FitnessUUID.SERIAL_NUMBER.toString()
            mReadEmitter = SingleKeyEmitter(uuid, it)
            val flag = mBleConnection?.findCharacteristic(
                FitnessUUID.DEVICE_INFORMATION_SERVICE,
                FitnessUUID.SERIAL_NUMBER
            )?.let { characteristic ->
                mBleConnection?.readCharacteristic(characteristic)
            } ?: null
            if (flag == null) {
                it.onError(BleException(message = "getSerialNum failure"))
            }
        }.timeout(3000, TimeUnit.MILLISECONDS)
            .map {
                // The bytes are decoded as UTF-8 and trailing or leading NUL padding is removed. A
                // value made only of NULs, or an empty one, maps to "FFFFFFFF".
                val serialNum = it.toString(Charsets.UTF_8).trim('\u0000')
                return@map when {
                    serialNum.isEmpty() -> {
                        "FFFFFFFF"
                    }
                    else -> {
                        serialNum
                    }
                }
            }
    }

    /**
     * Reads the software revision string from the device information service. No timeout is
     * applied here, so if no reply arrives the Single stays pending.
     */
    fun getVersion(): Single<String> {
        return Single.create<ByteArray> {
            val uuid = FitnessUUID.SOFTWARE_REVISION.toString()
            mReadEmitter = SingleKeyEmitter(uuid, it)
            val flag = mBleConnection?.findCharacteristic(
                FitnessUUID.DEVICE_INFORMATION_SERVICE,
                FitnessUUID.SOFTWARE_REVISION
            )?.let { characteristic ->
                mBleConnection?.readCharacteristic(characteristic)
            } ?: null
            if (flag == null) {
                it.onError(BleException(message = "getVersion failure"))
            }
        }.map {
            it.toString(Charsets.UTF_8).trim('\u0000')
        }
    }

    override fun onServicesDiscovered(
        gatt: BluetoothGatt?,
        status: Int
    ) {
        // The base class handling runs first; after that, indications on the heart-beat
        // characteristic are turned on.
        super.onServicesDiscovered(gatt, status)
        gatt?.enableIndication(
            gatt.findCharacteristic(
                FitnessUUID.HEART_BEAT_SERVICE,
                FitnessUUID.HEART_BEAT
            ),
            true
        )
    }

    protected fun closeNotify() {
    }

    /**
     * 这里使用到反射，是为了刷新蓝牙硬件底层服务，清除缓存的Gatt名称服务
     */
    protected fun refreshDeviceCache(): Boolean {
        val bluetoothGatt = mBleConnection
        if (bluetoothGatt != null) {
            try {
                // getMethod throws NoSuchMethodException rather than returning null. That
                // exception, and any failure from invoke, are caught below, and the method then
                // returns false.
                val localMethod: Method? = bluetoothGatt.javaClass.getMethod("refresh")
                if (localMethod != null) {
                    // Returns whatever the hidden refresh method reports. The method returns false
                    // when there is no connection or the call fails.
                    return localMethod.invoke(bluetoothGatt) as Boolean
                }
            } catch (localException: Exception) {
                localException.printStackTrace()
            }
        }
        return false
    }

}
