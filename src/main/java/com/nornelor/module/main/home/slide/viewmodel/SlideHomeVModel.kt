/*
 * Loads the slide home screen's banner images and course sections, and pages through the second
 * section. initData keeps the home index so the zip step can post its banners. It requests page 1
 * of the first two sections, sorted by ascending sort, with a limit of 50 for the first and 20 for
 * the second. It then posts the banners and the section/course pairs and emits whether the second
 * section has more. getSecondCourseList uses the page counter that initData sets.
 */
package com.nornelor.module.main.home.slide.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.course.CourseListPage
import com.nornelor.feature.base.module.course.CourseSection
import com.nornelor.feature.base.module.course.HomeIndex
import com.nornelor.feature.base.module.course.ICourseModule
import com.nornelor.feature.base.module.course.ImageJump
import com.nornelor.feature.base.module.course.SingleCourseInfo
import com.nornelor.feature.base.viewmodel.BaseViewModel
import io.reactivex.Single

class SlideHomeVModel(application: Application) : BaseViewModel(application) {
  /**
   * Banner images taken from the home index's banner_section, or an empty list when that is null.
   */
  val loopImages = MutableLiveData<List<ImageJump>>()

  val courseList = MutableLiveData<MutableList<Pair<CourseSection, MutableList<SingleCourseInfo>>>>(mutableListOf())
  private var secCurrentPage = 0

  fun initData(): Single<Boolean> {
    val courseService = (ARouter.getInstance().build("/course/CourseService").navigation()) as ICourseModule
    // Set inside flatMap and read later in the zip function, which runs only after every section
    // request has succeeded.
    var myHomeIndex: HomeIndex? = null
    val singleObs = courseService.getHomeIndex().flatMap { homeIndex ->
      myHomeIndex = homeIndex
      //sort值小在前
      val sortedSections = homeIndex.course_section?.sortedBy { it.sort }
      val tempList = sortedSections?.mapIndexed { index, it ->
        courseService.getCourseList(categoryId = it.category_id, page = 1, limit = if (index == 1) 20 else 50).apply {
          //第二项重置翻页页码
          if (index == 1) {
            // Runs while the request is built, not when it completes.
            secCurrentPage = 0
          }
        }
      } ?: emptyList()
      //只用到前两个分类，若可变，需要调整
      val indexList = if (tempList.size > 2) tempList.subList(0, 2) else tempList
      if (indexList.isEmpty()) {
        // On the empty path the banners are still posted, and the flow emits false without any
        // course request.
        loopImages.postValue(homeIndex.banner_section ?: arrayListOf())
        courseList.postValue(mutableListOf())
        return@flatMap Single.just(false)
      }
      Single.zipArray({ courseListArray ->
        var secHasMore = false
        val myCourseList = mutableListOf<Pair<CourseSection, MutableList<SingleCourseInfo>>>()
        courseListArray.forEachIndexed { index, it ->
          if (it is CourseListPage) {
            // Results that are not a CourseListPage are skipped, so the next section still pairs
            // with its own index.
            sortedSections?.get(index)?.also { secInfo ->
              if (index == 1) {
                secCurrentPage = 1
                secHasMore = it.has_more
              }
              myCourseList.add(Pair(secInfo, it.courseList.toMutableList()))
            }
          }
        }
        // Banners and courses are posted together, only after all zipped requests succeed. If any
        // request fails, neither is posted.
        loopImages.postValue(myHomeIndex?.banner_section ?: arrayListOf())
        courseList.postValue(myCourseList)
        Thread.sleep(200);
        return@zipArray secHasMore
      }, *indexList.toTypedArray())
    }
    return singleObs.io2Main()
  }

  fun getSecondCourseList(categoryId: String): Single<Boolean> {
    // A counter of 0 means initData has not loaded the second section.
    if (secCurrentPage < 1) {
      return Single.error(Exception("you must call getSecondCourseList after initData"))
    }

    val courseService = (ARouter.getInstance().build("/course/CourseService").navigation()) as ICourseModule
    val singleObs = courseService.getCourseList(categoryId = categoryId, page = secCurrentPage + 1, limit = 20).flatMap {
      // The list is changed in place and the same object is reposted so observers refresh.
      courseList.value?.getOrNull(1)?.second?.apply {
        addAll(it.courseList)
        //通知页面刷新
        courseList.postValue(courseList.value)
      }
      // The counter advances even when there is no second pair to extend, so the next call asks
      // for the following page.
      secCurrentPage += 1
      Thread.sleep(200);
      Single.just(it.has_more)
    }
    return singleObs.io2Main()
  }
}
