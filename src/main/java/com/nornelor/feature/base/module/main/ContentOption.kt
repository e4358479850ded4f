/*
 * Holds one content choice: a key, its list of values, and extra text.
 */
package com.nornelor.feature.base.module.main

data class ContentOption(val key: String,
                         val values: List<String>,
                         val extra: String)
