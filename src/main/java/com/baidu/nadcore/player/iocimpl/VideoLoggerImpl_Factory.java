package com.baidu.nadcore.player.iocimpl;

public class VideoLoggerImpl_Factory {
    private static volatile VideoLoggerImpl instance;

    private VideoLoggerImpl_Factory() {

    }

    public synchronized static VideoLoggerImpl get() {
        if (null == instance) {
            instance = new VideoLoggerImpl();
        }
        return instance;
    }
}
