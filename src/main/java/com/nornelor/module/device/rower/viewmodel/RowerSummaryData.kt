/*
 * Collects rower readings into groups and works out workout summary figures from them. addDataItem
 * is the only writer. It filters each reading and starts a new group when the elapsed time drops
 * back. It also records pause offsets on the group, subtracts them from the reading's totals and
 * sets running cross-group mReal values before appending. The summary properties read the groups
 * again on every access: they either sum each group's last total or take the newest item of the
 * flattened list, and they give 0 while nothing is stored.
 */
package com.nornelor.module.device.rower.viewmodel

import com.nornelor.ble.sdk.api.model.RowerData
import kotlin.math.roundToInt

class RowerSummaryData {

    /**
     * Groups are kept in the order they were added. An item's totals restart in each group and are
     * already reduced by that group's pause offsets. Its mReal fields carry on from the previous
     * group's last item.
     */
    private val groups = mutableListOf<DataGroup>()

    /**
     * mRealTime already includes the time of earlier groups, so only the newest item is read. The
     * result is 0 before any item is stored.
     */
    val elapsedTime: Int // 总时长
        get() = flatten().lastOrNull()?.mRealTime ?: 0

    //平铺
    fun flatten(): MutableList<DataItem> {
        // A new list is built on each call, in group order, so changing the list does not change
        // the groups. The items in it are the same objects the groups hold.
        val list = mutableListOf<DataItem>()
        groups.forEach {
            list.addAll(it.data)
        }
        return list
    }

    /**
     * Each group's distance restarts, so the total is the sum of every non-empty group's last
     * mTotalDistance. For example, groups ending at 800 and 350 give 1150. totalEnergy and
     * strokeCount below are summed the same way.
     */
    val totalDistance: Int // 总距离(m)
        get() {
            var totalDistance = 0
            groups.forEach {
                if (it.data.size > 0) {
                    totalDistance += it.data[it.data.size - 1].mTotalDistance
                }
            }
            return totalDistance
        }

    /**
     * This and the other single readings below come from the newest item across all groups, and
     * are 0 when nothing is stored.
     */
    val resistanceLevel: Int // 阻力级别
        get() = flatten().let { data ->
            if (data.size > 0) {
                data[data.size - 1].mResistanceLevel
            } else {
                0
            }
        }


    /**
     * Each group's last distance is summed, divided by the stored item count minus one, and then
     * multiplied by 3.6 (m/s to km/h). For example, 500 m over 11 items gives 500 / 10 * 3.6 =
     * 180. With one item or none the result is 0.
     */
    val avgSpeed: Float // 平均速度
        get() {
            var distance = 0f
            groups.forEach {
                if (it.data.size > 0) {
                    distance += it.data[it.data.size - 1].mTotalDistance.toFloat()
                }
            }
            val totalTime = flatten().size - 1

            var result = if (totalTime > 0) {
                distance / totalTime
            } else 0f

            return (result * 3.6f)
        }

    val avgResistance: Int // 平均阻力(个)
        get() = flatten().let { data ->
            val totalResistanceLevel = data.sumBy { it.mResistanceLevel }
            // Takes the mean level of all items and rounds it to the nearest integer. For example,
            // 3, 4 and 4 give 11 / 3 = 3.67, which rounds to 4.
            if (data.size > 0) (totalResistanceLevel.toFloat() / data.size).roundToInt() else 0
        }

    val maxResistance: Int // 最大阻力(个)
        get() {
            var maxResis = 0
            flatten().forEach {
                if (maxResis < it.mResistanceLevel)
                    maxResis = it.mResistanceLevel
            }
            return maxResis
        }

    val instantaneousPace: Int // 瞬时配速 单位：秒/500米
        get() = flatten().let { data ->
            if (data.size > 0) {
                data[data.size - 1].mInstantaneousPace
            } else {
                0
            }
        }

    val instantaneousPower: Int  //瞬时功率 单位：瓦特
        get() = flatten().let { data ->
            if (data.size > 0) {
                data[data.size - 1].mInstantaneousPower
            } else {
                0
            }
        }

    val totalEnergy: Int//总能量
        get() {
            var total = 0
            groups.forEach {
                if (it.data.size > 0) {
                    total += it.data[it.data.size - 1].mTotalEnergy
                }
            }
            return total
        }

    val energyPerMinute: Int // 每分钟能量 单位：卡路里/分钟
        get() = flatten().let { data ->
            if (data.size > 0) {
                data[data.size - 1].mEnergyPerMinute
            } else {
                0
            }
        }

    val energyPerHour: Int // 每小时能量  单位：卡路里/小时
        get() = flatten().let { data ->
            if (data.size > 0) {
                data[data.size - 1].mEnergyPerHour
            } else {
                0
            }
        }

    val strokeRate: Float // 划频 单位：次/分钟
        get() = flatten().let {
            if (it.size > 0) {
                it[it.size - 1].mStrokeRate
            } else {
                0f
            }
        }

    val strokeCount: Int // 划次
        get() {
            var total = 0
            groups.forEach {
                if (it.data.size > 0) {
                    total += it.data[it.data.size - 1].mStrokeCount
                }
            }
            return total
        }
/**
 *  返回0 表示未添加数据
 *        1 表示添加了一条数据
 *        2 表示更新了上一条数据
 *        */
    fun addDataItem(data: DataItem, isPause: Boolean): Int {
        val flatten = flatten()
        val firstTime = flatten.firstOrNull()
        // The check is on mRealTime and runs on every call. The replacement goes into the first
        // group's slot 0, not into the snapshot taken above.
        if (firstTime != null && firstTime.mRealTime > 1) {//首条记录大于一秒时，替换为默认记录
            groups.first().data[0] = DataItem(RowerData(0f, 0, 0f, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0f, 1, 1))
        }

        // A last group still empty (a new session begun while paused) compares against nothing.
        val lastTime = if (flatten.size > 0 && groups.last().data.size > 0)
            flatten[flatten.size - 1].mElapsedTime
        else
            -1
        if (data.mResistanceLevel <= 0) {//过滤：阻力异常的数据
            return 0
        }
        if (data.mElapsedTime <= 0) {  //读秒阶段不计入后续数据
            return 0
        }
        // Readings at 0 or below were already dropped, so only a drop back to an elapsed time of
        // at most 1 reaches the group switch. While lastTime is -1, none of these time branches
        // apply.
        if (data.mElapsedTime < lastTime && 1 < data.mElapsedTime) {//时间回退且大于一秒的数据，直接丢
            return 0
        }
        if (data.mElapsedTime < lastTime) {  //时间回退：切组
            var currGroup = groups.lastOrNull()
            // An empty last group, left by a pause right after a switch, is reused instead of
            // adding a second empty one.
            if (currGroup == null || !currGroup.isEmpty()) {
                currGroup = DataGroup()
                groups.add(currGroup)
            }
            // If paused at the switch, the reading's raw totals become the group's offsets, so
            // later readings count from this point. Nothing is stored.
            if (isPause) {
                val lastItem = currGroup.data.lastOrNull()
                currGroup.distanceMinus = data.mTotalDistance
                currGroup.energyMinus = data.mTotalEnergy
                currGroup.strokeCountMinus = data.mStrokeCount
                return 0
            }
            // 计算总能量, 总距离, 总划次
            // 1. 减去本组记录的累计值
            //      累计在:group.distanceMinus, group.energyMinus, group.strokeCountMinus
            //      公式: data.mTotalDistance -= group.distanceMinus，结果为负时累计值清零
            // 2. 生成mReal字段值
            //      累计在:上一组.data.mRealTime,  mRealTotalDistance, mRealTotalEnergy, mRealStrokeCount
            //      公式：data.mRealTotalDistance = 上一组[最后一条].mRealTotalDistance  + data.mTotalDistance
            val restDistance = data.mTotalDistance - currGroup.distanceMinus
            // For example, distanceMinus 120 and a reading of 150 store 30. A reading of 100 keeps
            // 100 and clears the offset, so later readings are no longer reduced.
            if (restDistance >= 0) {
                data.mTotalDistance = restDistance
            } else {
                currGroup.distanceMinus = 0
            }
            val restEnergy = data.mTotalEnergy - currGroup.energyMinus
            if (restEnergy >= 0) {
                data.mTotalEnergy = restEnergy
            } else {
                currGroup.energyMinus = 0
            }
            val restStrokeCount = data.mStrokeCount - currGroup.strokeCountMinus
            if (restStrokeCount >= 0) {
                data.mStrokeCount = restStrokeCount
            } else {
                currGroup.strokeCountMinus = 0
            }

            //计算 real 字段值
            val lastGroup = groups.getOrNull(groups.size - 2)
            val lastRT = lastGroup?.data?.lastOrNull()?.mRealTime ?: 0
            val lastRTT = lastGroup?.data?.lastOrNull()?.mRealTotalDistance ?: 0
            val lastRTE = lastGroup?.data?.lastOrNull()?.mRealTotalEnergy ?: 0
            val lastRSS = lastGroup?.data?.lastOrNull()?.mRealStrokeCount ?: 0

            data.mRealTime = lastRT + data.mElapsedTime
            data.mRealTotalDistance = lastRTT + data.mTotalDistance
            data.mRealTotalEnergy = lastRTE + data.mTotalEnergy
            data.mRealStrokeCount = lastRSS + data.mStrokeCount

            currGroup.data.add(data)
            return 1
        }

        if (data.mElapsedTime <= lastTime) {  //时间未增加：瞬时配速为0时，清零上一条的瞬时数据
            if (data.mInstantaneousPace == 0) {
                // This point is reached only when the elapsed time equals the last one. The newest
                // stored item is changed in place, and 2 is returned only if its pace was not 0;
                // otherwise the result is 0.
                val mResult = groups.lastOrNull()
                    ?.data?.lastOrNull()
                    ?.let {
                        // 瞬时速度数据改零
                        if (it.mInstantaneousPace != 0) {
                            it.mInstantaneousPace = 0
                            it.mStrokeRate = 0f
                            it.mInstantaneousPower = 0
                            it.mMetabolicEquivalent = 0f
                            2
                        } else {
                            0
                        }
                    }
                    ?: return 0
                return mResult
            } else {
                return 0
            }
        }

        // running
        var group = groups.lastOrNull()
        // This point is reached when the elapsed time has grown or nothing usable is stored yet
        // (lastTime -1). The first reading creates the first group.
        if (group == null) {
            group = DataGroup()
            groups.add(group)
        }
        if (isPause) { //stop
            val lastItem = group.data.lastOrNull()
            // The offset becomes the raw total minus the last stored total, which already has the
            // earlier offset taken off. For example, a stored 500 and a paused reading of 520 give
            // 20, so a later 600 is stored as 580. With no stored item, the whole raw total
            // becomes the offset.
            group.distanceMinus = data.mTotalDistance - (lastItem?.mTotalDistance ?: 0)
            group.energyMinus = data.mTotalEnergy - (lastItem?.mTotalEnergy ?: 0)
            group.strokeCountMinus = data.mStrokeCount - (lastItem?.mStrokeCount ?: 0)
            return 0
        }

        //计算 mTotalDistance,  mTotalEnergy, mStrokeCount：减去暂停期间的累计值
        data.mTotalDistance = data.mTotalDistance - (group.distanceMinus)
        data.mTotalEnergy = data.mTotalEnergy - (group.energyMinus)
        data.mStrokeCount = data.mStrokeCount - (group.strokeCountMinus)

        //计算 real 字段值
        val lastGroup = groups.getOrNull(groups.size - 2)
        val lastRT = lastGroup?.data?.lastOrNull()?.mRealTime ?: 0
        val lastRTT = lastGroup?.data?.lastOrNull()?.mRealTotalDistance ?: 0
        val lastRTE = lastGroup?.data?.lastOrNull()?.mRealTotalEnergy ?: 0
        val lastRSS = lastGroup?.data?.lastOrNull()?.mRealStrokeCount ?: 0

        data.mRealTime = lastRT + data.mElapsedTime
        data.mRealTotalDistance = lastRTT + data.mTotalDistance
        data.mRealTotalEnergy = lastRTE + data.mTotalEnergy
        data.mRealStrokeCount = lastRSS + data.mStrokeCount

        group.data.add(data)
        return 1
    }
}
