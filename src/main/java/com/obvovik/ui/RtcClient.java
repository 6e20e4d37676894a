package com.obvovik.ui;

import com.obvovik.log.LoggerFactory;

import java.util.logging.Logger;

/**
 * The engine's client-side log channel for listener registrations.
 */
final class RtcClient {
    static final Logger logger = LoggerFactory.getLogger("RtcClient");

    private RtcClient() {
    }
}
