// Stand-in for Tencent COS: temporary credentials of a transfer.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    String getSecretId();

    /** The session token sent with each request. */
    String getToken();
}
