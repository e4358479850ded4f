/*
 * Text view that shows a checked or unchecked end drawable and flips that state on each click,
 * starting from the checkTv_checked attribute.
 */
package com.nornelor.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CheckBoxTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    var checked = false
        set(value) {
            // Each assignment, including the one in init, swaps the right compound drawable and
            // clears the other three sides.
            field = value
            if (value) {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.w_ic_checked, 0)
            } else {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.w_ic_unchecked, 0)
            }
        }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxTextView)
        checked = array.getBoolean(R.styleable.CheckBoxTextView_checkTv_checked, false)
        array.recycle()

        // A later setOnClickListener call on this view replaces this toggle.
        setOnClickListener {
            checked = !checked
        }
    }
}
