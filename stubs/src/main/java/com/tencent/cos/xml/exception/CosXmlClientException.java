// Stand-in for Tencent COS: a transfer failed on this side (no endpoint, no credentials, I/O error).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
