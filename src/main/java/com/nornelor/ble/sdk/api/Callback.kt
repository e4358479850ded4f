package com.nornelor.ble.sdk.api

/**
 * 数据层回调出去的对象
 * @param RealDataType 实时数据类型，每一个设备都会不同
 * @param SettlementDataType 结算数据类型，每一个设备都会不同
 */
interface Callback<RealDataType, SettlementDataType> {

    /**
     * Both methods default to no-ops, so implementers override only what they need.
     */
    fun onRealData(data: RealDataType) {}

    fun onSettlementData(data: SettlementDataType) {}

}
