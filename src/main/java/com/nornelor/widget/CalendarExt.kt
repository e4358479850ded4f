package com.nornelor.widget

import java.util.Calendar

// Copies the time of day from [day] so that only the dates are compared
fun Calendar.afterDay(day: Calendar): Boolean {
    // Overwrites the receiver's time fields. The same day returns false.
    this.set(Calendar.HOUR_OF_DAY, day.get(Calendar.HOUR_OF_DAY))
    this.set(Calendar.MINUTE, day.get(Calendar.MINUTE))
    this.set(Calendar.SECOND, day.get(Calendar.SECOND))
    this.set(Calendar.MILLISECOND, day.get(Calendar.MILLISECOND))
    return this.after(day)
}
