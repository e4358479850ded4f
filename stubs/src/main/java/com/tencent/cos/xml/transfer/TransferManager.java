// Stand-in for Tencent COS: starts uploads and downloads with the service's credential provider.
package com.tencent.cos.xml.transfer;

import android.content.Context;

import com.tencent.cos.xml.CosXmlSimpleService;

import java.io.File;

public class TransferManager {
    private final CosXmlSimpleService service;

    public TransferManager(CosXmlSimpleService service, TransferConfig config) {
        this.service = service;
    }

    /** uploadId (resuming a multipart upload) is not supported; the whole file is sent. */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(srcPath);
        task.start(service.getCredentialProvider(), bucket, cosPath);
        return task;
    }

    public COSXMLDownloadTask download(Context context, String bucket, String cosPath, String savePath, String saveFileName) {
        COSXMLDownloadTask task = new COSXMLDownloadTask(new File(savePath, saveFileName));
        task.start(service.getCredentialProvider(), bucket, cosPath);
        return task;
    }
}
