/*
 * Sizes the view to the video's configured aspect ratio, scaled until it covers the whole screen,
 * ignoring the parent's measure specs.
 */
package com.nornelor.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView
import com.blankj.utilcode.util.ScreenUtils
import kotlin.math.roundToInt

/**
 * 当VideoView宽高固定时，视频会按原比例伸缩并补充黑边而不拉伸充满
 * 这里修改宽高为需要的比例，视频会被拉伸充满
 */
class CustomeVideoView(context: Context?, attrs: AttributeSet?) : VideoView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()
        val videoWidth = resources.getInteger(R.integer.video_width).toFloat()
        val videoHeight = resources.getInteger(R.integer.video_height).toFloat()
        // The larger scale factor wins, so one side overflows: screen 1080x2340 with video
        // 1920x1080 gives max(0.5625, 2.1667) and measures 4160x2340.
        val time = maxOf(width / videoWidth, height / videoHeight)
        val resultW = videoWidth * time
        val resultH = videoHeight * time
        setMeasuredDimension(resultW.roundToInt(), resultH.roundToInt())
    }
}
