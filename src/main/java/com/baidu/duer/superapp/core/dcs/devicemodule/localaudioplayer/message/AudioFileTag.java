package com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message;

import java.io.Serializable;

/**
 * The tag of the local audio file being played, as the local player's client context carries it. Nothing in the
 * app fills or reads its fields, so it holds none.
 */
public class AudioFileTag implements Serializable {
}
