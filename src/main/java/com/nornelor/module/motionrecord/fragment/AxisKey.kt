/*
 * Pairs a string key with a start and end date.
 */
package com.nornelor.module.motionrecord.fragment

import java.util.Date

class AxisKey(val key: String, val startDate: Date, val endDate: Date)
