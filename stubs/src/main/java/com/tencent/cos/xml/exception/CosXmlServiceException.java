// Stand-in for Tencent COS: the storage server answered a transfer with an error status.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
