/*
 * A mutable holder for one integer resistance level value.
 */
package com.nornelor.ble.sdk.api.model

data class FitnessMachineStatus(
    var resistanceLevel: Int
)
