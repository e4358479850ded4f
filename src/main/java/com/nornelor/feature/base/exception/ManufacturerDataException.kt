/*
 * Exception subclass whose message defaults to empty text and cause to null.
 */
package com.nornelor.feature.base.exception

class ManufacturerDataException(message: String? = "", cause: Throwable? = null) :
    Exception(message, cause)
