/*
 * Supplies the IOnAppInit entries that InitRuntime registers. Each get() builds a fresh list
 * holding new InitLifecycle and InitSysVideoPlayer instances, in that order.
 */
package com.baidu.nadcore.init;

import com.baidu.nadcore.business.lifecycle.framework.InitLifecycle;
import com.baidu.nadcore.player.init.InitSysVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import provider.Provider;

public class IOnAppInit_InitRuntime_ListProvider implements Provider {

    @Override
    public Object get() {
        List _result = new ArrayList();
        _result.add(new InitLifecycle());
        _result.add(new InitSysVideoPlayer());
        return _result;
    }
}
