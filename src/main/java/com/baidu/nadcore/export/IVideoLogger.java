/*
 * Supplies VideoLog instances. EMPTY creates a new BdVideoLog.DefaultVideoLog on each call.
 */
package com.baidu.nadcore.export;

import com.baidu.nadcore.player.iocimpl.VideoLoggerImpl_Factory;
import com.baidu.nadcore.player.utils.BdVideoLog;
import com.baidu.nadcore.player.utils.VideoLog;
import com.baidu.pyramid.annotation.Autowired;
import com.baidu.pyramid.annotation.Inject;
import com.baidu.pyramid.annotation.Singleton;

public interface IVideoLogger {

    IVideoLogger EMPTY = new IVideoLogger() {
        @Override
        public VideoLog create() {
            return new BdVideoLog.DefaultVideoLog();
        }
    };

    VideoLog create();

    @Autowired
    class Impl {
        /**
         * Delegates to VideoLoggerImpl_Factory and is marked for non-forced injection as a
         * singleton.
         */
        @Inject(force = false)
        @Singleton
        public static IVideoLogger get() {
            return VideoLoggerImpl_Factory.get();
        }
    }
}
