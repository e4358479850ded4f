/*
 * Couples a mask bit and an octet count with a parser that decodes bytes into DataType.
 */
package com.nornelor.ble.sdk.api.model

abstract class AbsMask<DataType> constructor(mask : Int, octet : Int) {
    public val mask = mask;
    public val octet = octet;

    abstract fun parseToIndoorBike(data : ByteArray, result : DataType)
}
