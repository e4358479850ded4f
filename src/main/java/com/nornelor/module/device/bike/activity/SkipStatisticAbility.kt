/*
 * Seeks the course video to a fraction of its duration and supplies the parameters for event
 * A005008. pointCuts carries the @StatisticAfter tag for that event. getStatisticParams starts
 * from the activity's params and adds the stage button id.
 */
package com.nornelor.module.device.bike.activity

import com.nornelor.feature.base.module.statistic.StatisticAbility
import com.nornelor.feature.base.module.statistic.StatisticAfter

import kotlin.math.min
import kotlin.math.roundToLong

internal class SkipStatisticAbility(
    private val activity: BikeCourseModeActivity,
    private val percent: Float,
    private val stepIndex: Int
) : StatisticAbility {
    @StatisticAfter(
        eventId = "A005008"
    )
    fun pointCuts() {
        // percent is taken as a fraction of the duration; for example, 600000 × 0.25 rounds to
        // 150000.
        val nextTime: Long =
            (activity.mBinding.detailPlayer.duration * percent).roundToLong()
        // min keeps the target within the video when percent exceeds 1.
        activity.mBinding.detailPlayer.seekTo(
            min(
                nextTime, activity.mBinding.detailPlayer.duration
            )
        )
    }

    override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
        // Assumes the activity returns a mutable map; only A005008 gets button_id, e.g.
        // stepIndex = 2 gives "stage_jump_2".
        val params = activity.getStatisticParams(eventID) as MutableMap<String, Any>
        // Other events return the activity's params unchanged.
        if (eventID == "A005008") {
            params["button_id"] = "stage_jump_$stepIndex"
        }
        return params
    }
}
