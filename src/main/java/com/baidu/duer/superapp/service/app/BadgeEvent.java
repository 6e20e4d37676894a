/*
 * A plain, mutable event payload that carries a count and a tag.
 */
package com.baidu.duer.superapp.service.app;

public class BadgeEvent {

    public int count;
    public String tag;
}
