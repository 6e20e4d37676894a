/* Stand-in for the Bytedance content-feed SDK (com.bytedance.sdk.dp, not served; ad and content SDKs are not
 * rebuilt): a content widget: its feed fragment, its report page, whether it lets the
 * back press through, and its release. */
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    Fragment getReportFragment();

    boolean canBackPress();

    void destroy();
}
