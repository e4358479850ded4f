/*
 * Copies the "bleDevice" string extra from the activity's intent into
 * DeviceDetailActivity.deviceType.
 */
package com.nornelor.module.device.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DeviceDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as DeviceDetailActivity
        // If the extras or the key are absent, the field keeps its current value through both the
        // default argument and the elvis fallback.
        substitute.deviceType = substitute.intent.extras?.getString("bleDevice", substitute.deviceType) ?: substitute.deviceType
    }
}
