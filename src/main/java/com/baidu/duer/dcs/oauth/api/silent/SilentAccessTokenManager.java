package com.baidu.duer.dcs.oauth.api.silent;

import com.baidu.duer.dcs.oauth.api.AccessTokenBaseManager;

/**
 * The token store of the silent (client id) login; it keeps what the base stores.
 */
public class SilentAccessTokenManager extends AccessTokenBaseManager {
}
