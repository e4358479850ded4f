/*
 * Keeps a process-wide list of registered activities so finishAll can call finish on each one
 * still in the list.
 */
package com.nornelor.feature.base.activity

import android.app.Activity

object ActivityManager {
    private val activityList = ArrayList<Activity>()
    fun add(activity: Activity) {
        activityList.add(activity)
    }

    fun remove(activity: Activity) {
        activityList.remove(activity)
    }

    fun finishAll() {
        for (activity in activityList) {
            activity.finish()
        }
    }
}
