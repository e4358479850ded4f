/*
 * Copies the "phone" extra of the launch intent into VerifyOldPhoneActivity's mPhone; the activity
 * calls this through ARouter.inject in onCreate.
 */
package com.nornelor.module.auth.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Fills the route extras into the activity's fields; ARouter finds this class by name.
class `VerifyOldPhoneActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as VerifyOldPhoneActivity
    // getString with a default returns mPhone when the key is missing.
    substitute.mPhone = if (substitute.intent.extras == null) substitute.mPhone else substitute.intent.extras!!.getString("phone", substitute.mPhone)
  }
}
