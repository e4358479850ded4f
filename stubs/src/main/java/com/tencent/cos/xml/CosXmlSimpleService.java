// Stand-in for Tencent COS: the client a TransferManager works through; it holds the credential provider.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

public class CosXmlSimpleService {
    private final QCloudCredentialProvider credentialProvider;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
    }

    public QCloudCredentialProvider getCredentialProvider() {
        return credentialProvider;
    }
}
