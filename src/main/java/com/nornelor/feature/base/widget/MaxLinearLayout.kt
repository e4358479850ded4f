/*
 * Linear layout that caps its measured width and height at sizes read from layout attributes. It
 * reuses the MaxWidthLinearLayout attribute set. Each measure pass rewrites the incoming specs
 * before LinearLayout measures, so the children also see the capped bounds.
 */
package com.nornelor.feature.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.nornelor.feature.base.R

class MaxLinearLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val maxWidth: Int
    private val maxHeight: Int

    init {
        // A missing attribute reads as 0, which turns off the cap for that axis.
        context.obtainStyledAttributes(attrs, R.styleable.MaxWidthLinearLayout).let {
            maxWidth = it.getDimensionPixelSize(R.styleable.MaxWidthLinearLayout_maxWidth, 0)
            maxHeight = it.getDimensionPixelSize(R.styleable.MaxWidthLinearLayout_maxHeight, 0)
            // The typed array is recycled only after both reads are done.
            it.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(getMaxMeasureSpec(widthMeasureSpec, maxWidth),
                getMaxMeasureSpec(heightMeasureSpec, maxHeight))
    }

    private fun getMaxMeasureSpec(measureSpec: Int, value: Int): Int {
        var measureSpec = measureSpec
        // A spec changes only when a positive cap is below the offered size; for example, a cap of
        // 300 turns AT_MOST 500 into AT_MOST 300.
        if (value > 0 && MeasureSpec.getSize(measureSpec) > value) {
            measureSpec = if (MeasureSpec.getMode(measureSpec) == MeasureSpec.AT_MOST) {
                MeasureSpec.makeMeasureSpec(value, MeasureSpec.AT_MOST)
            } else {
                // EXACTLY and UNSPECIFIED specs above the cap both become EXACTLY at the cap.
                MeasureSpec.makeMeasureSpec(value, MeasureSpec.EXACTLY)
            }
        }
        return measureSpec
    }
}
