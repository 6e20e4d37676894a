/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): a paragraph of the account-closing notice. */
package com.iqiyi.passportsdk.config;

public class PParagraph {
    public String rights;
    public String desc;

    public PParagraph() {
    }

    public PParagraph(String rights, String desc) {
        this.rights = rights;
        this.desc = desc;
    }
}
