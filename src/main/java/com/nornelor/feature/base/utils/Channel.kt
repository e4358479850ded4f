/*
 * Enumerates two distribution channels, each carrying a lowercase string value.
 */
package com.nornelor.feature.base.utils

enum class Channel(val value: String) {
    MAINLAND("mainland"),
    OVERSEA("oversea")
}
