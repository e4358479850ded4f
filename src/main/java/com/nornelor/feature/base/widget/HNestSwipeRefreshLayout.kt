/*
 * Swipe-refresh container that declines to intercept a gesture unless the movement is more
 * vertical than horizontal, so horizontally scrolling children keep it.
 */
package com.nornelor.feature.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class HNestSwipeRefreshLayout : SwipeRefreshLayout {
	private var downX = 0f
	private var downY = 0f

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
	}


	override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
		// The superclass runs first on every event so its gesture tracking stays current, even
		// when its answer is discarded.
		val s = super.onInterceptTouchEvent(ev)
		when (ev?.action) {
			MotionEvent.ACTION_DOWN ->{
				downX = ev.rawX
				downY = ev.rawY
			}
			MotionEvent.ACTION_MOVE ->{
				val dy  = Math.abs(ev.rawY - downY) - Math.abs(ev.rawX - downX)
				// Only a mostly vertical move returns the superclass result; horizontal moves,
				// ties and other actions return false.
				if( dy > 0) return s
			}
			else ->{}
		}
		return false
	}
}
