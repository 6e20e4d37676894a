/*
 * Response after audio info is uploaded, describing the created entry. It shares hint, title,
 * tts_id and preview_audio_url with GetTTSBean.TtsListDTO and adds id, type and audio_type.
 */
package com.baidu.duer.ttschange.model;

import com.baidu.duer.superapp.network.BaseEntity;

import java.io.Serializable;

public class UploadAudioInfoResponseBean extends BaseEntity {

    public DataDTO data;

    public static class DataDTO implements Serializable{
        public String hint;
        public String audio_type;
        public String type;
        public int id;
        public int tts_id;
        public String title;
        public String preview_audio_url;
    }
}
