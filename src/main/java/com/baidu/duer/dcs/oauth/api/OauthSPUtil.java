package com.baidu.duer.dcs.oauth.api;

public class OauthSPUtil {
}
