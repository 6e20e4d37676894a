package com.valvirex.vulture.net.model;

import java.io.Serializable;

/**
 * A web page the call client opens in its web view (WebViewActivity's KEY_EVENT_MODEL): its title and address.
 */
public class WebpageModel implements Serializable {

    public Param param;

    public static class Param implements Serializable {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
