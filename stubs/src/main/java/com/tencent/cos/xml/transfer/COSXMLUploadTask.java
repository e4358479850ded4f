// Stand-in for Tencent COS: uploads a local file with an HTTP PUT.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class COSXMLUploadTask extends COSXMLTask {
    private final String srcPath;

    COSXMLUploadTask(String srcPath) {
        this.srcPath = srcPath;
    }

    @Override
    CosXmlResult transfer(HttpURLConnection connection, String url) throws IOException, CosXmlServiceException {
        File file = new File(srcPath);
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        // Here one PUT carries the whole file, whatever its size. The COS upload task instead
        // splits files above the division size set in TransferConfig into a multipart upload.
        connection.setFixedLengthStreamingMode(file.length());
        try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
            copy(in, out, file.length());
        }
        checkStatus(connection, url);
        COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
        result.accessUrl = url;
        return result;
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
        /** Where the uploaded object is served. */
        public String accessUrl;
    }
}
