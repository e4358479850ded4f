/*
 * Copies the "target" and "bleDevice" string extras from the activity's launch intent into
 * mTargetUri and deviceType. ScanResultActivity.onCreate runs it through ARouter's inject before
 * super.onCreate.
 */
package com.nornelor.module.device.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ScanResultActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ScanResultActivity
        // getString with a default keeps the field's current value when the key is absent or null,
        // and the elvis keeps it when the intent has no extras bundle.
        substitute.mTargetUri =
            substitute.intent.extras?.getString("target", substitute.mTargetUri)
                ?: substitute.mTargetUri
        substitute.deviceType =
            substitute.intent.extras?.getString("bleDevice", substitute.deviceType)
                ?: substitute.deviceType
    }
}
