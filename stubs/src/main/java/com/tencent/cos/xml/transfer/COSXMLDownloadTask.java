// Stand-in for Tencent COS: downloads an object into a local file with an HTTP GET.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class COSXMLDownloadTask extends COSXMLTask {
    private final File target;

    COSXMLDownloadTask(File target) {
        this.target = target;
    }

    @Override
    CosXmlResult transfer(HttpURLConnection connection, String url) throws IOException, CosXmlServiceException {
        checkStatus(connection, url);
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
            copy(in, out, connection.getContentLengthLong());
        }
        return new COSXMLDownloadTaskResult();
    }

    public static class COSXMLDownloadTaskResult extends CosXmlResult {
    }
}
