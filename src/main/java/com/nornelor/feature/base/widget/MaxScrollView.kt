/*
 * Scroll view whose own measured width and height are capped by sizes from its layout attributes.
 * The capped specs are passed to the ScrollView measure, so a long child scrolls inside the capped
 * box instead of growing the view.
 */
package com.nornelor.feature.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.nornelor.feature.base.R

class MaxScrollView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : ScrollView(context, attrs, defStyleAttr, defStyleRes) {

    private val maxWidth: Int
    private val maxHeight: Int

    init {
        // An absent attribute reads as 0, which leaves that axis uncapped.
        context.obtainStyledAttributes(attrs, R.styleable.MaxScrollView).let {
            maxWidth = it.getDimensionPixelSize(R.styleable.MaxScrollView_maxWidth, 0)
            maxHeight = it.getDimensionPixelSize(R.styleable.MaxScrollView_maxHeight, 0)
            it.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(getMaxMeasureSpec(widthMeasureSpec, maxWidth),
                getMaxMeasureSpec(heightMeasureSpec, maxHeight))
    }

    private fun getMaxMeasureSpec(measureSpec: Int, value: Int): Int {
        var measureSpec = measureSpec
        // A spec is left as it is when there is no cap or the offered size already fits; for
        // example, cap 400 with EXACTLY 350 is unchanged.
        if (value > 0 && MeasureSpec.getSize(measureSpec) > value) {
            measureSpec = if (MeasureSpec.getMode(measureSpec) == MeasureSpec.AT_MOST) {
                MeasureSpec.makeMeasureSpec(value, MeasureSpec.AT_MOST)
            } else {
                // Any mode other than AT_MOST is forced to EXACTLY at the cap, so EXACTLY 600 with
                // cap 400 becomes EXACTLY 400.
                MeasureSpec.makeMeasureSpec(value, MeasureSpec.EXACTLY)
            }
        }
        return measureSpec
    }
}
