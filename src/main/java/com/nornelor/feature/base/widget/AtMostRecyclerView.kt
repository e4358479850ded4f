package com.nornelor.feature.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class AtMostRecyclerView: RecyclerView {
    constructor(context: Context, attrs: AttributeSet?) :super(context, attrs)

    // Measure height against a large AT_MOST bound so every row is laid out inside a scrolling parent
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2,
                MeasureSpec.AT_MOST
        ))
    }
}
