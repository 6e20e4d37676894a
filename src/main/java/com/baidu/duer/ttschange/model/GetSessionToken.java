/*
 * Response holding temporary access credentials: key id, secret key, session token and expiration.
 * It also carries a user id and a creation time, all kept as strings.
 */
package com.baidu.duer.ttschange.model;

import com.baidu.duer.superapp.network.BaseEntity;

import java.io.Serializable;

public class GetSessionToken extends BaseEntity{

    public DataDTO data;

    public static class DataDTO implements Serializable{
        public String accessKeyId;
        public String secretAccessKey;
        public String expiration;
        public String sessionToken;
        public String userId;
        public String createTime;
    }
}
