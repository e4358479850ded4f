/*
 * Scans for BLE fitness equipment and publishes the devices it finds through LiveData. startSearch
 * picks a device-name prefix list for the manager's device type. It replaces that list with a
 * cached copy from preferences, and with the hardware-setting service's list when the cache is
 * over an hour old. The list then drives the BLE scan, and each match becomes a DeviceItem,
 * enriched from advertisement manufacturer data. The shared scanResultList ArrayList is filled in
 * place while scanning and only posted, with scanResultCode, when the scan completes or fails.
 */
package com.nornelor.module.device.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.elvishew.xlog.XLog
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.ble.sdk.api.byteArrayToInt
import com.nornelor.ble.sdk.api.toPlainHex
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.device.SlideMotionRecord
import com.nornelor.feature.base.module.record.IRecordModule
import com.nornelor.feature.base.module.setting.ISettingModule
import com.nornelor.feature.base.utils.defaultPrefs
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.device.repository.MotionRepository
import com.nornelor.module.device.repository.model.DeviceItem
import com.nornelor.widget.Status
import io.reactivex.Completable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@Suppress("UNCHECKED_CAST")
class ScanResultVModel(application: Application): BaseViewModel(application){

    /**
     * Created lazily and used only by reportHistoryMotionRecord.
     */
    private val mMotionRepository: MotionRepository by lazy { MotionRepository() }

    val viewState = MutableLiveData<BleConnectViewState>(BleConnectViewState.SCANNING)

    // 0 : 默认状态
    // 1 : 扫描成功
    // -1 : 扫描失败
    val scanResultCode = MutableLiveData<Int>(0)

    /**
     * The same ArrayList instance is mutated in place by the scan observer, so observers are only
     * notified by the postValue calls at the end of a scan.
     */
    val scanResultList = MutableLiveData<ArrayList<DeviceItem>>(ArrayList())

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Returns nothing; results surface through scanResultList and scanResultCode, and the
     * subscription is registered with addSubscription so the base view model owns it.
     */
    fun startSearch(bleManager: IBleManager) {
        val deviceType = bleManager.getBleDeviceType()
        var preferenceKey = ""
        // Each branch also sets preferenceKey, so the cache key and the default prefix always
        // match the same device type.
        var filterNameList: List<String> = when (deviceType) {
            BleDevice.BIKE -> {
                preferenceKey = "bicycle_names"
                mutableListOf("FED-DC")
            }
            BleDevice.Elliptic -> {
                preferenceKey = "elliptical_names"
                mutableListOf("FED-TYJ")
            }
            BleDevice.SLIDE -> {
                preferenceKey = "skis_names"
                mutableListOf("FED-HXB")
            }
            BleDevice.Rower -> {
                preferenceKey = "rower_names"
                mutableListOf("FED-HCJ")
            }
        }

        // Stays 0 when no cached entry exists, which makes the age check below true and forces a
        // request to the service.
        var updateDate = 0L
        // The cached value is a JSON object with a "time" in epoch millis and a "bleList" holding
        // a JSON-encoded string array; a malformed entry is logged and the built-in prefix list
        // kept.
        defaultPrefs.getString(preferenceKey).takeIf { it.isNotEmpty() }?.let {
            try {
                val jsonObject = JSON.parseObject(it)
                updateDate = jsonObject.getLong("time")
                filterNameList = JSON.parseArray(jsonObject.getString("bleList"), String::class.java)
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // refresh the cached name filter from the server at most once per hour
        (if (System.currentTimeMillis() - updateDate > 60 * 60 * 1000) {
            (ARouter.getInstance().build("/record/service").navigation() as IRecordModule)
                .getHardwareSetting().flatMap {
                    val bleList = when(deviceType) {
                        BleDevice.BIKE -> {
                            it.bicycle_names
                        }
                        BleDevice.Elliptic -> {
                            it.elliptical_names
                        }
                        BleDevice.SLIDE -> {
                            it.skis_names
                        }
                        BleDevice.Rower -> {
                            it.rower_names
                        }
                    }
                    // A non-null list is cached with the current time, so a search at 10:30 after
                    // a refresh at 10:00 is under 60 minutes old and uses the cache; a null list
                    // becomes an error that onErrorResumeNext turns into the cached or default
                    // list.
                    if (bleList != null) {
                        val nameObj = JSONObject().apply {
                            this["time"] = System.currentTimeMillis()
                            this["bleList"] = JSON.toJSONString(bleList)
                        }
                        defaultPrefs.put(preferenceKey, nameObj.toString())
                        Single.just(bleList)
                    }else {
                        Single.error(Exception("$preferenceKey is null"))
                    }
                }
                .onErrorResumeNext {
                    it.printStackTrace()
                    Single.just(filterNameList)
                }
        } else {
            Single.just(filterNameList)
        })
                .flatMapObservable {
                    bleManager.startSearchBle { scanResult ->
                        var findBleName: String? = null
                        for (bleName in it) {
                            // Case-insensitive prefix match, so "fed-dc123" matches "FED-DC"; a
                            // device with a null name never matches.
                            if (scanResult.device.name?.startsWith(bleName, true) == true) {
                                findBleName = bleName
                                break
                            }
                        }
                        // The settings service is looked up for every result; if it is absent or
                        // does not return true, the prefix filter applies.
                        val disableBleFilter = (ARouter.getInstance().build("/setting/service").navigation() as? ISettingModule)?.disableBleFilter()
                        val disableFilter = disableBleFilter == true
                        return@startSearchBle disableFilter || !findBleName.isNullOrEmpty()
                    }
                }.map {
                    val item = DeviceItem(
                        device = it.device,
                        deviceType = bleManager.getBleDeviceType(),
                        status = Status.PRELOADING,
                        name = it.device.name ?: ""
                    )
                    // Only manufacturer data under company id 0xFFFF is parsed; when the scan
                    // record or that entry is missing, cid, vid and the other fields stay unset.
                    it.scanRecord?.getManufacturerSpecificData(0xFFFF)?.let {data ->
                        parseManufacturerSpecificData(data, item)
                    }
                    return@map item
                }
                .delay(1000, TimeUnit.MILLISECONDS)
                .io2Main().subscribe(object : Observer<DeviceItem> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                        // Clears results from an earlier search before the new scan emits.
                        scanResultList.value?.clear()
                    }

                    override fun onNext(t: DeviceItem) {
                        // Appends silently; nothing is posted until onComplete or onError.
                        scanResultList.value?.add(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // A failure after at least one device was found still reports success (1)
                        // and posts the partial list.
                        if ((scanResultList.value?.size ?: 0) <= 0) {
                            scanResultCode.postValue(-1)
                        } else {
                            scanResultCode.postValue(1)
                            scanResultList.postValue(scanResultList.value)
                        }
                    }

                    override fun onComplete() {
                        // add the currently connected device to the list.
                        val device = bleManager.getDevice()
                        // A stored EXTRA_DATA_DEVICE_ITEM is reused so its parsed manufacturer
                        // fields are kept, and it is marked LOADED; otherwise a fresh LOADED item
                        // is built from the device.
                        if (bleManager.isConnected() && device != null) {
                            val item = bleManager.getExtraData("EXTRA_DATA_DEVICE_ITEM") as DeviceItem?
                            if (item == null){
                                scanResultList.value?.add(
                                        DeviceItem(
                                                device = device,
                                                deviceType = bleManager.getBleDeviceType(),
                                                status = Status.LOADED,
                                                name = device.name ?: ""
                                        )
                                )
                            } else {
                                item.status = Status.LOADED
                                scanResultList.value?.add(item)
                            }
                        }

                        // -1 means nothing was found; otherwise 1, and the same list instance is
                        // reposted so observers fire.
                        if ((scanResultList.value?.size ?: 0) <= 0) {
                            scanResultCode.postValue(-1)
                        } else {
                            scanResultCode.postValue(1)
                            scanResultList.postValue(scanResultList.value)
                        }
                    }
                })
    }

    /**
     * Parse data obtained from manufacturer data section for broadcasted as the advertisement data.
     * And save it to device item.
     */
    private fun parseManufacturerSpecificData(data: ByteArray, deviceItem: DeviceItem) {
        // Data is a sequence of a one-byte key followed by its value. Keys 1–3 and 5–7 carry one
        // byte, key 4 carries six bytes, logged as hex and not stored. Bytes 01 05 07 40 set cid
        // from 05 and charge from 40, and leave index at 4.
        var index = 0
        while (index < data.size) {
            val key = data.copyOfRange(index, index + 1).byteArrayToInt()
            index++

            val fieldLength = when (key) {
                4 -> 6
                1, 2, 3, 5, 6, 7 -> 1
                else -> 0
            }
            // Keeps copyOfRange from reading past the end; truncated data stops parsing but keeps
            // the fields already set.
            if (index + fieldLength > data.size) {
                XLog.tag("ManufacturerData").e("truncated manufacturer data for key $key")
                return
            }

            when(key) {
                1 -> {
                    val cid = data.copyOfRange(index, index + 1).byteArrayToInt()
                    index++
                    XLog.tag("ManufacturerData").d("cid=$cid")
                    deviceItem.cid = cid
                }
                2 -> {
                    val vid = data.copyOfRange(index, index + 1).byteArrayToInt()
                    index++
                    XLog.tag("ManufacturerData").d("vid=$vid")
                    deviceItem.vid = vid
                }
                3 -> {
                    val pid = data.copyOfRange(index, index + 1).byteArrayToInt()
                    index++
                    XLog.tag("ManufacturerData").d("pid=$pid")
                    deviceItem.pid = pid
                }
                4 -> {
                    val mac = data.copyOfRange(index, index + 6).toPlainHex()
                    index += 6
                    XLog.tag("ManufacturerData").d("mac=$mac")
                }
                5 -> {
                    val channel = data.copyOfRange(index, index + 1).byteArrayToInt()
                    index++
                    XLog.tag("ManufacturerData").d("channel=$channel")
                    deviceItem.channel = channel
                }
                6 -> {
                    val brand = data.copyOfRange(index, index + 1).byteArrayToInt()
                    index++
                    XLog.tag("ManufacturerData").d("brand=$brand")
                    deviceItem.brand = brand
                }
                7 -> {
                    val charge = data.copyOfRange(index, index + 1).byteArrayToInt()
                    index++
                    XLog.tag("ManufacturerData").d("charge=$charge")
                    deviceItem.charge = charge
                }
                else -> {
                    // An unknown key has field length 0, so only its key byte is consumed and the
                    // next byte is read as a key.
                    XLog.tag("ManufacturerData").e("unknown manufacturer data key $key")
                }
            }
        }
    }

    fun reportHistoryMotionRecord(records: List<SlideMotionRecord>): Completable {
        // The repository's result value is discarded; only success or the error reaches the
        // caller.
        return mMotionRepository.reportHistoryMotionRecord(records).flatMapCompletable {
            Completable.complete()
        }.io2Main()
    }

}
