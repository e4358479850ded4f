package com.nornelor.module.motionrecord.rower.activity

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter looks this class up by name to inject the activity's extras.
class `RowerMotionDetailActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as RowerMotionDetailActivity
        // A missing key keeps the field's current value.
        substitute.mSeqNum = substitute.intent.extras?.getString("seq_num", substitute.mSeqNum) ?: substitute.mSeqNum
        substitute.mPlayFinished = substitute.intent.getIntExtra("play_finish", substitute.mPlayFinished)
    }
}
