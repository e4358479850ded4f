/*
 * Course service located through ARouter; each call returns an RxJava Single with home, list or
 * detail data.
 */
package com.nornelor.feature.base.module.course

import com.alibaba.android.arouter.facade.template.IProvider
import io.reactivex.Single

interface ICourseModule: IProvider {
    fun getHomeIndex(playType: String ="1"):Single<HomeIndex>

    /**
     * The defaults request the first page with 20 items.
     */
    fun getCourseList(playType: String ="1", categoryId:String, page:Int = 1, limit:Int =20):Single<CourseListPage>
    fun getCourseDetail(playType: String ="1", courseId:String, isMulti :String ="0"):Single<SingleCourseInfo>

}
