package com.nornelor.module.motionrecord.cloud.model.response

/**
 * Shared settings inside CommonSettingResp: a QR code URI plus the js, bicycle, elliptical and
 * rower image URI lists.
 */
data class CommonSetting(
    val qrcode_uri: String,
    val js_img_uris: MutableList<String>,
    val bicycle_img_uris: MutableList<String>,
    val elliptical_img_uris: MutableList<String>,
    val rower_top_img_uris: MutableList<String>
)
