/*
 * Writes one command at a time through the manager's GATT. sendCommand waits out the command's
 * delay on the main looper, then write records the command and its callback as the one in flight
 * and arms a 5 s timeout. The first of three things to happen clears that record and answers the
 * callback once: the matching write event, a failed write call, or the timeout.
 */
package com.telink.ota.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.ble.sdk.api.MyBleDataCallback

/**
 * The machine on the app's BLE connection: writes [Command]s one at a time, each after its delay,
 * and answers each one's callback from the GATT write event the manager passes on (register the
 * peripheral as the manager's GATT callback), or with a timeout.
 */
open class Peripheral(context: Context, protected val mBleManager: IBleManager) : MyBleDataCallback {
    protected val mDelayHandler = Handler(Looper.getMainLooper())
    private var mCallback: Command.Callback? = null
    private var mCommand: Command? = null
    /**
     * The record is cleared before calling back, so the callback can send its next command without
     * that command's record being wiped.
     */
    private val mTimeoutTask = Runnable {
        val command = mCommand ?: return@Runnable
        val callback = mCallback ?: return@Runnable
        clearCommand()
        callback.timeout(this, command)
    }

    val isConnected: Boolean
        get() = mBleManager.isConnected()

    fun sendCommand(callback: Command.Callback, command: Command) {
        mDelayHandler.postDelayed({ write(callback, command) }, command.delay.toLong())
    }

    private fun write(callback: Command.Callback, command: Command) {
        val characteristic = mBleManager.getBluetoothGatt()?.getService(command.serviceUUID)
            ?.getCharacteristic(command.characteristicUUID)
        // A missing service or characteristic is answered at once, with nothing left in flight and
        // no timeout armed.
        if (characteristic == null) {
            callback.error(this, command, "no characteristic ${command.characteristicUUID}")
            return
        }
        characteristic.writeType = if (command.type == Command.CommandType.WRITE_NO_RESPONSE)
            BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE else BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        characteristic.value = command.data
        // The command is recorded and the timeout armed before the write call, so a write event
        // delivered during that call still finds its command.
        mCallback = callback
        mCommand = command
        mDelayHandler.postDelayed(mTimeoutTask, COMMAND_TIMEOUT)
        // The identity check keeps a command that its write event already answered from also
        // getting an error.
        if (mBleManager.getBluetoothGatt()?.writeCharacteristic(characteristic) != true && mCommand === command) {
            clearCommand()
            callback.error(this, command, "write failed")
        }
    }

    private fun clearCommand() {
        mDelayHandler.removeCallbacks(mTimeoutTask)
        mCallback = null
        mCommand = null
    }

    /**
     * Only a write event for the in-flight command's characteristic answers it; other events are
     * dropped. On success the bytes that were written are handed back.
     */
    override fun onCharacteristicWrite(characteristic: BluetoothGattCharacteristic?, status: Int) {
        val command = mCommand ?: return
        val callback = mCallback ?: return
        if (characteristic?.uuid != command.characteristicUUID) return
        clearCommand()
        if (status == BluetoothGatt.GATT_SUCCESS) {
            callback.success(this, command, command.data)
        } else {
            callback.error(this, command, "write status $status")
        }
    }

    companion object {
        /**
         * Milliseconds from the write call until an unanswered command times out.
         */
        private const val COMMAND_TIMEOUT = 5000L
    }
}
