package com.baidu.duer.superapp.core.network.bean;

import java.io.Serializable;

/**
 * 获取 hiChat bos上传token 结果bean
 */
public class HiChatBosTokenResult implements Serializable {

    /** bos上传相关信息 */
    public BosTokenData bosTokenInfo;
}
