/*
 * One tab in a MyTabHost: a label and a divider whose colours and font sizes for the checked and
 * unchecked states come from XML attributes. The checked property switches the label's colour and
 * size and shows or hides the divider.
 */
package com.nornelor.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.iterator

class MyTabItem(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private val mTextView: TextView
    private val mDividerView: View

    private var text = ""
    private var checkedTextSize = 18f
    private var uncheckedTextSize = 14f
    private var checkedColor = Color.parseColor("#FA6400")
    private var uncheckedColor = Color.parseColor("#666666")
    private var dividerColor = Color.parseColor("#FA6400")

    /**
     * The property's initializer sets the backing field directly and skips this setter, so the
     * styling first applies when init assigns false.
     */
    var checked = false
        set(value) {
            if (value) {
                mTextView.setTextColor(checkedColor)
                mTextView.textSize = checkedTextSize
                mDividerView.visibility = View.VISIBLE
            } else {
                mTextView.setTextColor(uncheckedColor)
                mTextView.textSize = uncheckedTextSize
                mDividerView.visibility = View.GONE
            }
            field = value
        }

    init {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.MyTabItem, 0, 0)
        text = typeArray.getString(R.styleable.MyTabItem_tabItem_text) ?: ""
        // The font sizes are plain floats that go to TextView.textSize, which reads them as sp;
        // the defaults are 18 when checked and 14 when not.
        checkedTextSize = typeArray.getFloat(R.styleable.MyTabItem_tabItem_checkedFontSize, checkedTextSize)
        uncheckedTextSize = typeArray.getFloat(R.styleable.MyTabItem_tabItem_uncheckedFontSize, uncheckedTextSize)
        checkedColor = typeArray.getColor(R.styleable.MyTabItem_tabItem_checkedColor, checkedColor)
        uncheckedColor = typeArray.getColor(R.styleable.MyTabItem_tabItem_uncheckedColor, uncheckedColor)
        dividerColor = typeArray.getColor(R.styleable.MyTabItem_tabItem_dividerColor, dividerColor)
        typeArray.recycle()

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val tabView = inflater.inflate(R.layout.w_my_tab_item, null, false) as RelativeLayout
        mTextView = tabView.findViewById(R.id.text)
        mDividerView = tabView.findViewById(R.id.divider)
        mDividerView.setBackgroundColor(dividerColor)


        // The inflated children move into this view, and each is removed from the temporary parent
        // before being added here. mTextView and mDividerView stay valid because they reference
        // the moved views.
        tabView.iterator().let {
            while (it.hasNext()) {
                val view = it.next()
                it.remove()
                addView(view)
            }
        }
        mTextView.text = text
        // Called only after both views are found, because the setter styles them.
        checked = false
    }
}
