package com.nornelor.feature.base.network

/**
 * A failed server call: the response's status code, read as [code], and its message. The callers
 * name the two values in several ways, so each of those names is accepted.
 */
class FedException(
    statusCode: Int? = null,
    msg: String? = null,
    message: String? = null,
    msgData: String? = null,
    statusMsg: String? = null,
    responseStatusCode: Int? = null,
) : Exception(msg ?: message ?: msgData ?: statusMsg) {
    val code: Int = statusCode ?: responseStatusCode ?: -1

    constructor(message: String) : this(msg = message)
}
