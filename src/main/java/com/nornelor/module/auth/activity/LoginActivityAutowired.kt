/*
 * Copies the optional "phone" string extra into LoginActivity.mPhone when ARouter's inject runs,
 * keeping the current value when there are no extras or no such key.
 */
package com.nornelor.module.auth.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LoginActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`target`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: LoginActivity = target as LoginActivity
        substitute.mPhone =
            if ((substitute.intent.extras == null)) substitute.mPhone
            else
                substitute.intent.extras!!.getString("phone", substitute.mPhone)
    }
}
