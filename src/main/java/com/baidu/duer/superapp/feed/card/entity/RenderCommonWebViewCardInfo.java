/*
 * Describes a web view card by contentUrl, aspectRatio and a close-button flag; isInvalid always
 * returns false, even when contentUrl is missing.
 */
package com.baidu.duer.superapp.feed.card.entity;

import com.baidu.duer.superapp.core.card.FeedItemData;

public class RenderCommonWebViewCardInfo extends FeedItemData {

    public boolean showCloseButton;
    public String templateId;
    public String contentUrl;
    public float aspectRatio;

    @Override
    public boolean isInvalid() {
        return false;
    }
}
