/*
 * Navigation click callbacks with empty defaults, so implementers override only what they need.
 */
package com.nornelor.feature.base.widget

import android.view.View

interface OnNavClickListener {
    fun onRightNavClicked(view : View){}
    fun onBackNavClicked(){}
}
