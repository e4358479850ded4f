/*
 * Sets BikeCourseModeActivity.courseId from the "course_id" extra of the launching intent. The
 * current value is kept when there are no extras.
 */
package com.nornelor.module.device.bike.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this class by name for @Autowired injection
class `BikeCourseModeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as BikeCourseModeActivity
        // Bundle.getString with a default returns target.courseId when the key is absent or maps
        // to null. The existing value therefore survives either case.
        val substitute =
            if (target.intent.extras == null) target.courseId else target.intent.extras!!.getString(
                "course_id", target.courseId
            )
        target.courseId = substitute
    }
}
