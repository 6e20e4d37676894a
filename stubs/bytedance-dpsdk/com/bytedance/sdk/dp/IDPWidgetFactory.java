/* Stand-in for the Bytedance content-feed SDK (com.bytedance.sdk.dp, not served; ad and content SDKs are not
 * rebuilt): makes the content widgets. */
package com.bytedance.sdk.dp;

public interface IDPWidgetFactory {
    IDPWidget createDraw(DPWidgetDrawParams params);
}
