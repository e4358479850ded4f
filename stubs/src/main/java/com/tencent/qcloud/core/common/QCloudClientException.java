// Stand-in for Tencent COS: a failure on the client side, e.g. while fetching credentials.
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }
}
