// Stand-in for Tencent COS: told when a transfer changes state.
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
