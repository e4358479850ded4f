/*
 * Holds one compile-time string key for a share image URL; the key's value is its own name.
 */
package com.nornelor.feature.base.module.record

class Constant {
    companion object {
        const val EXTRA_SHARE_IMAGE_URL = "EXTRA_SHARE_IMAGE_URL"

    }
}
