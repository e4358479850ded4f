/*
 * Error that carries the failed Command so handlers can read its tag.
 */
package com.telink.ota.ble

open class OtaException(val command: Command?, errMessage: String?) : Exception(errMessage)
