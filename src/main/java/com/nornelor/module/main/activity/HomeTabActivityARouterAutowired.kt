/*
 * Runs when `HomeTabActivity` calls `ARouter.inject(this)`, copying the "tab" intent extra into
 * `tabIndex`. If the extra is missing, the field keeps its current value, which defaults to 0.
 */
package com.nornelor.module.main.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HomeTabActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute : HomeTabActivity = `object` as HomeTabActivity
        substitute.tabIndex = substitute.intent.getIntExtra("tab", substitute.tabIndex)
    }
}
