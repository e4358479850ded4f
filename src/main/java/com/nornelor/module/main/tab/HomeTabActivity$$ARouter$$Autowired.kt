/*
 * Copies the launching intent's "tab" int extra into HomeTabActivity.tabIndex, keeping the field's
 * current value when the extra is absent. The target passed to inject must be a HomeTabActivity,
 * or the cast fails.
 */
package com.nornelor.module.main.tab

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Looked up by ARouter by this exact class name.
 class `HomeTabActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as HomeTabActivity
    // The current tabIndex is passed as the default, so an intent without "tab" leaves
    // HomeTabViewModel.TAB_HOME in place.
    substitute.tabIndex = substitute.intent.getIntExtra("tab", substitute.tabIndex)
  }
}
