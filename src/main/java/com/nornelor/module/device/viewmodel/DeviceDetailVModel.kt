/*
 * Holds device detail state as LiveData and works out which version text to show. displayVersion
 * is fed by both newVersionInfo and currVersionName, and both sides apply the same rule. If new
 * version info is present, it shows the d_update string; otherwise it shows the current version
 * name, or an empty string. fetchUpgradeVersion only passes its arguments to the repository and
 * returns that Single without subscribing to it.
 */
package com.nornelor.module.device.viewmodel

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.nornelor.feature.base.module.main.VersionInfo
import com.nornelor.feature.base.module.main.VersionInfoWrap
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.device.R
import com.nornelor.module.device.repository.MotionRepository
import io.reactivex.Single

class DeviceDetailVModel(application: Application) : BaseViewModel(application) {

    val deviceName: MutableLiveData<String> = MutableLiveData() // show name
    val connectState: MutableLiveData<Boolean> = MutableLiveData()
    val mac: MutableLiveData<String> = MutableLiveData()
    val serialNum: MutableLiveData<String> = MutableLiveData()

    val newVersionInfo: MutableLiveData<VersionInfo> = MutableLiveData()
    val currVersionName: MutableLiveData<String> = MutableLiveData()
    val displayVersion: MutableLiveData<String>

    /**
     * Created the first time fetchUpgradeVersion is called.
     */
    private val mMotionRepository by lazy {
        MotionRepository()
    }

    init {
        displayVersion = MediatorLiveData<String>().apply {
            // Each source reads the other's current value, so the text is right whichever one
            // changes last. postValue delivers the result later, on the main thread.
            addSource(newVersionInfo) {
                if (it != null) {
                    postValue(application.getString(R.string.d_update))
                } else {
                    if (currVersionName.value?.isNotEmpty() == true) {
                        postValue(currVersionName.value)
                    } else {
                        postValue("")
                    }
                }
            }
            addSource(currVersionName) {
                if (newVersionInfo.value != null) {
                    postValue(application.getString(R.string.d_update))
                } else {
                    if (it?.isNotEmpty() == true) {
                        postValue(it)
                    } else {
                        postValue("")
                    }
                }
            }
        }
    }

    /**
     * playType defaults to "1" but comes before required parameters, so callers that leave it out
     * must name the arguments that follow it.
     */
    fun fetchUpgradeVersion(
        firmwareVersion: String,
        playType: String = "1",
        bluetoothName: String,
        pid: Int
    ): Single<VersionInfoWrap> {
        return mMotionRepository.fetchFirmwareUpgradeVersion(
            firmwareVersion,
            playType,
            bluetoothName,
            pid
        )
    }

}
