/*
 * Enumerates the three states a countdown timer can be in.
 */
package com.nornelor.feature.base.utils.`in`.xiandan.countdowntimer

enum class TimerState {
	START, PAUSE, FINISH
}
