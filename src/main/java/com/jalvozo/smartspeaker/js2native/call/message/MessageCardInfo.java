/*
 * Card data item that fastjson fills from a message JSON object, renaming snake_case keys onto
 * fields, with action and view type codes and a nested view payload.
 */
package com.jalvozo.smartspeaker.js2native.call.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.android.skeleton.card.base.BaseItemData;

public class MessageCardInfo extends BaseItemData {
    public static final int ACTION_TYPE_NO_ACTION = 1001;
    public static final int ACTION_TYPE_H5 = 1002;
    /**
     * ACTION_TYPE_ALBUM, 1113, lies numerically between ACTION_TYPE_SHOW_START, 1100, and
     * ACTION_TYPE_SHOW_END, 1199.
     */
    public static final int ACTION_TYPE_SHOW_START = 1100;
    public static final int ACTION_TYPE_ALBUM = 1113;
    public static final int ACTION_TYPE_SHOW_END = 1199;

    public static final int VIEW_TYPE_PLAIN = 1;
    public static final int VIEW_TYPE_PLAIN_ACTIONABLE = 2;
    public static final int VIEW_TYPE_RICH = 3;
    public static final int VIEW_TYPE_RICH_ACTIONABLE = 4;

    public long id;

    @JSONField(name = "msg_id")
    public String msgId;

    @JSONField(name = "msg_type")
    public int msgType;

    @JSONField(name = "action_type")
    public int actionType;

    /**
     * Kept as a raw string; nothing in this class parses it into MessageActionPayload.
     */
    @JSONField(name = "action_payload")
    public String actionPayload;

    @JSONField(name = "view_type")
    public int viewType;

    @JSONField(name = "view_payload")
    public MessageViewPayload viewPayload;

    @JSONField(name = "is_read")
    public int isRead;

    @JSONField(name = "ctime")
    public long creatTime;

    @JSONField(name = "mtime")
    public long modifyTime;

    @JSONField(name = "description")
    public String desc;

    public String title;

    public String link;

    /**
     * Always reports the item as valid, whatever its fields hold.
     */
    @Override
    public boolean isInvalid() {
        return false;
    }
}
