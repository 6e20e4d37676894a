/* Stand-in for the RTC engine network-test tool's message models (com.obvovik.tools.model), as its JSON
 * callbacks carry them. */
package com.obvovik.tools.model;

public class ExceptionMessage extends TestStartResponse {
    public String type;
    public Content content;

    public static class Content {
        public int errCode;
        public String targetIp;
        public boolean isPingGw;
    }
}
