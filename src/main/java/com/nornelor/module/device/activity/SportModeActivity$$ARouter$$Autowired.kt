/*
 * ARouter calls inject on a SportModeActivity to copy the sportMode and maxValue extras into its
 * fields. With no extras bundle it returns at once. A key that is absent, or null for the string,
 * keeps the field's current value.
 */
package com.nornelor.module.device.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SportModeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: SportModeActivity = `object` as SportModeActivity
        val extras = substitute.intent.extras ?: return
        substitute.mSportMode = extras.getString("sportMode", substitute.mSportMode)
        substitute.mMaxValue = extras.getInt("maxValue", substitute.mMaxValue)
    }
}
