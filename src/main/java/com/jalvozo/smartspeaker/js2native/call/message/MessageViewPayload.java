/*
 * Serializable view settings nested in a message card, read by fastjson from keys such as
 * button_text and image_list.
 */
package com.jalvozo.smartspeaker.js2native.call.message;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class MessageViewPayload implements Serializable {
    public static final int IMAGE_TYPE_SMALL_SQUARE = 1;
    public static final int IMAGE_TYPE_SMALL_CORNER = 2;
    public static final int IMAGE_TYPE_BIG = 3;

    public String icon;

    @JSONField(name = "button_text")
    public String buttonText;

    /**
     * An absent image_type key leaves this at 0, which matches no IMAGE_TYPE constant.
     */
    @JSONField(name = "image_type")
    public int imageType;

    @JSONField(name = "image_list")
    public List<String> imageList;
}
