/*
 * Holds the fixed UUIDs that callers pass, as a service and characteristic pair, to the GATT
 * helpers; nothing here is computed or changed at runtime.
 */
package com.nornelor.ble.sdk

import java.util.UUID

/**
 * GATT services and characteristics of the fitness machines: the Bluetooth SIG Fitness Machine
 * and Device Information services, the machine's heartbeat service and the Telink OTA service.
 */
object FitnessUUID {
    /**
     * Each UUID of the form 0000xxxx-0000-1000-8000-00805f9b34fb is a 16-bit assigned number
     * expanded with the Bluetooth base UUID. findCharacteristic looks a characteristic up only
     * under its own service, so it must be paired with the service listed at the head of its
     * group.
     */
    val FITNESS_MACHINE_SERVICE: UUID = UUID.fromString("00001826-0000-1000-8000-00805f9b34fb")
    val FTMS_FEATURE: UUID = UUID.fromString("00002acc-0000-1000-8000-00805f9b34fb")
    val CROSS_TRAINER_DATA: UUID = UUID.fromString("00002ace-0000-1000-8000-00805f9b34fb")
    val ROWER_DATA: UUID = UUID.fromString("00002ad1-0000-1000-8000-00805f9b34fb")
    val BIKE_DATA: UUID = UUID.fromString("00002ad2-0000-1000-8000-00805f9b34fb")
    val SUPPORTED_RESISTANCE_LEVEL_RANGE: UUID = UUID.fromString("00002ad6-0000-1000-8000-00805f9b34fb")
    val FITNESS_MACHINE_CONTROL_POINT: UUID = UUID.fromString("00002ad9-0000-1000-8000-00805f9b34fb")
    val FITNESS_MACHINE_STATUS: UUID = UUID.fromString("00002ada-0000-1000-8000-00805f9b34fb")

    val DEVICE_INFORMATION_SERVICE: UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")
    val SERIAL_NUMBER: UUID = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb")
    val SOFTWARE_REVISION: UUID = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb")

    val HEART_BEAT_SERVICE: UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")
    val HEART_BEAT: UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb")

    /**
     * These two are full 128-bit values off the Bluetooth base, so they must be matched exactly as
     * written.
     */
    val OTA_SERVICE_UUID: UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912")
    val OTA_CHARACTERISTIC_UUID: UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12")
}
