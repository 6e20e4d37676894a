/* Stand-in for the Baidu cloud (BCE) Java SDK (com.baidubce.services.bos.model): the answer to an upload. */
package com.baidubce.services.bos.model;

public class PutObjectResponse {
    private final String eTag;

    public PutObjectResponse(String eTag) {
        this.eTag = eTag;
    }

    public String getETag() {
        return eTag;
    }
}
