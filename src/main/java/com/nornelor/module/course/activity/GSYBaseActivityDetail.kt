package com.nornelor.module.course.activity

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.shuyu.gsyvideoplayer.AbsVideoAllCallBack
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * Base of a screen with a detail video player. initVideoBuilderMode applies the subclass's options
 * to its player; the player's prepare sets isPlay and its end reaches onAutoComplete. With
 * getDetailOrientationRotateAuto the screen turns with the device until orientationUtils is
 * released.
 */
abstract class GSYBaseActivityDetail<T : ViewBinding, V : StandardGSYVideoPlayer> : BaseViewBindingActivity<T>() {
    protected var isPlay = false
    protected var orientationUtils: OrientationUtils? = null

    private val mVideoCallBack = object : AbsVideoAllCallBack() {
        override fun onPrepared(url: String?, vararg objects: Any?) {
            isPlay = true
        }

        override fun onAutoComplete(url: String?, vararg objects: Any) {
            this@GSYBaseActivityDetail.onAutoComplete(url, *objects)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getDetailOrientationRotateAuto()) orientationUtils = OrientationUtils(this)
    }

    fun initVideoBuilderMode() {
        getGSYVideoOptionBuilder().setVideoAllCallBack(mVideoCallBack).build(getGSYVideoPlayer())
    }

    open fun getDetailOrientationRotateAuto(): Boolean = false

    open fun onAutoComplete(url: String?, vararg objects: Any) {
    }

    abstract fun clickForFullScreen()

    abstract fun getGSYVideoPlayer(): V

    abstract fun getGSYVideoOptionBuilder(): GSYVideoOptionBuilder
}
