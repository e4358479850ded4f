package com.nornelor.feature.base.module.main

import com.nornelor.feature.base.network.BaseResponse

//  评价状态
data class EvaluateStatusResp(val alert_type: Int,
                              val course_id: Int,
                              val eval_type: Int) : BaseResponse()
