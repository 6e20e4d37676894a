/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): a group of supported countries. */
package com.iqiyi.passportsdk.config;

import java.util.ArrayList;
import java.util.List;

public class PAreas {
    public String key;
    public List<PCountry> value = new ArrayList<>();
}
