package com.baidu.pass.ndid.base.utils;

/* Stand-in for the Baidu pass NDID (device id) SDK: server environment. */
public enum BaiduPassDomain {
    DOMAIN_ONLINE
}
