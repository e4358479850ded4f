/*
 * Firmware update data: whether a newer version exists, the changelog, download URL, force flag,
 * remarks and version string.
 */
package com.nornelor.ble.sdk.slide

data class UpgradeInfo(
    /** 是否有更新 */
    val hasNewVersion: Boolean = false,
    /** 更新日志 */
    val content: List<String>?,
    /** 固件版本更新url */
    val download_url: String,
    /** 是否强制更新 */
    val is_force: Int,
    val remark: List<String>?,
    /** 固件版本号 */
    val version: String
) {
    /**
     * Lists every field; the two string fields are wrapped in quotes.
     */
    override fun toString(): String {
        return "UpgradeInfo(hasNewVersion=$hasNewVersion, content=$content, download_url='$download_url', is_force=$is_force, remark=$remark, version='$version')"
    }
}
