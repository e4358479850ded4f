/*
 * Describes one released version, with its download link, a force flag, and content and remark
 * lists that may be null.
 */
package com.nornelor.feature.base.module.main

data class VersionInfo(
    val add_time: String,
    val content: List<String>?,
    val download_url: String,
    val firmware_name: String,
    val id: String,
    val is_force: Int,
    val product_name: String,
    val remark: List<String>?,
    val version: String,
    val version_code: String
)
