package com.nornelor.feature.base.module.record

/**
 * The machine a record belongs to, as the server's play_type codes it; ALL asks for every machine.
 */
enum class PlayType(val value: String) {
    ALL("0"),
    Skis("1"),
    Bike("2"),
    Elliptic("3"),
    Rower("4");

    companion object {
        /**
         * An unknown code, even empty, yields ALL.
         */
        fun parse(value: String): PlayType = values().firstOrNull { it.value == value } ?: ALL
    }
}
