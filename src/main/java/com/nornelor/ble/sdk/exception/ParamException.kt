/*
 * Returned by getFTMSCommandException for result code 3; message and cause optional.
 */
package com.nornelor.ble.sdk.exception

class ParamException(message: String? = null, cause: Throwable? = null) : Exception(message, cause) {

}
