// Stand-in for Tencent COS: session credentials as the backend issues them.
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    private final String secretId;
    private final String token;

    /**
     * Requests carry the id and the token, not a signature made with the key. The validity times
     * are not checked: BasicLifecycleCredentialProvider fetches new credentials for every transfer.
     */
    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        this.secretId = secretId;
        this.token = token;
    }

    @Override
    public String getSecretId() {
        return secretId;
    }

    @Override
    public String getToken() {
        return token;
    }
}
