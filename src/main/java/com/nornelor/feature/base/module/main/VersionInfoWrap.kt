package com.nornelor.feature.base.module.main

// 版本检测
data class VersionInfoWrap(
    val versionInfo: VersionInfo? = null
)
