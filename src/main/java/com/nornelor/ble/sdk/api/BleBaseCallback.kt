package com.nornelor.ble.sdk.api

/**
 * key is the lower-case string form of the characteristic UUID the callback listens to.
 */
abstract class BleBaseCallback(val key: String)
