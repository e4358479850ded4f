/*
 * Carries a denied permission's name and whether Android would still show its rationale.
 */
package com.nornelor.feature.base.utils

class PermissionRequestException(
    val permission: String,
    val shouldShowRequestPermissionRationale: Boolean,
    message: String
) : Exception(message)
