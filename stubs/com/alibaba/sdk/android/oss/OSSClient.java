package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the Aliyun OSS client (com.alibaba.sdk.android.oss.OSSClient). Objects are stored
 * in the stand-in API server's file store, not in Aliyun: the endpoint and bucket are kept but not
 * used, and asyncPutObject PUTs the file's bytes to <live.api.url>/oss/<objectKey> (system property
 * live.api.url, default http://127.0.0.1:8080). It runs on a worker thread, which also calls the
 * callbacks: progress after each block sent, then success for a 2xx answer, a ServiceException for
 * any other answer, or a ClientException when the file cannot be read or the server not reached.
 */
public class OSSClient implements OSS {

    private static final String HOST_PROPERTY = "live.api.url";
    private static final String DEFAULT_HOST = "http://127.0.0.1:8080";
    private static final int BLOCK_SIZE = 8192;

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "oss-upload");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Context context;
    private final String endpoint;
    private final OSSPlainTextAKSKCredentialProvider credentialProvider;

    public OSSClient(Context context, String endpoint, OSSPlainTextAKSKCredentialProvider credentialProvider) {
        this.context = context;
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
    }

    @Override
    public void asyncPutObject(final PutObjectRequest request,
                               final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                putObject(request, completedCallback);
            }
        });
    }

    private static void putObject(PutObjectRequest request,
                                  OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        File file = new File(request.getUploadFilePath());
        if (!file.isFile()) {
            completedCallback.onFailure(request, new ClientException("no file to upload: " + file, null), null);
            return;
        }
        String url;
        try {
            url = objectUrl(request.getObjectKey());
        } catch (IOException e) {
            completedCallback.onFailure(request, new ClientException("bad object key: " + request.getObjectKey(), e), null);
            return;
        }
        HttpURLConnection connection = null;
        try {
            long total = file.length();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setFixedLengthStreamingMode(total);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            connection.setRequestProperty("Content-Type", type != null ? type : "application/octet-stream");
            OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
            InputStream in = new FileInputStream(file);
            try {
                OutputStream out = connection.getOutputStream();
                byte[] block = new byte[BLOCK_SIZE];
                long sent = 0;
                int n;
                while ((n = in.read(block)) != -1) {
                    out.write(block, 0, n);
                    sent += n;
                    if (progress != null) {
                        progress.onProgress(request, sent, total);
                    }
                }
                out.close();
            } finally {
                in.close();
            }
            int status = connection.getResponseCode();
            if (status / 100 == 2) {
                readAll(connection.getInputStream());
                completedCallback.onSuccess(request, new PutObjectResult());
            } else {
                InputStream error = connection.getErrorStream();
                String raw = error != null ? readAll(error) : "";
                completedCallback.onFailure(request, null, new ServiceException(status,
                        "upload refused with HTTP " + status, String.valueOf(status),
                        connection.getHeaderField("x-oss-request-id"), new URL(url).getHost(), raw));
            }
        } catch (IOException e) {
            completedCallback.onFailure(request, new ClientException("upload to " + url + " failed", e), null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The store URL of the key; each path segment of the key is URL-encoded. */
    private static String objectUrl(String objectKey) throws IOException {
        String host = System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        StringBuilder url = new StringBuilder(host).append("/oss");
        for (String segment : objectKey.split("/", -1)) {
            url.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
        }
        return url.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
