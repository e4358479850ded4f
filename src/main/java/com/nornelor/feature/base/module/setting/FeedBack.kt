/*
 * Holds two string constants naming feedback origins and an Origin annotation that is discarded at
 * compile time.
 */
package com.nornelor.feature.base.module.setting

import kotlin.annotation.AnnotationRetention

class FeedBack {

    companion object {
        const val ORIGIN_FEEDBACK = "FeedBack"
        const val ORIGIN_SATISFY_DIALOG = "SatisfyDialog"
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class Origin
}
