package com.nornelor.feature.base.module.record

import com.nornelor.feature.base.network.BaseResponse

data class UserSettingResp(
    val user_setting: UserSetting
) : BaseResponse()
