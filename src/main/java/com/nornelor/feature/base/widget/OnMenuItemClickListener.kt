/*
 * Callback for menu item clicks from a quick adapter, returning a Boolean result.
 */
package com.nornelor.feature.base.widget

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

interface OnMenuItemClickListener {
    fun onMenuItemClick(adapter: BaseQuickAdapter<*, *>, view : View,position :Int): Boolean
}
