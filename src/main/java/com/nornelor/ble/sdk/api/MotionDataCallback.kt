/*
 * Gathers BLE notify packets into one DataType object through an IFTMSParser, and delivers the
 * object once the parser reports that it is complete.
 */
package com.nornelor.ble.sdk.api

import com.nornelor.ble.sdk.api.model.IFTMSParser

abstract class MotionDataCallback<DataType, out ParseType : IFTMSParser<DataType>>(
    key: String,
    private val dataClazz: Class<DataType>,
    parseClazz: Class<ParseType>
) :
    BleNotifyCallback(key) {

    private val mParser = parseClazz.newInstance()

    private var mData: DataType? = null

    abstract fun onRealData(data: DataType)

    override fun onCharacteristicChanged(data: ByteArray) {
        // When nothing is pending, a new object is made by reflection, which needs a no-arg
        // constructor.
        this.mData ?: kotlin.run {
            this.mData = dataClazz.newInstance()
        }
        this.mData?.let { itData ->
            if (this.mParser.parseNotifyData(data, itData)) {
                onRealData(itData)
                // Cleared so that the next packet starts a new object; while the parser returns
                // false, the partial object keeps filling.
                this.mData = null
            }
        }
    }
}
