/*
 * Copies the "phone" and "action" extras of the launch intent into VerifyCodeActivity's mPhone and
 * mAction, keeping a field's value when its extra is missing.
 */
package com.nornelor.module.auth.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Fills the route extras into the activity's fields; ARouter finds this class by name.
class `VerifyCodeActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as VerifyCodeActivity
    // Guarded because extras can be null; getIntExtra below copes with that itself.
    substitute.mPhone = if (substitute.intent.extras == null) substitute.mPhone else substitute.intent.extras!!.getString("phone", substitute.mPhone)
    substitute.mAction = substitute.intent.getIntExtra("action", substitute.mAction)
  }
}
