/*
 * Exception carrying the denied permission and whether to show a rationale.
 */
package com.nornelor.feature.base.utils

class BluetoothPermissionException(val permission: String,val shouldShowRequestPermissionRationale: Boolean, message: String) : Exception(message)
