/*
 * Returned by getFTMSCommandException for result code 5; message and cause optional.
 */
package com.nornelor.ble.sdk.exception

class ForbidOperateException(message: String? = null, cause: Throwable? = null) :
    Exception(message, cause) {

}
