/*
 * Display data for one message view, mapped by fastjson: an icon, button text, the sender,
 * content, reply and quoted original comment (reusing the nested comment types), plus images and a
 * creation time.
 */
package com.baidu.duer.superapp.message.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.duer.superapp.message.bean.comment.CommentInfo;

import java.io.Serializable;
import java.util.List;

public class MessageViewPayload implements Serializable {
    /**
     * These are the expected imageType values, but imageType is a plain int, so fastjson will bind
     * any integer, including values outside these three.
     */
    public static final int IMAGE_TYPE_SMALL_SQUARE = 1;
    public static final int IMAGE_TYPE_SMALL_CORNER = 2;
    public static final int IMAGE_TYPE_BIG = 3;

    public String icon;
    @JSONField(name = "button_text")
    public String buttonText;
    public CommentInfo.Sender sender;
    public CommentInfo.Content content;
    public CommentInfo.Reply reply;
    @JSONField(name = "origin_comment")
    public CommentInfo.OriginComment originComment;
    /**
     * 图片列表
     */
    @JSONField(name = "image_list")
    public List<String> imageList;
    /**
     * @see MessageViewPayload#IMAGE_TYPE_SMALL_SQUARE
     * @see MessageViewPayload#IMAGE_TYPE_SMALL_CORNER
     * @see MessageViewPayload#IMAGE_TYPE_BIG
     */
    @JSONField(name = "image_type")
    public int imageType;

    /**
     * The creation time is kept as the raw string from create_time and is not parsed.
     */
    @JSONField(name = "create_time")
    public String createTime;


}
