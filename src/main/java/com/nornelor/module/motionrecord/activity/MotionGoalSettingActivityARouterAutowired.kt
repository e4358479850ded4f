/*
 * Copies the "dayPerWeek" and "minutePerDay" int extras from the launching intent into the
 * activity's fields. If an extra is absent, the field keeps its current value.
 */
package com.nornelor.module.motionrecord.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this injector by its class name
class `MotionGoalSettingActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject is called with any other target type.
        val substitute = target as MotionGoalSettingActivity
        substitute.mDayPerWeek =
            substitute.intent.getIntExtra("dayPerWeek", substitute.mDayPerWeek)
        substitute.mMinutePerDay =
            substitute.intent.getIntExtra("minutePerDay", substitute.mMinutePerDay)
    }
}
