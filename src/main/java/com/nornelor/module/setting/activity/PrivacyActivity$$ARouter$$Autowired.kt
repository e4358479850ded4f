/*
 * Fills PrivacyActivity's title, uri and data fields from the launch intent's string extras of the
 * same names. When the intent has no extras or a key is absent, the field keeps its current value,
 * so the empty-string defaults survive.
 */
package com.nornelor.module.setting.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PrivacyActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // Any target other than a PrivacyActivity throws ClassCastException here.
        val substitute = target as PrivacyActivity
        substitute.title =
            substitute.intent.extras?.getString("title", substitute.title) ?: substitute.title
        substitute.uri =
            substitute.intent.extras?.getString("uri", substitute.uri) ?: substitute.uri
        substitute.data =
            substitute.intent.extras?.getString("data", substitute.data) ?: substitute.data
    }
}
