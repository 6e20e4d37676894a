/* Stand-in for the Baidu cloud (BCE) Java SDK (com.baidubce.auth): an access key pair. */
package com.baidubce.auth;

public interface BceCredentials {
    String getAccessKeyId();

    String getSecretKey();
}
