package com.obvovik.call;

/**
 * The call session's token and server config. Its members stand in AudioEventListener.java of this
 * package; callers name them CallSessionConfig.
 */
public final class CallSessionConfig extends AudioEventListener {
    private CallSessionConfig() {
    }
}
