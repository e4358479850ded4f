/*
 * Response type that extends BaseResponse with one non-null HardwareSetting.
 */
package com.nornelor.feature.base.module.record

import com.nornelor.feature.base.network.BaseResponse

data class HardwareSettingResp(
    val hardware_setting: HardwareSetting
) : BaseResponse()
