/*
 * Copies the "deviceType" intent extra into SummaryMotionActivity.mDeviceType when the activity
 * calls ARouter inject. With no extras, or no such key, the field keeps its current value.
 */
package com.nornelor.module.motionrecord.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this class by name
class `SummaryMotionActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // Throws ClassCastException for any other target type.
    val substitute = target as SummaryMotionActivity
    substitute.mDeviceType = if (substitute.intent.extras == null)
        substitute.mDeviceType
    else
        substitute.intent.extras!!.getString("deviceType", substitute.mDeviceType)
  }
}
