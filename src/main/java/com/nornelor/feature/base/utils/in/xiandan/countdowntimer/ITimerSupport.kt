/*
 * Contract of lifecycle controls that a timer implementation provides, with no behaviour here.
 */
package com.nornelor.feature.base.utils.`in`.xiandan.countdowntimer

interface ITimerSupport {
    fun pause()
    fun resume()
    fun start()
    fun stop()
    fun reset()
}
