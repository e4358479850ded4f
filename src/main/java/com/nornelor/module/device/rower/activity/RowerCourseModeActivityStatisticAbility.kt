/*
 * Jumps the activity's video player to a fraction of its duration. The jump is marked with
 * @StatisticAfter as event A005008, and getStatisticParams adds a button_id that names the stage
 * index i.
 */
package com.nornelor.module.device.rower.activity

import com.nornelor.feature.base.module.statistic.StatisticAbility
import com.nornelor.feature.base.module.statistic.StatisticAfter
import kotlin.math.roundToLong

class RowerCourseModeActivityStatisticAbility (
    private val activity: RowerCourseModeActivity,
    private val percent : Float,
    private val i : Int,
) : StatisticAbility {

    @StatisticAfter(eventId = "A005008")
    fun pointCuts() {
        // Seek to the given fraction of the video, not past its end
        val newPosition = (activity.mBinding.detailPlayer.duration * percent).roundToLong()
        activity.mBinding.detailPlayer.seekTo(kotlin.math.min(newPosition, activity.mBinding.detailPlayer.duration))
    }

    override fun getStatisticParams(eventID: String, vararg args: Any): MutableMap<String, Any> {
        // Starts from the activity's params for the event and adds button_id only for A005008, so
        // i = 3 gives stage_jump_3.
        val params = activity.getStatisticParams(eventID)
        if (eventID == "A005008") {
            params["button_id"] = "stage_jump_$i"
        }
        return params
    }
}
