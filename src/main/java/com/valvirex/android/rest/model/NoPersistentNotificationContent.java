package com.valvirex.android.rest.model;

/**
 * A non-persistent push message whose content carries a request body as JSON text (subType 19, an operation
 * activity).
 */
public class NoPersistentNotificationContent extends NonPersistentNotificationContent {

    private RequestContent content;

    public RequestContent getContent() {
        return content;
    }

    public void setContent(RequestContent content) {
        this.content = content;
    }

    public static class RequestContent {
        private String requestContent;

        public String getRequestContent() {
            return requestContent;
        }

        public void setRequestContent(String requestContent) {
            this.requestContent = requestContent;
        }
    }
}
