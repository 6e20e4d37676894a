package com.baidu.duer.superapp.show.dlp;

import com.baidu.evnonex.libdlp.bean.Payload;

import java.io.Serializable;

/**
 * The device's answer to UploadLogPayload: how the debug log upload went ("FAILED" when it did
 * not go through).
 */
public class UploadLogAckPayload extends Payload implements Serializable {
    private String status;

    public UploadLogAckPayload() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
