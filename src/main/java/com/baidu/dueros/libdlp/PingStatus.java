package com.baidu.dueros.libdlp;

/**
 * Answer of the DLP controller's ping when it refuses (HTTP 400): its status code, "-201" when the device's
 * session is gone.
 */
public class PingStatus {
    private String status;

    public String getStatus() {
        return status;
    }
}
