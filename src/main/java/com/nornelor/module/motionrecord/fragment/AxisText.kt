package com.nornelor.module.motionrecord.fragment

/**
 * 坐标轴各点标识
 */
data class AxisText(val label1: String, val label2: String)
