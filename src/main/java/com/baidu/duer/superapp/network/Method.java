/*
 * Method codes that RequestBuilder.buildRequest switches on: GET is 0, POST is 1.
 */
package com.baidu.duer.superapp.network;

public class Method {
    public static final int GET = 0;
    public static final int POST = 1;
}
