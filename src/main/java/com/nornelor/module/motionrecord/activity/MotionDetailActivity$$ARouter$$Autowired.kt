/*
 * Copies the "play_finish" and "seq_num" intent extras into a MotionDetailActivity through
 * ARouter's ISyringe hook. A field keeps its current value when its extra is missing, and the
 * fields must be filled before they are read.
 */
package com.nornelor.module.motionrecord.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MotionDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MotionDetailActivity?
        substitute!!.mPlayFinished = substitute.getIntent().getIntExtra("play_finish", substitute.mPlayFinished)
        substitute.mSeqNum = substitute.getIntent().getExtras()?.getString("seq_num", substitute.mSeqNum) ?: substitute.mSeqNum
    }
}
