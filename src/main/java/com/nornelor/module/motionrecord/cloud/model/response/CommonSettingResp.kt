package com.nornelor.module.motionrecord.cloud.model.response

import com.nornelor.feature.base.network.BaseResponse

/**
 * Reply of getCommonSetting: BaseResponse's fields plus the CommonSetting payload.
 */
data class CommonSettingResp(
    val common_setting: CommonSetting
) : BaseResponse()
