/*
 * Passes course evaluation requests straight to a main-module service found by its ARouter route.
 * Status, suggested words and adding an evaluation each return the service's Rx type unchanged.
 */
package com.nornelor.module.motionrecord.vmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.module.main.EvaluateStatusResp
import com.nornelor.feature.base.module.main.EvaluateWordsResp
import com.nornelor.feature.base.module.main.IMainModule

import io.reactivex.Completable
import io.reactivex.Single

class EvaluateVModel(application: Application) : AndroidViewModel(application) {

    /**
     * Looked up on first use and reused; a null or non-IMainModule result makes the cast throw.
     */
    private val mMainModule: IMainModule by lazy {
        ARouter.getInstance().build("/main/service").navigation() as IMainModule
    }

    fun evaluateStatus(courseId: String, evalType: String): Single<EvaluateStatusResp> {
        return mMainModule.evaluateStatus(courseId, evalType)
    }

    fun evaluateWords(): Single<EvaluateWordsResp> {
        return mMainModule.evaluateWords()
    }

    fun addEvaluate(courseId: String, evalType: String, evalTxt: String): Completable {
        return mMainModule.addEvaluate(courseId, evalType, evalTxt)
    }
}
