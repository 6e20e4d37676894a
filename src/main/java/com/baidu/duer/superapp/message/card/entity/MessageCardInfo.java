/*
 * Message entity filled by fastjson, mapping snake_case keys onto fields through @JSONField.
 * Fields without the annotation bind under their own names. viewType and actionType start at
 * Integer.MIN_VALUE, which the predicates accept as "not set". The boolean methods classify a
 * message purely by comparing viewType and actionType against the code constants and fixed ranges.
 * isRead is the only field this class changes after binding.
 */
package com.baidu.duer.superapp.message.card.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.message.bean.MessageViewPayload;

public class MessageCardInfo extends BaseItemData {
    /**
     * 纯文字消息
     */
    public static final int VIEW_TYPE_PLAIN = 1;

    /**
     * 不带图片带跳转的文字消息
     */
    public static final int VIEW_TYPE_PLAIN_ACTIONABLE = 2;

    /**
     * 带图片的消息
     */
    public static final int VIEW_TYPE_RICH = 3;

    /**
     * 带图片点击跳转消息
     */
    public static final int VIEW_TYPE_RICH_ACTIONABLE = 4;

    /**
     * 评论回复消息
     */
    public static final int VIEW_TYPE_COMMENT_REPLY = 1005;

    /**
     * 评论点赞消息
     */
    public static final int VIEW_TYPE_COMMENT_LIKE = 1006;

    /**
     * 小度社区
     */
    public static final int VIEW_TYPE_DUER_COMMUNITY = 1007;

    /**
     * 无动作
     */
    public static final int ACTION_TYPE_NO_ACTION = 1001;

    /**
     * 跳转html页
     */
    public static final int ACTION_TYPE_H5 = 1002;

    /**
     * app scheme
     */
    public static final int ACTION_TYPE_SCHEME = 1003;

    /**
     * 直播订阅开播
     */
    public static final int ACTION_TYPE_SHOW_START = 1101;

    /**
     * 直播rtc信令
     */
    public static final int ACTION_TYPE_SHOW_END = 1118;

    public static final int ACTION_TYPE_REAUTHORIZE = 1201;

    /**
     * 添加联系人通知
     */
    public static final int ACTION_TYPE_APPLY_ADD_CONTACT = 1401;

    /**
     * 时空电话行程开始
     */
    public static final int ACTION_TYPE_PSTN_START = 1301;

    /**
     * 时空电话行程结束
     */
    public static final int ACTION_TYPE_PSTN_END = 1305;

    /**
     * 丢失订阅 rtc 信令
     */
    public static final int ACTION_TYPE_WATCH_MISS_RTC = 1701;

    /**
     * 相册
     */
    public static final int ACTION_TYPE_ALBUM = 1113;
    public long id;
    @JSONField(name = "msg_id")
    public String msgId;
    /**
     * 消息创建时间
     */
    @JSONField(name = "ctime")
    public long creatTime;
    /**
     * 消息修改时间
     */
    @JSONField(name = "mtime")
    public long modifyTime;
    /**
     * 消息是否已读
     */
    @JSONField(name = "is_read")
    public int isRead;
    /**
     * 消息分类
     */
    @JSONField(name = "msg_type")
    public int msgType;
    /**
     * 消息标题
     */
    public String title;
    /**
     * 消息正文
     */
    @JSONField(name = "description")
    public String desc;
    public String link;
    /**
     * 消息界面类型
     */
    @JSONField(name = "view_type")
    public int viewType = Integer.MIN_VALUE;
    /**
     * 消息界面需要的数据
     */
    @JSONField(name = "view_payload")
    public MessageViewPayload viewPayload;

    /**
     * 消息点击时动作类型
     */
    @JSONField(name = "action_type")
    public int actionType = Integer.MIN_VALUE;
    /**
     * 消息点击后响应此动作需要的数据
     */
    @JSONField(name = "action_payload")
    public String actionPayload;
    /**
     * widget消息列表是否正在加载中
     */
    public boolean isLoading;

    /**
     * Returns false for every instance, whatever its fields hold.
     */
    @Override
    public boolean isInvalid() {
        return false;
    }

    /**
     * A message passes only if both its view type and its action type are recognised here.
     */
    public boolean isSupported() {
        // Accepts view types 1 to 4 or an unset value. The 1005, 1006 and 1007 view types
        // therefore make a message unsupported.
        boolean isViewTypeOk = (viewType >= VIEW_TYPE_PLAIN && viewType <= VIEW_TYPE_RICH_ACTIONABLE) || viewType == Integer.MIN_VALUE;
        // The 1101 to 1118 range also takes in codes without their own constant, such as 1111 and
        // ACTION_TYPE_ALBUM (1113). The 1301 to 1305 range covers both PSTN constants.
        boolean isActionTypeOk = actionType == ACTION_TYPE_NO_ACTION
                || actionType == ACTION_TYPE_H5 || (actionType >= ACTION_TYPE_SHOW_START && actionType <= ACTION_TYPE_SHOW_END)
                || (actionType >= ACTION_TYPE_PSTN_START && actionType <= ACTION_TYPE_PSTN_END) || actionType == ACTION_TYPE_REAUTHORIZE
                || actionType == ACTION_TYPE_APPLY_ADD_CONTACT || actionType == ACTION_TYPE_SCHEME || actionType == ACTION_TYPE_WATCH_MISS_RTC
                || actionType == Integer.MIN_VALUE;
        return isViewTypeOk && isActionTypeOk;
    }
    
    /**
     * Returns true for 1101–1110 and 1114–1118. The codes 1111, 1112 and 1113 fall to default even
     * though isSupported accepts them.
     */
    public boolean isNemoCircleType() {
        switch (actionType) {
        case ACTION_TYPE_SHOW_START:
        case 1102:
        case 1103:
        case 1104:
        case 1105:
        case 1106:
        case 1107:
        case 1108:
        case 1109:
        case 1110:
        case 1114:
        case 1115:
        case 1116:
        case 1117:
        case ACTION_TYPE_SHOW_END:
            return true;
        default:
            return false;
        }
    }

    public boolean isContactType() {
        return actionType == ACTION_TYPE_APPLY_ADD_CONTACT;
    }

    public boolean isCallType() {
        // Matches the literal 1111, which isSupported accepts through its 1101–1118 range but
        // isNemoCircleType excludes.
        return actionType == 1111;
    }

    public boolean isPSTNTimeOutType() {
        return actionType == ACTION_TYPE_PSTN_END;
    }
    
    /**
     * Any non-zero value counts as read, while setMessageRead always writes 1.
     */
    public boolean isMessageRead() {
        return isRead != 0;
    }

    public void setMessageRead() {
        isRead = 1;
    }

    @Override
    public String toString() {
        // Leaves out isLoading, so two instances differing only in that flag print the same.
        return "MessageCardInfo{" +
                "id=" + id +
                ", msgId='" + msgId + '\'' +
                ", creatTime=" + creatTime +
                ", modifyTime=" + modifyTime +
                ", isRead=" + isRead +
                ", msgType=" + msgType +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", link='" + link + '\'' +
                ", viewType=" + viewType +
                ", viewPayload=" + viewPayload +
                ", actionType=" + actionType +
                ", actionPayload='" + actionPayload + '\'' +
                '}';
    }
}
