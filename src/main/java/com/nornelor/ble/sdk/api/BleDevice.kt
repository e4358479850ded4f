/*
 * Pairs each exercise machine with a play-type code and resolves a constant from either its enum
 * name or that code, throwing IllegalArgumentException on no match.
 */
package com.nornelor.ble.sdk.api

enum class BleDevice(val playType: String) {

    SLIDE("1"),

    BIKE("2"),

    Elliptic("3"),

    Rower("4");

    companion object {

        /**
         * Names match exactly, so "Bike" or "ELLIPTIC" throws.
         */
        fun parse(name: String): BleDevice = when (name) {
            BIKE.name -> BIKE
            Elliptic.name -> Elliptic
            Rower.name -> Rower
            SLIDE.name -> SLIDE
            else -> throw IllegalArgumentException("illegal argument name=$name")
        }

        fun parsePlayType(playType: String): BleDevice = when (playType) {
            "1" -> SLIDE
            "2" -> BIKE
            "3" -> Elliptic
            "4" -> Rower
            else -> throw IllegalArgumentException("illegal argument playType=$playType")
        }
    }
}
