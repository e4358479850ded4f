/*
 * Declares the main module as an ARouter provider for app upgrade checks and course evaluations,
 * with the network calls returned as RxJava Single or Completable.
 */
package com.nornelor.feature.base.module.main

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

import io.reactivex.Completable
import io.reactivex.Single

// 检查APP版本升级
// 评价状态
// 评价词常量
// 增加评价
interface IMainModule : IProvider {

    fun fetchAppUpgradeVersion(appVersion: String): Single<VersionInfoWrap>

    /**
     * Takes a VersionInfo, such as the one inside the VersionInfoWrap from fetchAppUpgradeVersion.
     */
    fun showAppUpgradeDialog(context: Context, versionInfo: VersionInfo)

    fun evaluateStatus(courseId: String, evalType: String): Single<EvaluateStatusResp>

    fun evaluateWords(): Single<EvaluateWordsResp>

    /**
     * Completes with no value, so callers learn only success or failure.
     */
    fun addEvaluate(courseId: String, evalType: String, evalTxt: String): Completable
}
