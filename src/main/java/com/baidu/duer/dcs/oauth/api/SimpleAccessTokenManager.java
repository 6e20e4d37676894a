package com.baidu.duer.dcs.oauth.api;

/**
 * The access token store with no extra values (the base stores token, expiry, scope and session).
 */
public class SimpleAccessTokenManager extends AccessTokenBaseManager {
}
