package com.nornelor.feature.base.module.record

/**
 * The owner of a record or a rank entry, as the lists and details show them.
 */
data class UserInfo(
    val avatar_uri: String,
    val nickname: String
)
