/* Stand-in for the search box HTTP stack's cookie manager (com.baidu.searchbox.http.cookie.CookieManager, not served):
 * the type app.config3.ConfigHost hands out for the config requests' cookies; nothing in the tree calls its members. */
package com.baidu.searchbox.http.cookie;

public interface CookieManager {
}
