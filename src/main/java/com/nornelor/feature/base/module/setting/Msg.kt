/*
 * One message entry in which every field, including id and type, is a non-null String.
 */
package com.nornelor.feature.base.module.setting

data class Msg(
    val app_id: String,
    val summary: String,
    val content: String,
    val icon_uri: String,
    val id: String,
    val title: String,
    val type: String
)
