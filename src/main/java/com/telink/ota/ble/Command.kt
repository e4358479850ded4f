/*
 * Describes one BLE operation to run against a peripheral: the service, characteristic or
 * descriptor it targets, the kind of operation, the bytes to write, a delay and a caller tag. Each
 * instance holds the RxJava SingleEmitter through which its outcome reaches whoever created it.
 * The constructors differ only in how many of these fields they fill. Fields they skip stay null,
 * WRITE or zero.
 */
package com.telink.ota.ble

import com.telink.ota.util.Arrays
import io.reactivex.SingleEmitter
import java.util.UUID

/**
 * BLE command
 */
class Command {


    var serviceUUID: UUID? = null

    /**
     * characteristic uuid of the command
     */
    var characteristicUUID: UUID? = null
    var descriptorUUID: UUID? = null
    /**
     * Type defaults to WRITE, so a constructor called without a type argument produces a write
     * command.
     */
    var type: CommandType = CommandType.WRITE

    /**
     * data to write characteristic
     */
    var data: ByteArray? = null

    @JvmField
    var delay: Int = 0

    /**
     * tag of the command
     */
    var tag: Any? = null

    /**
     * subscription of the command
     */
    var emitter: SingleEmitter<Command>

    /**
     * Every constructor requires an emitter, so no Command exists without a receiver for its
     * result.
     */
    constructor(emitter: SingleEmitter<Command>) {
        this.emitter = emitter
    }

    constructor(serviceUUID: UUID?, emitter: SingleEmitter<Command>) {
        this.serviceUUID = serviceUUID
        this.emitter = emitter
    }

    constructor(serviceUUID: UUID?, uuid: UUID?, emitter: SingleEmitter<Command>) {
        this.serviceUUID = serviceUUID
        this.characteristicUUID = uuid
        this.emitter = emitter
    }

    constructor(serviceUUID: UUID?, uuid: UUID?, type: CommandType, emitter: SingleEmitter<Command>) {
        this.serviceUUID = serviceUUID
        this.characteristicUUID = uuid
        this.type = type
        this.emitter = emitter
    }

    constructor(serviceUUID: UUID?, uuid: UUID?, type: CommandType, data: ByteArray?, emitter: SingleEmitter<Command>) {
        this.serviceUUID = serviceUUID
        this.characteristicUUID = uuid
        this.type = type
        this.data = data
        this.emitter = emitter
    }

    constructor(serviceUUID: UUID?, uuid: UUID?, type: CommandType, data: ByteArray?, tag: Any?, emitter: SingleEmitter<Command>) {
        this.serviceUUID = serviceUUID
        this.characteristicUUID = uuid
        this.type = type
        this.data = data
        this.tag = tag
        this.emitter = emitter
    }

    /**
     * clear status
     */
    fun clear() {
        // Only the targets and the payload are reset. Type, delay, tag and emitter keep their
        // values, so a cleared command still reports to the same emitter.
        this.serviceUUID = null
        this.characteristicUUID = null
        this.descriptorUUID = null
        this.data = null
    }

    override fun toString(): String {
        // A null payload prints as an empty string rather than "null".
        val dataStr = this.data?.let { Arrays.bytesToHexString(it, ",") } ?: ""
        return "{ tag : $tag, type : $type CHARACTERISTIC_UUID :$characteristicUUID data: $dataStr delay :$delay}"
    }

    /**
     * characteristic command callback
     */
    interface Callback {

        /**
         * the command is write or read success
         */
        fun success(peripheral: Peripheral, command: Command, obj: Any?)

        /**
         * the command is write or read error
         */
        fun error(peripheral: Peripheral, command: Command, errorMsg: String)

        /**
         * the command is write or read timeout
         */
        fun timeout(peripheral: Peripheral, command: Command): Boolean
    }

    enum class CommandType {
        READ,
        READ_DESCRIPTOR,
        WRITE,
        WRITE_NO_RESPONSE,
        ENABLE_NOTIFY,
        DISABLE_NOTIFY
    }

    companion object {

        @JvmStatic
        fun newInstance(emitter: SingleEmitter<Command>): Command {
            return Command(emitter)
        }
    }
}
