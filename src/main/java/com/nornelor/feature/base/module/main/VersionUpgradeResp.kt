/*
 * Response carrying the version info, which may be null.
 */
package com.nornelor.feature.base.module.main

import com.nornelor.feature.base.network.BaseResponse

data class VersionUpgradeResp(val version_info: VersionInfo?) : BaseResponse()
