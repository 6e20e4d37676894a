/*
 * Declares a single call that shows a protocol page, whose int argument takes one of the two type
 * constants.
 */
package com.baidu.duer.superapp.service.about;

public interface AboutProvider {

    int TYPE_USER_PROTOCOL = 0;
    int TYPE_PRIVATE_PROTOCOL = 1;

    void showProtocolPage(int type);
}
