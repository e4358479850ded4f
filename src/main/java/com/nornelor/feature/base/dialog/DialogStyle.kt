/*
 * Immutable dialog appearance settings with defaults; the default width is converted from 295 dp
 * to pixels on each construction, and colors are stored as parsed ints.
 */
package com.nornelor.feature.base.dialog

import android.graphics.Color
import com.blankj.utilcode.util.ConvertUtils

data class DialogStyle(
    /**
     * 背景宽度
     */
    val layoutWidthPx: Int = ConvertUtils.dp2px(295f),
    /**
     * 标题字号
     */
    val titleTextSizeSp: Float = 16f,
    /**
     * 标题字色
     */
    val titleTextColor: Int = Color.parseColor("#222222"),
    /**
     * 消息字号
     */
    val msgTextSizeSp: Float = 16f,
    /**
     * 消息字色
     */
    val msgTextColor: Int = Color.parseColor("#222222")
)
