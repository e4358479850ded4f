/*
 * Tracks a firmware upgrade's status with a budget of three attempts. updateUpgradeStatus uses up
 * one attempt for each UPGRADE. It turns any FAIL or RETRY into RETRY while attempts remain, and
 * into FAIL once they are used up. init restores INIT and the full budget.
 */
package com.nornelor.module.device.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class FirmwareUpgradeVModel(application: Application) : AndroidViewModel(application) {

    private val upgradeStatusReal: MutableLiveData<UpgradeStatus> = MutableLiveData(UpgradeStatus.INIT)
    val upgradeStatus: LiveData<UpgradeStatus> = upgradeStatusReal

    private var retryTimes = 3  //三次机会

    fun init(){
        upgradeStatusReal.postValue(UpgradeStatus.INIT)
        retryTimes = 3
    }

    fun updateUpgradeStatus(status: UpgradeStatus) {
        when(status){
            // For example, UPGRADE, FAIL, UPGRADE, FAIL, UPGRADE, FAIL posts RETRY, then RETRY,
            // then FAIL, because the third UPGRADE leaves 0 attempts.
            UpgradeStatus.FAIL, UpgradeStatus.RETRY -> {
                if(retryTimes > 0){
                    upgradeStatusReal.postValue(UpgradeStatus.RETRY)
                }else{
                    upgradeStatusReal.postValue(UpgradeStatus.FAIL)
                }
            }
            UpgradeStatus.INIT -> {
                upgradeStatusReal.postValue(status)
            }
            UpgradeStatus.UPGRADE -> {
                retryTimes -- //减去一次机会
                upgradeStatusReal.postValue(status)
            }
            else -> upgradeStatusReal.postValue(status)
        }
    }

    override fun onCleared() {
        super.onCleared()
        println("sssss uuuuuu bbbbb 11111 FirmwareUpgradeVModel")
    }
}
