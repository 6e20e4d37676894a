package com.baidu.duer.dcs.util.http;

/**
 * The address of an HTTP request, as {@link IHttpRequest#url()} hands it out; nothing reads its parts yet.
 */
public interface HttpUrlInterface {
}
