/*
 * Nested scroll view that reports every over-scroll to an optional listener after the normal
 * handling.
 */
package com.nornelor.feature.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class MScrollView : NestedScrollView {
    var mListener: MListener? = null

    constructor(context: Context, attrs: AttributeSet?):super(context, attrs){
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)

        // True only when the vertical scroll was clamped away from position 0; clamping at the top
        // reports false.
        mListener?.onMyScroll(scrollY!=0 && clampedY)
    }

    fun setMlistener(listener:MListener){
        this.mListener = listener
    }
}
