/* Stand-in for the device-link network library (the maker's OkHttp wrapper, minified packages n5/u5/gy0 and
 * com.baidu.duer.net.config; not in the first commit): how a POST carries its parameters: form, a
 * form-encoded body; string, the post content (or the parameters joined as a query string) sent as one body of the
 * request's media type. */
package com.baidu.duer.net.config;

public enum ParamType {
    form,
    string
}
