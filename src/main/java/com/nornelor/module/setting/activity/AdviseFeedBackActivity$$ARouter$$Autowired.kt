package com.nornelor.module.setting.activity

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Fills mOrigin from the URI key "origin" that RouteTable.buildAdviseFeedback writes.
 */
class `AdviseFeedBackActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as AdviseFeedBackActivity
        substitute.mOrigin =
            substitute.intent.extras?.getString("origin", substitute.mOrigin) ?: substitute.mOrigin
    }
}
