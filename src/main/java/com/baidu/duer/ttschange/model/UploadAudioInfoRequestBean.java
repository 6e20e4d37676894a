/*
 * Request registering uploaded audio: type fields, auth token, hint, title and id. The stored
 * object itself is described by audio_info.
 */
package com.baidu.duer.ttschange.model;

import java.io.Serializable;

public class UploadAudioInfoRequestBean implements Serializable {

    public String audio_type;
    public String auth_token;
    public String tts_audio_type;
    public String type;
    public String hint;
    public String title;
    public int id;
    /**
     * Locates the uploaded audio by storage bucket name and object key.
     */
    public AudioInfoDTO audio_info;

    public static class AudioInfoDTO implements Serializable{
        public String buket_name;
        public String object_key;
    }
}
