/*
 * Registers the chat and chat-list screens as two ACTIVITY routes in group "chat", with no
 * parameter types, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.chat.ChatActivity;
import com.baidu.duer.superapp.chat.ChatListActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$chat implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/chat/ChatActivity", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/chat/chatactivity", "chat", null, -1, Integer.MIN_VALUE));
    atlas.put("/chat/ChatListActivity", RouteMeta.build(RouteType.ACTIVITY, ChatListActivity.class, "/chat/chatlistactivity", "chat", null, -1, Integer.MIN_VALUE));
  }
}
