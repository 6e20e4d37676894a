/*
 * Network response entity that carries the user info in data, next to the status, msg and logid
 * fields inherited from BaseEntity; toString prints all four.
 */
package com.baidu.duer.superapp.user;

import com.baidu.duer.superapp.network.BaseEntity;
import com.baidu.duer.superapp.service.user.SaiyaUserInfo;

/**
 * Response entity carrying the user info in {@code data}.
 */
public class DumiUserInfoEntity extends BaseEntity {
    public SaiyaUserInfo data;

    @Override
    public String toString() {
        return "DumiUserInfoEntity{" +
                "data=" + data +
                ", status=" + status +
                ", msg='" + msg + '\'' +
                ", logid='" + logid + '\'' +
                '}';
    }
}
