/*
 * Accumulates bike samples into groups and recomputes every statistic from them on each read.
 * addDataItem is the only writer. It drops samples with a non-positive or backward elapsed time,
 * opens a new group when elapsed time falls back to 1 or less, and stamps each accepted sample's
 * mRealTime as the previous group's last mRealTime plus its own elapsed time. Cumulative readings
 * are summed from each group's last sample, while instantaneous readings come from the newest
 * sample.
 */
package com.nornelor.module.device.bike.viewmodel

import com.nornelor.ble.sdk.api.model.IndoorBikeData
import kotlin.math.roundToInt

/**
 * @Description 记录过程中及最终保存数据
 */
class BikeSummaryData {
    /**
     * Kept oldest first, and the last group is the one that receives new samples.
     */
    private val groups = mutableListOf<DataGroup>()

    val elapsedTime get() = flatten().lastOrNull()?.mRealTime ?: 0

    /**
     * A group's last mTotalDistance is its final cumulative value, so groups ending at 300 and 200
     * give 500.
     */
    val totalDistance get() = groups.sumBy {
        when {
            it.data.isNotEmpty() -> it.data[it.data.size - 1].mTotalDistance
            else -> 0
        }
    }

    fun flatten(): List<DataItem> = groups.flatMap { it.data }

    val resistanceLevel get() =
        flatten().let { if (it.isNotEmpty()) it[it.size - 1].mResistanceLevel else 0 }

    val avgSpeed get() = groups.fold(0f) { sum, it ->
        sum + if (it.data.isNotEmpty()) {
            it.data[it.data.size - 1].mTotalDistance.toFloat()
        } else {
            0f
        }
    }.let {
        // The summed distance is divided by the sample count minus one and multiplied by 3.6. For
        // example, 500 over 51 samples gives 500/50*3.6 = 36, and one sample or none gives 0.
        val times = flatten().size - 1
        (if (times > 0) it / times else 0f) * 3.6f
    }

    val avgResistance get() = flatten().let {
        // Mean resistance over every sample, rounded to the nearest int, or 0 when there are no
        // samples.
        if (it.isNotEmpty()) (it.sumBy { data -> data.mResistanceLevel }
            .toFloat() / it.size).roundToInt() else 0
    }

    val maxResistance get() = flatten().fold(0) { max, it ->
        if (max < it.mResistanceLevel) it.mResistanceLevel else max
    }

    val instantaneousSpeed: Float get() =
        flatten().let { if (it.isNotEmpty()) it[it.size - 1].mInstantaneousSpeed else 0f }

    val instantaneousPower: Int get() =
        flatten().let { if (it.isNotEmpty()) it[it.size - 1].mInstantaneousPower else 0 }

    val totalEnergy: Int get() = groups.sumBy {
        if (it.data.isNotEmpty()) it.data[it.data.size - 1].mTotalEnergy else 0
    }

    val energyPerMinute get() =
        flatten().let { if (it.isNotEmpty()) it[it.size - 1].mEnergyPerMinute else 0 }

    val energyPerHour get() =
        flatten().let { if (it.isNotEmpty()) it[it.size - 1].mEnergyPerHour else 0 }


    val instantaneousCadence: Float get() =
        flatten().let { if (it.isNotEmpty()) it[it.size - 1].mInstantaneousCadence else 0f }

    /**
     * Returns one of the following values:
     * - 1 Add success
     * - 2 speed zero
     * - 0 otherwise
     */
    fun addDataItem(data: DataItem): Int {
        var flag = 0
        val items = flatten()
        // 首条数据的实际时间大于1时，以起始数据替换
        if ((items.firstOrNull()?.mRealTime ?: 0) > 1) {
            groups.first().data[0] = DataItem(IndoorBikeData(mElapsedTime = 1, mRealTime = 1))
        }
        // This is -1 for an empty list, so the first positive sample goes through the append
        // branch.
        val lastElapsedTime = items.let { if (it.size > 0) it[it.size - 1].mElapsedTime else -1 }


        // 运动计时为0则直接丢弃
        if (data.mElapsedTime <= 0) return flag

        when {
            data.mElapsedTime < lastElapsedTime -> {
                // 判断是否为一次新的训练
                if (data.mElapsedTime <= 1) {
                    // 首次训练或读的是上一次的值
                    // 添加新组
                    val group = groups.lastOrNull()?.run {
                        if (isEmpty()) this else DataGroup().apply { groups.add(this) }
                    } ?: DataGroup().apply { groups.add(this) }
                    // After the add, index size-2 is the previous group, so a last mRealTime of
                    // 120 and an elapsed time of 1 give 121.
                    val lastUsefulTime = groups.getOrNull(groups.size - 2)?.data?.lastOrNull()?.mRealTime ?: 0
                    data.mRealTime = lastUsefulTime + data.mElapsedTime
                    group.data.add(data)
                    return 1
                }
                // 运动时间比上一次存储时间还少，表示数据不对 直接丢弃该条数据
                return 0
            }
            data.mElapsedTime > lastElapsedTime -> {
                // 正在运动
                val group = groups.lastOrNull() ?: DataGroup().apply { groups.add(this) }
                val lastUsefulTime = groups.getOrNull(groups.size - 2)?.data?.lastOrNull()?.mRealTime ?: 0
                data.mRealTime = lastUsefulTime + data.mElapsedTime
                group.data.add(data)
                return 1
            }
        }

        // Reached only when the elapsed time equals the last stored one, and this sample is not
        // stored. The result is 2 only if the last stored sample still had nonzero speed.
        if (data.mInstantaneousSpeed == 0f) {
            // 设备停止运动 判断是否当前组最后一个元素速度为0
            groups.lastOrNull()?.apply {
                this.data.lastOrNull()?.apply {
                    if (mInstantaneousSpeed != 0f) {
                        // 清空瞬时数据 其它数据保留
                        mInstantaneousSpeed = 0f
                        mInstantaneousCadence = 0f
                        mInstantaneousPower = 0
                        mMetabolicEquivalent = 0f
                        flag = 2 or flag
                    }
                }

            }
        }
        return flag

    }

}
