package com.baidu.duer.superapp.core;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's TabHost runs the framework's own code, as on a device (robolectric.properties): Robolectric's built-in
 * shadows keep the tabs and each tab's tag and indicator in lists of their own, so an indicator never reaches the
 * TabWidget and no first tab is selected. These shadows implement nothing, so nothing of the TabHost is replaced.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {
    /** A tab's spec, also the framework's own. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
