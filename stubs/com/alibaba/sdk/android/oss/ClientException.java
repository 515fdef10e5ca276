package com.alibaba.sdk.android.oss;

/**
 * Stand-in for the Aliyun OSS SDK's local failure (com.alibaba.sdk.android.oss.ClientException):
 * the request never got an answer (missing file, no connection, I/O error).
 */
public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
