/*
 * Reports sound-effect listening-test events to StatisticsUtil. Each event is sent under its own
 * fixed URL constant, either with a small string map of parameters or with none.
 */
package com.baidu.duer.superapp.equalizer

import com.baidu.duer.superapp.core.statistics.StatisticsUtil

object SoundEffectStatistics {
    const val listenTestDataUrl = "evnonex://appserver/dma-soundeffects/ListenTestData"

    const val backClickOnListeningUrl = ("evnonex://appserver/dma-soundeffects"
            + "/BackClickOnListening")

    const val listenTimeOutUrl = "evnonex://appserver/dma-soundeffects/ListenningTimeOut"

    const val startTestUrl = "evnonex://appserver/dma-soundeffects/StartTest"

    fun reportListenTimeout(playIndex: Int) {
        val item = HashMap<String, String>()
        // The frequency value is the play index prefixed with "fc", e.g. playIndex 3 is sent as
        // "fc3".
        item["frequency"] = "fc$playIndex"
        StatisticsUtil.onEvent(listenTimeOutUrl, item)
    }

    fun reportListenTestData(listenTestData: String) {
        val item = HashMap<String, String>()
        // The test data string is forwarded unchanged under a single key.
        item["listenTestData"] = listenTestData
        StatisticsUtil.onEvent(listenTestDataUrl, item)
    }

    fun reportBackClickOnListening() {
        // No parameter map is built for this event or the start-test event; null is passed
        // instead.
        StatisticsUtil.onEvent(backClickOnListeningUrl, null)
    }

    fun reportStartTest() {
        StatisticsUtil.onEvent(startTestUrl, null)
    }
}
