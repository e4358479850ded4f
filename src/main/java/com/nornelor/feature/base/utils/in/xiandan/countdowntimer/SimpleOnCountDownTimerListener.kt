/*
 * Adapter whose callbacks all do nothing, so subclasses override only the events they need.
 */
package com.nornelor.feature.base.utils.`in`.xiandan.countdowntimer

abstract class SimpleOnCountDownTimerListener : OnCountDownTimerListener {
	override fun onTick(millisUntilFinished: Long) {
	}

	override fun onFinish() {
	}

	override fun onCancel() {
	}
}
