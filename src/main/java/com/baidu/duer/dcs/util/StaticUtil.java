package com.baidu.duer.dcs.util;

import com.baidu.duer.dcs.framework.DcsFramework;

/**
 * The running SDK's framework, for the pieces that are not handed it (set when the SDK is built).
 */
public class StaticUtil {
    public static volatile DcsFramework dcsFrameWork;
}
