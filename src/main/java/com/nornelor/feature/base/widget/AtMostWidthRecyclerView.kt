package com.nornelor.feature.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class AtMostWidthRecyclerView: RecyclerView {
    constructor(context: Context, attrs: AttributeSet?) :super(context, attrs)

    // Measure width against a large AT_MOST bound so the list wraps its content width
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Int.MAX_VALUE shr 2 fits the spec's 30-bit size field, leaving mode bits intact; the
        // parent's width spec is ignored.
        super.onMeasure(MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2,
                MeasureSpec.AT_MOST
        ), heightSpec)
    }
}
