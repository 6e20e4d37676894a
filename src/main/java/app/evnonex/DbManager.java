package app.evnonex;

import com.baidu.duer.dcs.util.util.AppLogManager;

import logging.Logger2;

/**
 * Hands the speech SDK's log lines to the app's logger.
 */
public class DbManager implements AppLogManager.IAppLogger {
    @Override
    public void d(String tag, String msg) {
        Logger2.tag(tag).debug(msg);
    }

    @Override
    public void w(String tag, String msg) {
        Logger2.tag(tag).warn(msg);
    }

    @Override
    public void e(String tag, String msg) {
        Logger2.tag(tag).error(msg);
    }
}
