/*
 * Callback interface receiving a Date together with an Int count of days.
 */
package com.nornelor.widget

import java.util.Date

interface DateRangeChangedListener {
    fun onChange(date: Date, days: Int)
}
