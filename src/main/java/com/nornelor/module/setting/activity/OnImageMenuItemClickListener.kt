package com.nornelor.module.setting.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nornelor.feature.base.widget.OnMenuItemClickListener

/**
 * The take-photo / album menu of AdviseFeedBackActivity: passes the tapped row on; returning false lets the menu close.
 */
class OnImageMenuItemClickListener(private val activity: AdviseFeedBackActivity) : OnMenuItemClickListener {
    override fun onMenuItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        activity.selectAvatar(position)
        return false
    }
}
