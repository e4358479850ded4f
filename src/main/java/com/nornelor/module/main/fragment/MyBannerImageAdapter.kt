/*
 * Banner adapter that shows each ImageJump as a rounded, center-cropped image. Holders are created
 * as ImageFilterView instances sized to fill the parent, and binding loads the item's first cover
 * URL.
 */
package com.nornelor.module.main.fragment

import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.blankj.utilcode.util.ConvertUtils
import com.nornelor.feature.base.displayCourseImage
import com.nornelor.feature.base.module.course.ImageJump
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.holder.BannerImageHolder

class MyBannerImageAdapter(mData: MutableList<ImageJump>?) :
    BannerAdapter<ImageJump, BannerImageHolder>(mData) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerImageHolder {
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        val view = ImageFilterView(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(-1, -1)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        // The corner radius is 10dp converted to pixels for the current screen density.
        view.setRound(ConvertUtils.dp2px(10f).toFloat())
        return BannerImageHolder(view)
    }

    override fun onBindView(
        holder: BannerImageHolder?,
        data: ImageJump,
        position: Int,
        size: Int
    ) {
        // A null holder skips loading, and an empty URL list passes an empty string to the loader.
        holder?.imageView?.displayCourseImage(data.cover_urls.urls.getOrNull(0) ?: "")
    }
}
