/*
 * Copies the optional "action" int extra from the launching intent into
 * DeviceListActivity.mAction, and keeps the field's current value when the extra is absent. The
 * target passed to inject must be a DeviceListActivity, or the cast fails.
 */
package com.nornelor.module.device

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DeviceListActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as DeviceListActivity
        substitute.mAction = substitute.intent.getIntExtra("action", substitute.mAction)
    }
}
