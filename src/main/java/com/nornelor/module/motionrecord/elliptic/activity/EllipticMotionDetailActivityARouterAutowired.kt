/*
 * Copies the "seq_num" string and "play_finish" int extras from the activity's intent into mSeqNum
 * and mPlayFinished, keeping each field's current value when its extra is absent.
 */
package com.nornelor.module.motionrecord.elliptic.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name to inject the activity's extras.
class `EllipticMotionDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as EllipticMotionDetailActivity
        // getExtras() is null when the intent carries no extras, and then the current value is
        // kept.
        substitute.mSeqNum = substitute.intent.getExtras()
            ?.getString("seq_num", substitute.mSeqNum) ?: substitute.mSeqNum
        substitute.mPlayFinished = substitute.intent.getIntExtra("play_finish", substitute.mPlayFinished)
    }
}
