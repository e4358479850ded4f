/*
 * One page of Msg items, with has_more and next_page kept as Ints.
 */
package com.nornelor.feature.base.module.setting

import com.nornelor.feature.base.network.BaseResponse

data class MessageListResp(
    val has_more: Int,
    val msg_list: List<Msg>,
    val next_page: Int
) : BaseResponse()
