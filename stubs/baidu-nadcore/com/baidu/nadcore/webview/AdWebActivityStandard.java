/* Stand-in for the Baidu ad SDK's ad landing page in a new window (com.baidu.nadcore.webview.AdWebActivityStandard):
 * the same page as AdWebActivity, declared with the standard launch mode, so each command opens one more page. */
package com.baidu.nadcore.webview;

public class AdWebActivityStandard extends AdWebActivity {
}
