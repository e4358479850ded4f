/*
 * Sets RowerCourseModeActivity.courseId from the launching intent's extras when ARouter injects
 * into the activity.
 */
package com.nornelor.module.device.rower.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name.
class `RowerCourseModeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if the target is any other type.
        val substitute = target as RowerCourseModeActivity
        // With no extras or no "course_id" key, courseId keeps its value, because the current
        // value is the getString default.
        substitute.courseId = if (substitute.intent.extras == null) substitute.courseId else substitute.intent.extras!!.getString("course_id", substitute.courseId)
    }
}
