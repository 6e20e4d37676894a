/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, not served): a message WeChat hands over. */
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public String messageExt;
}
