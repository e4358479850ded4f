/*
 * Contract for a BLE device manager covering Bluetooth enabling, scanning, GATT connection,
 * notify/indicate subscriptions, device info, OTA writes and FTMS workout control, with results as
 * RxJava Completable, Single or Observable. Every member except getBleDeviceType has a default
 * body, so an implementation overrides only what its device supports. Most defaults complete at
 * once or return false, null or an empty value. getResistanceRange and getFeature instead default
 * to an error. connectGattReady falls back to connectGatt with the same device and timeout.
 */
package com.nornelor.ble.sdk.api

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.le.ScanResult
import android.util.Range

import androidx.fragment.app.FragmentActivity

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.UUID

import kotlin.Pair

/**
 * 用来管理BLE连接，以及ＦＴＭＳ的操作、状态等
 */
interface IBleManager {

    /**
     * BLE设备类型
     */
    fun getBleDeviceType(): BleDevice

    /**
     * 是否为繁忙
     * 例如：正在更新固件
     */
    fun isDeviceBusy(): Boolean = false

    /**
     * 是否已开机
     */
    fun isEnable(): Boolean = false

    /**
     * 开启蓝牙
     */
    fun openBle(activity: FragmentActivity): Completable = Completable.complete()

    /**
     * 开始搜索BLE设备
     */
    fun startSearchBle(filter: (ScanResult) -> Boolean): Observable<ScanResult> =
        Observable.create { it.onComplete() }

    /**
     * 结束搜索
     */
    fun stopSearchBle() {}

    /**
     * 连接指定的设备
     */
    fun connectGatt(device: BluetoothDevice, timeout: Long = 10000): Completable =
        Completable.complete()

    /**
     * 连接并准备好特征值的读写
     */
    fun connectGattReady(
        device: BluetoothDevice,
        timeout: Long = 10000
    ): Completable = connectGatt(device, timeout)

    /**
     * 透传数据发送
     * 在不同的协议下是不一样的BleProtocol
     */
    fun writeOTABlock(byteArray: ByteArray): Single<Boolean> =
        Single.create { it.onSuccess(true) }

    /**
     * Default succeeds with an empty byte array rather than an error, so an empty reply and an
     * unimplemented identify look the same to the caller.
     */
    fun writeOTAIdentify(byteArray: ByteArray): Single<ByteArray> =
        Single.create { it.onSuccess(ByteArray(0)) }

    /**
     * 获取序列号
     */
    fun getSerialNum(): Single<String> = Single.create { it.onSuccess("") }

    /**
     * 获取软件版本
     */
    fun getVersion(): Single<String> = Single.create { it.onSuccess("") }

    /**
     * 是否已连接
     */
    fun isConnected(): Boolean = false

    /**
     * 获取设备类型，编号，名称，mac地址等信息
     */
    fun getDevice(): BluetoothDevice? = null

    /**
     * Address and connect handle default to empty strings, never null.
     */
    fun getDeviceAddress(): String = ""

    fun getConnectHandle(): String = ""

    /**
     * 开启/关闭固定频率Indicate
     */
    fun enableIndication(
        serverUUID: UUID,
        characteristicUUID: UUID,
        enable: Boolean
    ): Boolean = false

    /**
     * 开启/关闭固定频率Notify
     */
    fun enableNotification(
        serverUUID: UUID,
        characteristicUUID: UUID,
        enable: Boolean
    ): Boolean = false

    /**
     * 开启/关闭Notify、indicate
     */
    fun enableNotification(
        serverUUID: UUID,
        characteristicUUID: UUID,
        callback: BleNotifyCallback
    ) {}

    /**
     * Counterpart of the callback overload of enableNotification; by default it does nothing.
     */
    fun disableNotification(serverUUID: UUID, characteristicUUID: UUID) {}

    /**
     * 断开连接
     */
    fun disconnect(): Observable<Boolean> = Observable.create { it.onComplete() }

    /**
     * 其它数据存储
     */
    fun setExtraData(key: String, value: Any?) {}

    /**
     * T is chosen by the caller and not checked against what setExtraData stored; the default
     * returns null for every key.
     */
    fun <T> getExtraData(key: String): T? = null

    /**
     * 添加或者移除BLE返回数据回调
     */
    fun addBleNotifyCallback(callback: BleNotifyCallback) {}

    /**
     * Counterpart of addBleNotifyCallback; by default nothing is registered, so there is nothing
     * to remove.
     */
    fun removeBleNotifyCallback(callback: BleNotifyCallback) {}

    /**
     * BleManager内部实现了BLE GATT的回调，内部会调用该类方法把回调传递出来
     */
    fun registerBluetoothGattCallback(gattCallback: MyBleDataCallback) {}

    /**
     * Null by default, so callers must handle the case where no GATT object is exposed.
     */
    fun getBluetoothGatt(): BluetoothGatt? = null

    /**
     * Default ignores both the weight and the user id.
     */
    fun setUserInfo(weight: Int, userId: String) {}

    /**
     * 设置实时运行中的历史数据回调
     */
    fun setRealHistoryReportCallback(callback: (RealData) -> Completable) {}

    /**
     * 设置运动记录回调
     */
    fun setHistoryReportCallback(callback: (List<Record>) -> Completable) {}

    /**
     * Default completes without emitting, so subscribers never receive a battery pair unless an
     * implementation overrides it.
     */
    fun acquireBattery(): Observable<Pair<Int, Int>> =
        Observable.create { it.onComplete() }


    /**
     * 设置实时信息回调
     */
    @Deprecated("use addBleNotifyCallback instead")
    fun addRealDataCallback(callback: Callback<Any, Any>) {}

    /**
     * Deprecated counterpart of addRealDataCallback; the default is a no-op.
     */
    @Deprecated("use removeBleNotifyCallback instead")
    fun removeRealDataCallback(callback: Callback<Any, Any>) {}

    /**
     * 上个实时运动的历史数据
     */
    fun getRealHistoryData(): RealData? = null

    /**
     * Pairs with getRealHistoryData; the default has nothing to clear.
     */
    fun clearRealHistoryData() {}

    /**
     * FTMS相关的操作
     * 1.mode模式
     * 2.screenShow屏幕显示内容
     * 3.lightMode灯光模式
     * 4.targetUnit目标单位
     * 5.targetValue目标值
     * 6.callback实时数据回调
     */
    fun startMoving(
        mode: Int,
        screenShow: Int,
        lightMode: Int,
        targetUnit: Int,
        targetValue: Int,
        callback: Callback<RealData, SettlementData>
    ): Observable<Boolean> = Observable.create { it.onComplete() }

    /**
     * 继续/开始
     */
    fun startOrResumeMoving(): Completable = Completable.complete()

    /**
     * 暂停
     */
    fun pauseFTMSMoving(): Completable = Completable.complete()

    /**
     * 停止
     */
    fun finishMoving(callback: Callback<RealData, SettlementData>): Observable<SettlementData> =
        Observable.create { it.onComplete() }

    /**
     * Unlike finishMoving, this takes no callback and yields no SettlementData; the default
     * completes at once and ignores delay.
     */
    fun stopMoving(delay: Long = 3000): Completable =
        Completable.complete()

    /**
     * 复位
     */
    fun resetFTMS(): Completable = Completable.complete()

    /**
     * 设置阻力等级
     */
    fun setResistanceLevel(level: Int): Completable = Completable.complete()

    /**
     * 获取支持的阻力范围
     */
    fun getResistanceRange(): Single<Range<Int>> =
        Single.create { e -> e.onError(Exception("getResistanceRange not implemented")) }

    /**
     * 获取设备特征
     */
    fun getFeature(): Single<Feature> =
        Single.create { e -> e.onError(Exception("getFeature not implemented")) }
}
