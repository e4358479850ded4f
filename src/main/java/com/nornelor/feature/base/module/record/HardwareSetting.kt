/*
 * Hardware settings: an integer speech flag and optional name lists for four machine kinds.
 */
package com.nornelor.feature.base.module.record

data class HardwareSetting(
    val enable_speech: Int,
    val skis_names: List<String>?,
    val bicycle_names : List<String>?,
    val elliptical_names : List<String>?,
    val rower_names : List<String>?
)
