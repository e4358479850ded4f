/*
 * Returned by getFTMSCommandException for result code 4; message and cause optional.
 */
package com.nornelor.ble.sdk.exception

class OperateFailException(message: String? = null, cause: Throwable? = null) :
    Exception(message, cause) {

}
