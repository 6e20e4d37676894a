/*
 * Serializable response wrapper pairing a status code and message with the BosTokenData payload.
 */
package com.baidu.duer.superapp.core.network.bean;

import java.io.Serializable;

/**
 * 获取bostoken信息
 */
public class LeaveMessageBosTokenResult implements Serializable {
    public String message;
    public int status;
    public BosTokenData data;


}
