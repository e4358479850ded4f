/*
 * ARouter injector that, when inject is called, copies the "course_id" string extra into
 * BikeCourseFreeModeActivity.courseId.
 */
package com.nornelor.module.device.bike.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter 按类名查找该注入类
class `BikeCourseFreeModeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as BikeCourseFreeModeActivity
        // A missing extra or missing bundle leaves the current courseId value in place.
        substitute.courseId = substitute.intent.extras?.getString("course_id", substitute.courseId)
                ?: substitute.courseId
    }
}
