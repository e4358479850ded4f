package com.nornelor.module.course.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name.
class `AiVideoCourseDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * The URI keys course_id and bleDevice fill courseId and deviceType; a missing extra keeps the
     * field's current value.
     */
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AiVideoCourseDetailActivity
        substitute.courseId = substitute.intent.extras?.getString("course_id", substitute.courseId) ?: substitute.courseId
        substitute.deviceType = substitute.intent.extras?.getString("bleDevice", substitute.deviceType) ?: substitute.deviceType
    }
}
