package com.nornelor.module.main.bike.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.course.CourseSection
import com.nornelor.feature.base.module.course.ICourseModule
import com.nornelor.feature.base.module.course.SingleCourseInfo
import com.nornelor.feature.base.module.main.VersionInfo
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.main.repository.MainRepository
import io.reactivex.Completable
import io.reactivex.Single

class BikeHomeVModel(application: Application) : BaseViewModel(application) {
    private val mMainRepository = MainRepository()
    val courseList = MutableLiveData<MutableList<Pair<CourseSection, MutableList<SingleCourseInfo>>>>(mutableListOf())
    fun initData(): Completable {
        // The cast throws if the route resolves to nothing, so the course module must register
        // this path.
        val service = ARouter.getInstance().build("/course/CourseService").navigation() as ICourseModule
        val completable = service.getCarouselImages("2").flatMap { homeIndex ->
            // Course lists are requested in section sort order, so results are paired back in that order
            val sortedSections = homeIndex.course_section?.sortedBy { it.sort }
            if (sortedSections.isNullOrEmpty()) {
                return@flatMap Single.just(mutableListOf<Pair<CourseSection, MutableList<SingleCourseInfo>>>())
            }
            // Emits only after every course-list request succeeds, and one failure fails the whole
            // load. With no sections an empty list is emitted directly, since zipArray with no
            // sources errors instead of emitting an empty list.
            Single.zipArray({mutableListOf<Pair<CourseSection, MutableList<SingleCourseInfo>>>().apply {
                // Result index equals section index, so each list pairs with its own section.
                it.forEachIndexed { index, any ->
                    if (any is MutableList<*>) {
                        this.add(Pair(
                            sortedSections?.get(index) ?: return@forEachIndexed,
                            any as MutableList<SingleCourseInfo>
                        ))
                    }
                }
            }}, *sortedSections.let {e->
                if (e == null) emptyArray()
                else{e.map {
                    service.getCourseList("2",it.category_id)
                }.toTypedArray()}
            })
        }.flatMapCompletable { list ->
            Completable.complete().apply { courseList.postValue(list) }
        }
        return completable.io2Main()
    }
    
    /** 检测系统升级版本 */
    fun fetchAppUpgradeVersion(): Single<VersionInfo> {
        val appVersionName = AppUtils.getAppVersionName()
        return mMainRepository.fetchAppUpgradeVersion(appVersionName).io2Main()
    }
}
