/* Stand-in for the search box HTTP library's response callback (com.baidu.searchbox.http.callback.ResponseCallback):
 * the handler a request's answer goes to. The library's network engine is not here; no answer ever comes. */
package com.baidu.searchbox.http.callback;

public abstract class ResponseCallback<T> {
}
