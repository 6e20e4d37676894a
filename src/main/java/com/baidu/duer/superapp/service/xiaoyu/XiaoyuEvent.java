/*
 * An empty base class shared by the Xiaoyu events that adds no members of its own.
 */
package com.baidu.duer.superapp.service.xiaoyu;

public class XiaoyuEvent {
}
