/*
 * Passes each WeChat callback intent to Wechat.handleIntent, then finishes immediately without
 * showing anything.
 */
package com.nornelor.feature.socialsdk

import android.app.Activity
import android.os.Bundle

class UniWXEntryActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Wechat.handleIntent(intent)

        finish()
    }

}
