/*
 * Single-selection tab strip. Every child added becomes clickable and selects its own index.
 * setChecked styles the matching child as checked and all the others as unchecked, then tells the
 * listener.
 */
package com.nornelor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.flexbox.FlexboxLayout

class MyTabHost(context: Context, attrs: AttributeSet?) : FlexboxLayout(context, attrs) {

    private var checkedIndex: Int = -1
    private var mListener: CheckedChangeListener? = null

    /**
     * Each child must be a MyTabItem. A click on a tab that is already checked is ignored.
     */
    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.setOnClickListener {
            val tabItem = child as MyTabItem
            val index = indexOfChild(tabItem)
            if (!tabItem.checked) {
                setChecked(index)
            }
        }
    }

    /**
     * Re-selecting the current index returns without notifying anyone. Calling this from code also
     * fires the listener. An index outside the children leaves every tab unchecked.
     */
    fun setChecked(checkedIndex: Int) {
        if (checkedIndex == this.checkedIndex) {
            return
        }
        this.checkedIndex = checkedIndex
        childCount.let {
            if (it > 0) {
                var i = 0
                // i is incremented when the child is fetched, so i - 1 is that child's index. With
                // 3 children and index 1, the children become false, true, false.
                while (true) {
                    val child = getChildAt(i++) as MyTabItem
                    child.checked = checkedIndex == i - 1
                    if (i >= it) {
                        break
                    }
                }
            }
        }
        mListener?.onChecked(checkedIndex)
    }

    fun setCheckedChangeListener(listener: CheckedChangeListener) {
        mListener = listener
    }
}
