/*
 * A SwipeRefreshLayout that lets mostly horizontal drags pass to its children. It intercepts only
 * when the parent's own check says yes and the vertical movement is larger than the horizontal
 * one.
 */
package com.nornelor.module.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

class HNestSwipeRefreshLayout(
    context: Context,
    attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {

    /**
     * Raw screen coordinates of the last ACTION_DOWN, used as the origin for the move deltas.
     */
    private var downX: Float = 0f
    private var downY: Float = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        var intercept = super.onInterceptTouchEvent(ev)
        if (ev == null) return false
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
                intercept = false
            }
            MotionEvent.ACTION_MOVE -> {
                val moveY = ev.rawY - downY
                val moveX = ev.rawX - downX

                // Example: dx 30 and dy 10 give 10 - 30 < 0, so the child keeps the gesture. Equal
                // movement also passes through.
                if (abs(moveY) - abs(moveX) <= 0) {
                    //不拦截
                    intercept = false
                }
            }
            else -> intercept = false
        }
        return intercept
    }

}
