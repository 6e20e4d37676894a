package com.baidu.nadcore.player.iocimpl;

import com.baidu.nadcore.export.IVideoLogger;
import com.baidu.nadcore.player.utils.BdVideoLog;
import com.baidu.nadcore.player.utils.VideoLog;

/**
 * The video logger IVideoLogger.Impl hands out: the player logs to android.util.Log.
 */
public class VideoLoggerImpl implements IVideoLogger {

    @Override
    public VideoLog create() {
        return new BdVideoLog.DefaultVideoLog();
    }
}
