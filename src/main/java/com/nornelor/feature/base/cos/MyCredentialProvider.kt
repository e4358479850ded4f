/*
 * Supplies the storage SDK with temporary session credentials by calling the backend's credential
 * endpoint. Each key, the token and the validity window are read from oss_sign_info and wrapped in
 * SessionQCloudCredentials.
 */
package com.nornelor.feature.base.cos

import com.nornelor.feature.base.network.RetrofitManager
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import com.tencent.qcloud.core.common.QCloudClientException

class MyCredentialProvider : BasicLifecycleCredentialProvider() {
    @Throws(QCloudClientException::class)
    override fun fetchNewCredentials(): QCloudLifecycleCredentials {
        // 首先从您的临时密钥服务器获取包含了密钥信息的响应
        val service = RetrofitManager.get(CosService::class.java)
        // execute() blocks the calling thread, and the SDK calls fetchNewCredentials itself
        // whenever it needs keys.
        val response = service.fetchCosCredential().execute()
        // An HTTP failure or a body without oss_sign_info becomes a QCloudClientException, which
        // the SDK reports as a failed request.
        if (!response.isSuccessful) throw QCloudClientException("")
        val resp = response.body()
        if (resp?.oss_sign_info == null) throw QCloudClientException("")
        val tmpSecretId = resp?.oss_sign_info?.tmp_secret_id ?: ""
        val tmpSecretKey = resp?.oss_sign_info?.tmp_secret_key ?: ""
        val sessionToken = resp?.oss_sign_info?.security_token ?: ""
        // Times are in epoch seconds. A missing value falls back to System.currentTimeMillis() /
        // 1000, so 1,234,567 ms gives 1,234 s.
        val expiredTime = resp?.oss_sign_info?.expired_time?.toLong() ?: (System.currentTimeMillis() / 1000)
        val startTime = resp?.oss_sign_info?.start_time?.toLong() ?: (System.currentTimeMillis() / 1000)
        // 最后返回一个 SessionQCloudCredentials 对象，告知这个密钥过期的时间戳
        return SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime)
    }
}
