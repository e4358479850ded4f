package com.nornelor.module.device.ota

/**
 * OTAHelper may call onProgress and onSuccess from its worker thread, not the main thread.
 */
interface OTAUpdateListener {

    /**
     * 开始升级
     */
    fun onStart()

    /**
     * 升级进度
     * @param percent 进度
     */
    fun onProgress(percent: Int)

    /**
     * 升级成功
     */
    fun onSuccess()

    /**
     * 升级失败
     */
    fun onFailure()
}
