/*
 * Holds one satisfaction choice: a key, a value, and untyped values.
 */
package com.nornelor.feature.base.module.main

data class SatisfyOption(val key: String,
                         val value: String,
                         val values: Any)
