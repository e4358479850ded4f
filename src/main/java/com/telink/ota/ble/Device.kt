/*
 * Runs a firmware update on a connected BLE peripheral as one RxJava chain and reports start,
 * progress, success and failure to an OTAUpdateListener. startOta checks that no update is running
 * and that the link is up, loads the firmware into the packet parser and arms a whole-flow
 * timeout. It then sends a prepare command, a start command, every data packet in turn and finally
 * an end packet, each wrapped in a Single. OtaCommandCallback completes or fails each Single from
 * the peripheral's result, using the command tag. The otaRunning flag, the parser, the stored
 * setting and the delay handler are shared by all steps, and resetOta clears them together.
 */
package com.telink.ota.ble

import android.content.Context
import com.elvishew.xlog.XLog
import com.nornelor.ble.sdk.FitnessUUID
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.module.device.ota.OTAUpdateListener
import com.telink.ota.fundation.OtaSetting
import com.telink.ota.fundation.StatusCode
import com.telink.ota.util.Arrays
import com.telink.ota.util.OtaLogger
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.util.UUID

class Device(context: Context, bleManager: IBleManager) : Peripheral(context, bleManager) {
    private val mOtaParser: OtaPacketParser = OtaPacketParser()
    /**
     * Set by startOta and cleared by resetOta and onOtaComplete; the command callback drops every
     * result while this is false, so replies arriving after a stop or a timeout never reach an
     * emitter.
     */
    private var otaRunning = false
    private var mDeviceStateCallback: OTAUpdateListener? = null
    private fun onOtaStart() {
        if (mDeviceStateCallback != null) {
            mDeviceStateCallback!!.onStart()
        }
    }

    private fun onOtaComplete() {
        otaRunning = false
        if (mDeviceStateCallback != null) {
            mDeviceStateCallback!!.onSuccess()
        }
    }

    /**
     * set a callback
     */
    fun setDeviceStateCallback(callback: OTAUpdateListener?) {
        mDeviceStateCallback = callback
    }

    /**
     * The status code is not passed on, so the listener learns only that the update failed, not
     * why.
     */
    private fun onOtaFailure(statusCode: StatusCode) {
        if (mDeviceStateCallback != null) {
            mDeviceStateCallback!!.onFailure()
        }
    }

    private fun onOtaProgress() {
        if (mDeviceStateCallback != null) {
            mDeviceStateCallback!!.onProgress(otaProgress)
        }
    }

    interface DeviceStateCallback {
        fun onOtaStateChanged(device: Device?, statusCode: StatusCode?)
        fun onOtaProgressUpdate(progress: Int)
    }

    /**
     * Kept so the otaService and otaCharacteristic getters can read its UUIDs; stays null until
     * the first accepted startOta.
     */
    private var otaSetting: OtaSetting? = null
    fun startOta(otaSetting: OtaSetting) {
        // A second start while one is running is refused with BUSY, and the running update is left
        // untouched.
        if (otaRunning) {
            onOtaFailure(StatusCode.BUSY)
            return
        }
        if (!isConnected) {
            onOtaFailure(StatusCode.FAIL_UNCONNECTED)
            return
        }
        this.otaSetting = otaSetting
        // resetOta clears any leftover timeout task and parser state, and it sets otaRunning to
        // false, so it must run before the flag is raised.
        resetOta()
        otaRunning = true
        mOtaParser.set(otaSetting.firmwareData)
        // If the chain has not finished within otaTimeout milliseconds, OtaTimeoutTask ends the
        // update; resetOta on every exit path removes this task again.
        mDelayHandler.postDelayed(mOtaTimeoutTask, otaSetting.otaTimeout.toLong())
        // Each step subscribes only after the previous Single succeeds, and each command gets a
        // delay of 10. repeatUntil resubscribes the packet step after each success until the
        // parser reports no packet left, and count turns the repeats back into a Single. For
        // example, with three packets, three packets are sent, count emits 3 and then the end
        // packet follows. If the parser has no packet at the start, the packet Single never emits
        // and only the flow timeout ends the update.
        Single.just(true)
                .flatMap { _: Boolean? ->
                    sendOTAPrepareCommand(10)
                            .flatMap { sendOtaStartCommand(10) }
                            .flatMap { sendNextOtaPacketCommand(10)
                                    .repeatUntil { !mOtaParser.hasNextPacket() }
                                    .count() }
                            .flatMap { sendOtaEndCommand(10) }
                }
                .subscribe(object : SingleObserver<Command> {
                    // The Disposable is not kept, so stopOta halts the flow only by clearing
                    // otaRunning, which makes the callback stop completing pending commands.
                    override fun onSubscribe(d: Disposable) {}
                    override fun onSuccess(command: Command) {
                        resetOta()
                        setOtaProgressChanged()
                        onOtaComplete()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // The timeout check runs first. A timeout or error on the end command is
                        // still reported as success, while any other tag maps to a failure code. A
                        // throwable of another type matches no branch, so neither onSuccess nor
                        // onFailure fires.
                        if (e is OtaTimeoutException) {
                            val command = e.command
                            if (command?.tag == TAG_OTA_END) {
                                resetOta()
                                setOtaProgressChanged()
                                onOtaComplete()
                            } else {
                                resetOta()
                                onOtaFailure(StatusCode.FAIL_PACKET_SENT_TIMEOUT)
                            }
                        } else if (e is OtaException) {
                            val command = e.command
                            if (command?.tag == TAG_OTA_END) {
                                resetOta()
                                setOtaProgressChanged()
                                onOtaComplete()
                            } else {
                                resetOta()
                                onOtaFailure(StatusCode.FAIL_PACKET_SENT_ERR)
                            }
                        }
                    }
                })
    }

    /**
     * One callback instance serves every command; it finds the command's emitter through the
     * command itself.
     */
    private val mOtaCallback: Command.Callback = OtaCommandCallback()
    /**
     * Clearing otaRunning leaves any pending command unanswered; disconnecting is optional.
     */
    fun stopOta(disconnect: Boolean) {
        resetOta()
        if (disconnect) {
            mBleManager.disconnect()
        }
    }

    val otaProgress: Int
        get() = mOtaParser.progress

    /**
     * removeCallbacksAndMessages(null) drops every pending runnable on the handler, including the
     * flow timeout task.
     */
    private fun resetOta() {
        otaRunning = false
        mDelayHandler.removeCallbacksAndMessages(null)
        mOtaParser.clear()
    }

    private val mOtaTimeoutTask: Runnable = OtaTimeoutTask()

    /**
     * The listener is notified only when the parser's invalidateProgress returns true.
     */
    private fun setOtaProgressChanged() {
        if (mOtaParser.invalidateProgress()) {
            onOtaProgress()
        }
    }

    private fun sendOTAPrepareCommand(delay: Int = 0): Single<Command> {
        return Single.just(true)
                .flatMap { Single.just(true) }
                .flatMap {
                    // onOtaStart runs when the chain subscribes to this step, which happens as
                    // soon as startOta subscribes.
                    Single.create { emitter: SingleEmitter<Command> ->
                        onOtaStart()
                        val command = Command.newInstance(emitter)
                        command.serviceUUID = otaService
                        command.characteristicUUID = otaCharacteristic
                        command.type = Command.CommandType.WRITE_NO_RESPONSE
                        command.tag = TAG_OTA_PREPARE
                        // Prepare and start carry an empty payload and are told apart only by
                        // their tag.
                        command.data = ByteArray(0)
                        command.delay = delay
                        sendCommand(mOtaCallback, command)
                    }
                }
    }

    private fun sendOtaStartCommand(delay: Int = 0): Single<Command> {
        return Single.just(true)
                .flatMap {
                    XLog.tag("")
                            .d("onConnectionStateChange isConnected:" + isConnected)
                    Single.just(true)
                }
                .flatMap {
                    Single.create { emitter: SingleEmitter<Command> ->
                        val command = Command.newInstance(emitter)
                        command.serviceUUID = otaService
                        command.characteristicUUID = otaCharacteristic
                        command.type = Command.CommandType.WRITE_NO_RESPONSE
                        command.tag = TAG_OTA_START
                        command.data = ByteArray(0)
                        command.delay = delay
                        sendCommand(mOtaCallback, command)
                    }
                }
    }

    private fun sendOtaEndCommand(delay: Int = 0): Single<Command> {
        return Single.just(true)
                .flatMap { Single.just(true) }
                .flatMap {
                    Single.create { emitter: SingleEmitter<Command> ->
                        val command = Command.newInstance(emitter)
                        command.serviceUUID = otaService
                        command.characteristicUUID = otaCharacteristic
                        command.type = Command.CommandType.WRITE_NO_RESPONSE
                        command.tag = TAG_OTA_END
                        // stop package
                        val index = mOtaParser.index
                        val packet = ByteArray(8)
                        packet[0] = 2
                        packet[1] = 0xff.toByte()
                        packet[2] = (index and 0xff).toByte()
                        packet[3] = (index ushr 8 and 0xff).toByte()
                        val xor = index.inv()
                        packet[4] = (xor and 0xff).toByte()
                        packet[5] = (xor ushr 8 and 0xff).toByte()
                        val crc = mOtaParser.crc16(packet)
                        mOtaParser.fillCrc(packet, crc)
                        command.data = packet
                        command.delay = delay
                        sendCommand(mOtaCallback, command)
                    }
                }
    }

    private fun sendNextOtaPacketCommand(delay: Int = 0): Single<Command> {
        return Single.just(true)
                .flatMap {
                    XLog.tag("")
                            .d("onConnectionStateChange isConnected:" + isConnected)
                    Single.just(true)
                }
                .flatMap {
                    Single.create create@{ emitter: SingleEmitter<Command> ->
                        if (!mOtaParser.hasNextPacket()) return@create
                        val command = Command.newInstance(emitter)
                        command.serviceUUID = otaService
                        command.characteristicUUID = otaCharacteristic
                        command.type = Command.CommandType.WRITE_NO_RESPONSE
                        command.data = mOtaParser.nextPacket
                        // The final packet gets its own tag, but the callback completes it the
                        // same way as an ordinary write.
                        if (mOtaParser.isLast) {
                            println("")
                            command.tag = TAG_OTA_LAST
                        } else {
                            command.tag = TAG_OTA_WRITE
                        }
                        command.delay = delay
                        sendCommand(mOtaCallback, command)
                        // Progress is updated as soon as the packet is handed over, before its
                        // success is reported.
                        setOtaProgressChanged()
                    }
                }
    }

    /**
     * Falls back to the FitnessUUID defaults when no setting is stored or the setting's UUID is
     * null.
     */
    private val otaService: UUID
        private get() = otaSetting?.serviceUUID ?: FitnessUUID.OTA_SERVICE_UUID
    private val otaCharacteristic: UUID
        private get() = otaSetting?.characteristicUUID ?: FitnessUUID.OTA_CHARACTERISTIC_UUID

    /**
     * Turns peripheral results into Single outcomes: success completes the emitter for known tags,
     * while errors and timeouts fail it.
     */
    private inner class OtaCommandCallback : Command.Callback {
        override fun success(peripheral: Peripheral, command: Command, data: Any?) {
            if (!otaRunning) return
            // A pre-read response is only logged and its emitter is not completed; tags not listed
            // here are ignored.
            if (command != null && command.tag == TAG_OTA_PRE_READ) {
                OtaLogger.d("read response: " + Arrays.bytesToHexString(data as ByteArray?, "-"))
            } else if (command != null && command.tag == TAG_OTA_PREPARE) {
                command.emitter.onSuccess(command)
            } else if (command != null && command.tag == TAG_OTA_START) {
                command.emitter.onSuccess(command)
            } else if (command != null && command.tag == TAG_OTA_END) {
                command.emitter.onSuccess(command)
            } else if (command != null && command.tag == TAG_OTA_LAST) {
                command.emitter.onSuccess(command)
            } else if (command != null && command.tag == TAG_OTA_WRITE) {
                command.emitter.onSuccess(command)
            } else if (command != null && command.tag == TAG_OTA_READ) {
                command.emitter.onSuccess(command)
            }
        }

        /**
         * Both branches raise the same OtaException; startOta's onError decides by tag whether
         * this counts as completion.
         */
        override fun error(peripheral: Peripheral, command: Command, message: String) {
            if (!otaRunning) return
            OtaLogger.d("error packet : " + command!!.tag + " errorMsg : " + message)
            if (command.tag == TAG_OTA_END) {
                command.emitter.onError(OtaException(command, message))
            } else {
                command.emitter.onError(OtaException(command, message))
            }
        }

        /**
         * Always returns false, whether or not the update is running.
         */
        override fun timeout(peripheral: Peripheral, command: Command): Boolean {
            if (!otaRunning) return false
            OtaLogger.d("timeout : " + Arrays.bytesToHexString(command!!.data, ":"))
            if (command.tag == TAG_OTA_END) {
                command.emitter.onError(OtaTimeoutException(command))
            } else {
                command.emitter.onError(OtaTimeoutException(command))
            }
            return false
        }
    }

    /**
     * Ends an update that has outlived its otaTimeout, no matter which step it is waiting on.
     */
    private inner class OtaTimeoutTask : Runnable {
        override fun run() {
            resetOta()
            onOtaFailure(StatusCode.FAIL_FLOW_TIMEOUT)
        }
    }

    /**
     * The TAG_ values label each Command so that OtaCommandCallback and startOta's error handler
     * can tell the steps apart.
     */
    companion object {
        val TAG = "Device"
        const val OTA_PREPARE = 0xff00
        const val OTA_START = 0xff01
        const val OTA_END = 0xff02
        private const val TAG_OTA_WRITE = 1
        private const val TAG_OTA_READ = 2
        private const val TAG_OTA_LAST = 3
        private const val TAG_OTA_PRE_READ = 4
        private const val TAG_OTA_PREPARE = 5
        private const val TAG_OTA_START = 7
        private const val TAG_OTA_END = 8
        private const val TAG_OTA_ENABLE_NOTIFICATION = 9
        private const val TAG_GENERAL_READ = 11
        private const val TAG_GENERAL_WRITE = 12
        private const val TAG_GENERAL_READ_DESCRIPTOR = 13
        private const val TAG_GENERAL_ENABLE_NOTIFICATION = 14
        private const val RECONNECT_RETRY = 3
        private const val REBOOT_STEP_PREPARE = 1
        private const val REBOOT_STEP_DISCONNECTED = 2
        private const val REBOOT_STEP_CONNECTED = 3
    }
}
