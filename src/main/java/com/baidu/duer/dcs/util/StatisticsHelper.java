package com.baidu.duer.dcs.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Which events count as clicks (the user touched something) for the statistics.
 */
public class StatisticsHelper {
    private static final StatisticsHelper INSTANCE = new StatisticsHelper();
    private final Set<String> clickEvents = new HashSet<>(Arrays.asList(
            "LinkClicked", "ButtonClicked", "RadioButtonClicked", "ElementSelected", "PlayCommandIssued",
            "PauseCommandIssued", "NextCommandIssued", "PreviousCommandIssued"));

    public static StatisticsHelper getInstance() {
        return INSTANCE;
    }

    public boolean isClickEvent(String eventName) {
        return eventName != null && clickEvents.contains(eventName);
    }
}
