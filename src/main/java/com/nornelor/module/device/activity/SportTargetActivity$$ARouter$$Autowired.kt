/*
 * Copies the launching intent's "sportMode" extra into SportTargetActivity.mSportMode. If the
 * intent has no extras or no such key, getString's default argument keeps the field's current
 * value.
 */
package com.nornelor.module.device.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SportTargetActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast fails with ClassCastException if inject is handed anything other than a
        // SportTargetActivity.
        var substitute: SportTargetActivity = `object` as SportTargetActivity
        substitute.mSportMode =
            if (null == substitute.intent.extras) substitute.mSportMode else substitute.intent.extras!!.getString(
                "sportMode",
                substitute.mSportMode
            )
    }
}
