/*
 * Linear layout that limits its measured width and height to maximums given as layout attributes.
 * Both measure specs are reduced before LinearLayout measures its children, so the cap flows down
 * to the children. A zero or missing attribute leaves that axis unbounded.
 */
package com.nornelor.feature.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.nornelor.feature.base.R

class MaxWidthLinearLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val maxWidth: Int
    private val maxHeight: Int

    init {
        context.obtainStyledAttributes(attrs, R.styleable.MaxWidthLinearLayout).let {
            // The default of 0 means no width cap.
            maxWidth = it.getDimensionPixelSize(R.styleable.MaxWidthLinearLayout_maxWidth, 0)
            maxHeight = it.getDimensionPixelSize(R.styleable.MaxWidthLinearLayout_maxHeight, 0)
            // The typed array is recycled once both dimensions have been read, and it is not used
            // again.
            it.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
                getMaxMeasureSpec(widthMeasureSpec, maxWidth),
                getMaxMeasureSpec(heightMeasureSpec, maxHeight)
        )
    }

    private fun getMaxMeasureSpec(measureSpec: Int, value: Int): Int {
        var measureSpec = measureSpec
        // The spec is rewritten only when a cap is set and the offered size exceeds it; for
        // example, cap 200 against AT_MOST 180 is unchanged.
        if (value > 0 && MeasureSpec.getSize(measureSpec) > value) {
            measureSpec = if (MeasureSpec.getMode(measureSpec) == MeasureSpec.AT_MOST) {
                MeasureSpec.makeMeasureSpec(value, MeasureSpec.AT_MOST)
            } else {
                // Non-AT_MOST specs become EXACTLY at the cap, so a larger UNSPECIFIED spec also
                // becomes a fixed size.
                MeasureSpec.makeMeasureSpec(value, MeasureSpec.EXACTLY)
            }
        }
        return measureSpec
    }
}
