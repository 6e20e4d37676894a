/*
 * Holds the constants shared by the equalizer screens: the sound effects key, test audio
 * parameters, a gain table, and the raw resources for the test clips, the animation and the
 * try-listen music.
 */
package com.baidu.duer.superapp.equalizer

import com.baidu.duer.superapp.core.BaseApplication

const val soundEffectsKey = "sound_effects"


const val sampleRate = 12000

const val bandCount = 4

const val pollIntervalMs = 200

/**
 * Maps keys 3 through 11 to values that fall by 3 per step, from 39 down to 15. Keys outside that
 * range give null.
 */
val gainMap = mapOf(3 to 39, 4 to 36, 5 to 33, 6 to 30, 7 to 27, 8 to 24, 9 to 21, 10 to 18, 11 to 15)

/** 调音mp3 样本资源 */
val mp3Names by lazy {
    intArrayOf(
        R.raw.equalizer_listen_test_fc0,
        R.raw.equalizer_listen_test_fc1,
        R.raw.equalizer_listen_test_fc2,
        R.raw.equalizer_listen_test_fc3,
        R.raw.equalizer_listen_test_fc4
    )
}

/** mp3播放顺序 */
val mp3Order by lazy { intArrayOf(1, 3, 2, 4, 0) }

/** 调音动画视频 */
val animVideoPath by lazy {
    "android.resource://" + BaseApplication.getInstance().packageName + "/" + R.raw.equalizer_voice_anim
}

val tryListenRawRes = R.raw.equalizer_try_listen_music
