package com.nornelor.module.device.ota

/**
 * A firmware upgrade engine of one kind of machine: loads the downloaded file, tells the version
 * in it, and programs it into the connected machine, reporting to its OTAUpdateListener.
 */
interface IOTA {
    fun loadFile(filepath: String): Boolean

    fun getUpgradeVersion(): String

    fun startProgramming()
}
