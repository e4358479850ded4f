/*
 * Image view that shows the checkImage or uncheckImage resource according to isChecked; a missing
 * resource (id 0) leaves the current image in place.
 */
package com.nornelor.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class CheckBoxView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private val checkImage: Int
    private val uncheckImage: Int

    var isChecked = false
        set(value) {
            if (value) {
                if (checkImage > 0) setImageResource(checkImage)
            } else {
                if (uncheckImage > 0) setImageResource(uncheckImage)
            }
            field = value
        }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxView)
        // The setter runs here while checkImage and uncheckImage still hold 0, so it sets no
        // image; the block below applies the image once both ids are read.
        isChecked = array.getBoolean(R.styleable.CheckBoxView_checked, false)
        checkImage = array.getResourceId(R.styleable.CheckBoxView_checkImage, 0)
        uncheckImage = array.getResourceId(R.styleable.CheckBoxView_uncheckImage, 0)

        if (isChecked) {
            if (checkImage > 0) setImageResource(checkImage)
        } else {
            if (uncheckImage > 0) setImageResource(uncheckImage)
        }
        array.recycle()
    }
}
