/*
 * Maps statistic time ranges to the string codes they carry and parses codes back.
 */
package com.nornelor.module.motionrecord.repository.model

enum class StatTimeType(val value: String) {
    Daily("4"),
    Weekly("3"),
    Monthly("2"),
    Yearly("1"),
    ALL("0");

    companion object {

        /**
         * Any string other than "1" to "4" maps to ALL, including "0" and unknown values, so
         * parsing never fails.
         */
        fun parse(_value: String): StatTimeType {

            return when (_value) {
                "1" -> Yearly
                "2" -> Monthly
                "3" -> Weekly
                "4" -> Daily
                else -> ALL
            }
        }
    }
}
