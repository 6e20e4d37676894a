package com.valvirex.android.rest.model;

/**
 * A non-persistent push message (subType 2) asking the app to upload its logs; the request id names the
 * uploaded archive.
 */
public class UploadLogNotificationContent extends NonPersistentNotificationContent {

    private UploadLogContent content;

    public UploadLogContent getContent() {
        return content;
    }

    public void setContent(UploadLogContent content) {
        this.content = content;
    }

    public static class UploadLogContent {
        private String requestId;

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }
    }
}
