/*
 * Returned by getFTMSCommandException for result code 2; message and cause optional.
 */
package com.nornelor.ble.sdk.exception

class UnSupportOperateException(message: String? = null, cause: Throwable? = null) :
    Exception(message, cause) {

}
