/*
 * The stages and outcomes of scanning for and connecting to a BLE device.
 */
package com.nornelor.module.device.viewmodel

enum class BleConnectViewState {
    SCANNING,
    SCAN_SUCCESS,
    SCAN_FAIL,
    CONNECT_SUCCESS,
    CONNECT_FAILURE
}
