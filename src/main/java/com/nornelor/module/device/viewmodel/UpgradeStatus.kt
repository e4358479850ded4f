/*
 * Lists the five states of an upgrade, from INIT through FAIL.
 */
package com.nornelor.module.device.viewmodel

//升级状态
enum class UpgradeStatus {
    INIT,
    UPGRADE,
    COMPLETE,
    RETRY,
    FAIL
}
