package com.nornelor.module.device.elliptic.viewmodel

/**
 * Readings of one cross-trainer workout. They are split into groups: a new group starts when the
 * machine's elapsed time goes back to 1, and its running totals restart from zero. Distance and
 * energy counted while the workout is paused are kept in the group's minus counters and left out.
 */
class EllipticSummaryData {

    private val groups = mutableListOf<DataGroup>()

    fun flatten(): List<DataItem> = groups.flatMap { it.data }

    val elapsedTime: Int
        get() = flatten().lastOrNull()?.mRealTime ?: 0

    val totalDistance: Int
        get() = groups.sumOf { it.data.lastOrNull()?.mTotalDistance ?: 0 }

    val totalEnergy: Int
        get() = groups.sumOf { it.data.lastOrNull()?.mTotalEnergy ?: 0 }

    val instantaneousCadence: Int
        get() = flatten().lastOrNull()?.mInstantaneousCadence ?: 0

    /**
     * Returns 0 when nothing was added, 1 when the item was added, 2 when the last item's
     * instantaneous values were cleared (the machine stopped).
     */
    fun addDataItem(data: DataItem, isPause: Boolean): Int {
        val last = groups.lastOrNull()?.data?.lastOrNull()
        val lastTime = last?.mElapsedTime ?: -1
        if (data.mElapsedTime <= 0) return 0
        val group: DataGroup
        when {
            data.mElapsedTime < lastTime -> {
                // A new session on the machine; an older value read late is dropped.
                if (data.mElapsedTime > 1) return 0
                group = groups.last().takeIf { it.data.isEmpty() } ?: DataGroup().also { groups.add(it) }
                if (isPause) {
                    group.distanceMinus = data.mTotalDistance
                    group.energyMinus = data.mTotalEnergy
                    return 0
                }
            }
            data.mElapsedTime == lastTime -> {
                if (data.mInstantaneousCadence != 0 || last!!.mInstantaneousCadence == 0) return 0
                last.mInstantaneousSpeed = 0f
                last.mInstantaneousCadence = 0
                last.mInstantaneousPower = 0
                last.mMetabolicEquivalent = 0f
                return 2
            }
            else -> {
                group = groups.lastOrNull() ?: DataGroup().also { groups.add(it) }
                if (isPause) {
                    val lastItem = group.data.lastOrNull()
                    group.distanceMinus = data.mTotalDistance - (lastItem?.mTotalDistance ?: 0)
                    group.energyMinus = data.mTotalEnergy - (lastItem?.mTotalEnergy ?: 0)
                    return 0
                }
            }
        }
        data.mTotalDistance -= group.distanceMinus
        data.mTotalEnergy -= group.energyMinus
        data.mRealTime = (groups.getOrNull(groups.size - 2)?.data?.lastOrNull()?.mRealTime ?: 0) + data.mElapsedTime
        group.data.add(data)
        return 1
    }
}
