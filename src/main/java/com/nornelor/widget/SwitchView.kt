/*
 * An image view used as an on/off toggle. Setting checked swaps between the on and off drawables,
 * the starting state comes from the fedswitch XML attribute, and each click flips the state and
 * then reports it.
 */
package com.nornelor.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class SwitchView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageView(context, attrs) {

    var checked = false
        set(value) {
            field = value
            setImageResource(if (value) R.drawable.w_ic_switch_on else R.drawable.w_ic_switch_off)
        }
    private lateinit var mListener: OnCheckChangedListener

    init {
        context.obtainStyledAttributes(attrs, R.styleable.SwitchView).also {
            checked = it.getBoolean(R.styleable.SwitchView_fedswitch, false)
            it.recycle()
        }

        this.setOnClickListener {
            checked = !checked
            // Clicks made before a listener is registered still toggle the image but notify
            // nobody.
            if (::mListener.isInitialized) {
                mListener.onChange(checked)
            }
        }
    }

    fun setOnCheckChangedListener(listener: OnCheckChangedListener) {
        this.mListener = listener
    }
}
