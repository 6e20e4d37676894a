package com.baidu.duer.ttschange

import android.media.MediaPlayer

/** Initializer for the activity's lazily created media player. */
internal val mediaPlayerFactory: () -> MediaPlayer = { MediaPlayer() }
