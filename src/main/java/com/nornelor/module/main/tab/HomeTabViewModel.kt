/*
 * Keeps the home screen's selected tab as LiveData and passes upgrade checks and course
 * evaluations to a MainRepository that it creates itself.
 */
package com.nornelor.module.main.tab

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.AppUtils
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.main.VersionInfoWrap
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.main.repository.MainRepository
import io.reactivex.Completable
import io.reactivex.Single

class HomeTabViewModel(application: Application) : BaseViewModel(application) {
    companion object {
        const val TAB_HOME = 0
        const val TAB_RECORD = 1
        const val TAB_MINE = 2
    }

    private val mMainRepository = MainRepository()
    /**
     * Starts at TAB_HOME (0), so observers get a value at once; TAB_RECORD and TAB_MINE are 1 and
     * 2.
     */
    val tabIndex = MutableLiveData(TAB_HOME)

    fun fetchAppUpgradeVersion(): Single<VersionInfoWrap> {
        val appUpgradeVersion = AppUtils.getAppVersionName()
        // Sends the installed app's version name, and passes the result through io2Main, while
        // addEvaluate returns the repository's Completable unchanged.
        return mMainRepository.fetchAppUpgradeVersion(appUpgradeVersion).io2Main()
    }

    fun addEvaluate(courseId: String, evalType: String, evalTxt: String): Completable {
        return mMainRepository.addEvaluate(courseId, evalType, evalTxt)
    }
}
