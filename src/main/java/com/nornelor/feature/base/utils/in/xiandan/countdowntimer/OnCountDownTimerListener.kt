/*
 * Callback contract for countdown progress, completion and cancellation, each delivered
 * separately.
 */
package com.nornelor.feature.base.utils.`in`.xiandan.countdowntimer

interface OnCountDownTimerListener {
	fun onTick(millisUntilFinished: Long)
	fun onFinish()
	fun onCancel()
}
