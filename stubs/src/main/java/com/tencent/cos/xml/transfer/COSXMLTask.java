// Stand-in for Tencent COS: one transfer, run on its own thread against <cos.endpoint>/<bucket>/<cosPath>.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class COSXMLTask {
    private final CosXmlRequest request = new CosXmlRequest();
    // Listeners are set after the task has started, so the worker reads them when it reports, and
    // an outcome reached before a result listener is set is handed to it when it is set.
    private volatile CosXmlProgressListener progressListener;
    private volatile TransferStateListener stateListener;
    private CosXmlResultListener resultListener;
    private boolean done;
    private CosXmlResult result;
    private CosXmlClientException clientError;
    private CosXmlServiceException serviceError;

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        synchronized (this) {
            resultListener = listener;
            if (!done) return;
        }
        report(listener);
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    /** The HTTP exchange of this task on an opened connection to url. */
    abstract CosXmlResult transfer(HttpURLConnection connection, String url) throws IOException, CosXmlServiceException;

    void start(QCloudCredentialProvider credentialProvider, String bucket, String cosPath) {
        new Thread(() -> {
            // Only IN_PROGRESS and then COMPLETED or FAILED are ever reported, whereas the COS
            // SDK's transfer states also include waiting, paused and cancelled.
            setState(TransferState.IN_PROGRESS);
            CosXmlClientException clientFailure = null;
            CosXmlServiceException serviceFailure = null;
            CosXmlResult outcome = null;
            try {
                String endpoint = System.getProperty("cos.endpoint", "");
                if (endpoint.isEmpty()) throw new IOException("system property cos.endpoint is not set");
                QCloudLifecycleCredentials credentials = credentialProvider.getCredentials();
                // The bucket goes into the path after cos.endpoint, while COS itself addresses a
                // bucket by its host name and puts only the object key in the path.
                String url = endpoint.replaceAll("/+$", "") + "/" + bucket + "/" + cosPath.replaceFirst("^/+", "");
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestProperty("Authorization", credentials.getSecretId());
                connection.setRequestProperty("x-cos-security-token", credentials.getToken());
                try {
                    outcome = transfer(connection, url);
                } finally {
                    connection.disconnect();
                }
            } catch (CosXmlServiceException e) {
                serviceFailure = e;
            } catch (Exception e) {
                clientFailure = new CosXmlClientException(String.valueOf(e.getMessage()), e);
            }
            setState(outcome != null ? TransferState.COMPLETED : TransferState.FAILED);
            CosXmlResultListener listener;
            synchronized (this) {
                result = outcome;
                clientError = clientFailure;
                serviceError = serviceFailure;
                done = true;
                listener = resultListener;
            }
            report(listener);
        }, "cos-transfer").start();
    }

    private void report(CosXmlResultListener listener) {
        if (listener == null) return;
        if (result != null) listener.onSuccess(request, result);
        else listener.onFail(request, clientError, serviceError);
    }

    static void checkStatus(HttpURLConnection connection, String url) throws IOException, CosXmlServiceException {
        int code = connection.getResponseCode();
        if (code / 100 != 2) throw new CosXmlServiceException("HTTP " + code + " for " + url);
    }

    /** Copies in to out, reporting the bytes done of target after each chunk. */
    void copy(InputStream in, OutputStream out, long target) throws IOException {
        byte[] buffer = new byte[8192];
        long written = 0;
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
            written += n;
            CosXmlProgressListener listener = progressListener;
            if (listener != null) listener.onProgress(written, target);
        }
    }

    private void setState(TransferState state) {
        TransferStateListener listener = stateListener;
        if (listener != null) listener.onStateChanged(state);
    }
}
