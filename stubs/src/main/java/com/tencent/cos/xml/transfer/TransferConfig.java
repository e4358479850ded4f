// Stand-in for Tencent COS: transfer settings (none are needed by the stand-in).
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
