/* Stand-in for the Baidu cloud (BCE) Java SDK (com.baidubce.services.bos.model): an uploaded object's headers. */
package com.baidubce.services.bos.model;

public class ObjectMetadata {
    private String contentType;
    private String xBceAcl;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getxBceAcl() {
        return xBceAcl;
    }

    public void setxBceAcl(String xBceAcl) {
        this.xBceAcl = xBceAcl;
    }
}
