/*
 * Pairs each device type with its string code and parses codes back to types.
 */
package com.nornelor.module.motionrecord.repository.model

enum class DeviceType(val value:String) {
    ALL ("0"),//全部
    Skis ("1"),//雪橇机
    Bike("2")//动感单车
    ;

    companion object{
        /**
         * Any unrecognized code, "0" included, yields ALL.
         */
        fun parse(_value :String):DeviceType =
            when(_value){
                "1"-> Skis
                "2"-> Bike
                else-> ALL
            }
    }
}
