// Stand-in for the Telink OTA SDK: why an OTA transfer ended.
package com.telink.ota.fundation;

public enum StatusCode {
    BUSY,
    FAIL_UNCONNECTED,
    FAIL_PACKET_SENT_TIMEOUT,
    FAIL_PACKET_SENT_ERR,
    FAIL_FLOW_TIMEOUT
}
