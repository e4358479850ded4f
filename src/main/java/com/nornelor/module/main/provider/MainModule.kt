package com.nornelor.module.main.provider

import android.content.Context

import com.nornelor.feature.base.module.main.EvaluateStatusResp
import com.nornelor.feature.base.module.main.EvaluateWordsResp
import com.nornelor.feature.base.module.main.IMainModule
import com.nornelor.feature.base.module.main.VersionInfo
import com.nornelor.feature.base.module.main.VersionInfoWrap
import com.nornelor.module.main.Helper
import com.nornelor.module.main.repository.MainRepository

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Delegates network calls to MainRepository and the dialog to Helper.
 */
class MainModule : IMainModule {
    /**
     * Built on first use, so creating the module or calling init does no network setup.
     */
    private val mMainRepository by lazy { MainRepository() }

    /**
     * Nothing to prepare, because the repository is created lazily.
     */
    override fun init(context: Context) {
    }

    override fun fetchAppUpgradeVersion(appVersion: String): Single<VersionInfoWrap> {
        return mMainRepository.fetchAppUpgradeVersion(appVersion)
    }

    override fun showAppUpgradeDialog(context: Context, versionInfo: VersionInfo) {
        Helper.showAppUpgradeDialog(context, versionInfo)
    }

    override fun evaluateWords(): Single<EvaluateWordsResp> {
        return mMainRepository.evaluateWords()
    }

    override fun evaluateStatus(courseId: String, evalType: String): Single<EvaluateStatusResp> {
        return mMainRepository.evaluateStatus(courseId, evalType)
    }

    override fun addEvaluate(courseId: String, evalType: String, evalTxt: String): Completable {
        return mMainRepository.addEvaluate(courseId, evalType, evalTxt)
    }
}
