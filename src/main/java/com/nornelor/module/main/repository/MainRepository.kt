package com.nornelor.module.main.repository

import com.nornelor.feature.base.module.main.EvaluateStatusResp
import com.nornelor.feature.base.module.main.EvaluateWordsResp
import com.nornelor.feature.base.module.main.VersionInfoWrap
import com.nornelor.feature.base.network.FedException
import com.nornelor.feature.base.network.RetrofitManager
import com.nornelor.module.main.cloud.MainCloudService

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Every call turns a response whose isSuccessful is false into a FedException with its statusCode
 * and statusMsg, so callers see server failures in onError.
 */
class MainRepository {

    /**
     * The Retrofit service is created on the first request, not when the repository is built.
     */
    private val mMainService by lazy { RetrofitManager.get(MainCloudService::class.java) }

    fun fetchAppUpgradeVersion(appVersion: String): Single<VersionInfoWrap> {
        val map = HashMap<String, String>()
        map["app_version"] = appVersion
        return mMainService.fetchAppUpgradeVersion(map).flatMap {
            if (it.isSuccessful) {
                // Only version_info is passed on; the rest of the response is dropped.
                Single.just(VersionInfoWrap(it.version_info))
            } else {
                Single.error(FedException(statusCode = it.statusCode, statusMsg = it.statusMsg))
            }
        }
    }

    fun evaluateWords(): Single<EvaluateWordsResp> {
        // Sends an empty parameter map.
        return mMainService.evaluateWords(HashMap()).flatMap {
            if (it.isSuccessful) {
                Single.just(it)
            } else {
                Single.error(FedException(statusCode = it.statusCode, statusMsg = it.statusMsg))
            }
        }
    }

    fun evaluateStatus(courseId: String, evalType: String): Single<EvaluateStatusResp> {
        val map = HashMap<String, String>()
        map["course_id"] = courseId
        map["eval_type"] = evalType
        return mMainService.evaluateStatus(map).flatMap {
            if (it.isSuccessful) {
                Single.just(it)
            } else {
                Single.error(FedException(statusCode = it.statusCode, statusMsg = it.statusMsg))
            }
        }
    }

    fun addEvaluate(courseId: String, evalType: String, evalTxt: String): Completable {
        val map = HashMap<String, String>()
        map["course_id"] = courseId
        map["eval_type"] = evalType
        map["eval_txt"] = evalTxt
        // Only success or failure matters here; the response body is dropped.
        return mMainService.addEvaluate(map).flatMapCompletable {
            if (it.isSuccessful) {
                Completable.complete()
            } else {
                Completable.error(FedException(statusCode = it.statusCode, statusMsg = it.statusMsg))
            }
        }
    }

}
