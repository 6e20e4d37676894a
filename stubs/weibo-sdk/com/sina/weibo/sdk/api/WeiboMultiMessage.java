/* Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served): a share message of text and/or image. */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
