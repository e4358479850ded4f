/*
 * Groups string key names for satisfaction-prompt state, and each constant's value equals its own
 * name.
 */
package com.nornelor.feature.base.module.main

class SatisfyParam {
    companion object {
        const val SATISFY_CLOSE_COUNT = "SATISFY_CLOSE_COUNT"
        const val SATISFY_HAS_TRAINED = "SATISFY_HAS_TRAINED"
        const val SATISFY_HAS_EVALUATED = "SATISFY_HAS_EVALUATED"
        const val SATISFY_LATEST_SHOW = "SATISFY_LATEST_SHOW"
    }
}
