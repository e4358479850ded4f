/*
 * Immutable holder for eight string values: bucket, region, validity times and temporary
 * credentials.
 */
package com.nornelor.feature.base.cos

data class OssSignInfo(
    val app_id: String,
    val bucket: String,
    val expired_time: String,
    val region: String,
    val security_token: String,
    val start_time: String,
    val tmp_secret_id: String,
    val tmp_secret_key: String
)
