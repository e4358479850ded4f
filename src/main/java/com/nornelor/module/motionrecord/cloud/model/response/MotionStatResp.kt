package com.nornelor.module.motionrecord.cloud.model.response

import com.nornelor.feature.base.network.BaseResponse

/**
 * Reply of fetchMotionSummary: a pending-confirm count as a String, lifetime totals, Stat entries
 * and UserSetting.
 */
data class MotionStatResp(
    val on_confirm_cnt: String,
    val all_stat_info: AllStatInfo,
    val stat_list: MutableList<Stat>,
    val user_setting: UserSetting
) : BaseResponse()
