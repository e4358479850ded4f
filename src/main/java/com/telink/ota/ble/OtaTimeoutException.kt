package com.telink.ota.ble

/** A command got no answer from the machine in time. */
class OtaTimeoutException(command: Command?) : OtaException(command, "timeout")
