/*
 * Request fields identifying a user audio entry, with its new title given in modify_title.
 */
package com.baidu.duer.ttschange.model;

import java.io.Serializable;

public class UpdateUserAudioRequestBean implements Serializable {

    public String tts_audio_type;
    public int tts_id;
    public String type;
    public int id;
    public String modify_title;
}
