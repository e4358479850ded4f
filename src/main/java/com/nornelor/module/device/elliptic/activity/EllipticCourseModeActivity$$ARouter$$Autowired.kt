/*
 * Reads the launching intent's "course_id" extra into EllipticCourseModeActivity's courseId when
 * ARouter injects that activity.
 */
package com.nornelor.module.device.elliptic.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name.
class `EllipticCourseModeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as EllipticCourseModeActivity
        // If there are no extras or the key is absent, the courseId value present before injection
        // is kept.
        substitute.courseId = substitute.intent.extras?.getString("course_id", substitute.courseId) ?: substitute.courseId
    }
}
