/*
 * Copies route extras into a PasswordSettingActivity: the "phone" and "action" strings and the
 * "sendSMS" boolean. Each falls back to the field's current value when the extra is missing, so
 * the activity's initialisers act as defaults.
 */
package com.nornelor.module.auth.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PasswordSettingActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PasswordSettingActivity

        substitute.mPhone = substitute.intent.extras?.getString("phone") ?: substitute.mPhone

        substitute.mAction = substitute.intent.extras?.getString("action") ?: substitute.mAction

        substitute.mSendSMS = substitute.intent.getBooleanExtra("sendSMS", substitute.mSendSMS)

    }
}
