package com.baidu.dueros.libdlp.error;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Maps a failed request's exception to an ErrorResult.
 */
public class NetUtil {

    public static ErrorResult getErrorCodeAndMsg(Throwable e) {
        if (e == null) {
            return ErrorResult.TYPE_OTHER_EXCEPTION;
        }
        if (e instanceof SocketTimeoutException) {
            return ErrorResult.TYPE_OUTOFTIME;
        }
        if (e instanceof UnknownHostException) {
            return ErrorResult.TYPE_HTTP_ERROR;
        }
        if (e instanceof MalformedURLException) {
            return ErrorResult.TYPE_URL_INVALID;
        }
        if (e instanceof SocketException) {
            return ErrorResult.TYPE_SOCKET;
        }
        if (e instanceof FileNotFoundException) {
            return ErrorResult.TYPE_FILENOTFOUND;
        }
        if (e instanceof IOException) {
            return ErrorResult.TYPE_IO;
        }
        if (e instanceof SecurityException) {
            return ErrorResult.TYPE_NET_STATUS_NOT_PERMISSION;
        }
        if (e instanceof RuntimeException) {
            return ErrorResult.TYPE_RUN;
        }
        return ErrorResult.TYPE_OTHER_EXCEPTION;
    }
}
