/* Stand-in for the Baidu cloud (BCE) Java SDK (com.baidubce.services.bos): where and as whom the client uploads. */
package com.baidubce.services.bos;

import com.baidubce.Protocol;
import com.baidubce.auth.BceCredentials;

public class BosClientConfiguration {
    private BceCredentials credentials;
    private String endpoint;
    private Protocol protocol = Protocol.HTTPS;

    public BceCredentials getCredentials() {
        return credentials;
    }

    public void setCredentials(BceCredentials credentials) {
        this.credentials = credentials;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }
}
