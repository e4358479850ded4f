/*
 * Holds the avatar_uri and nickname strings nested inside each RecordHistory.
 */
package com.nornelor.module.motionrecord.model

data class UserInfo (
    val avatar_uri: String,
    val nickname: String
)
