/*
 * Serializable holder for a BOS token: access keys, session token, and the bucket, directory and
 * endpoint, with an int expiry time.
 */
package com.baidu.duer.superapp.core.network.bean;

import java.io.Serializable;

/**
 * hiChat bos token 数据
 */
public class BosTokenData implements Serializable {

    public String accessKey;
    public String secretAccessKey;
    public String sessionToken;
    public String bucket;
    public String directory;
    public String endpoint;
    public int expireTime;
}
