package com.nornelor.feature.base.module.record

/**
 * Duration fields count 100 ms units, so e = 30 means 3 seconds.
 */
data class DetailContent(
        //虚拟速度
        var vt: Int = 0,
        //心率
        var t: Int = 0,
        //功率百分比
        var rp: Float = 0f,
        //功率
        var p: Int = 0,
        //速度
        var s: Int = 0,
        //卡路里 平板支撑有
        var d: Int = 0,
        //弹跳次数 抗阻有
        var re: Int = 0,
        //时长100毫秒
        var e: Int = 0,
        //重量
        var sp: Int = 0,
        //间隔时长100毫秒 平板支撑有
        var sr: Float = 0f,
        //质量改善时长
        var sc : Int = 0
) {
}
