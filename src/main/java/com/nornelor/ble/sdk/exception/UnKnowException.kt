/*
 * Fallback from getFTMSCommandException for every code outside 2 to 5.
 */
package com.nornelor.ble.sdk.exception

class UnKnowException(message: String? = null, cause: Throwable? = null) : Exception(message, cause) {

}
