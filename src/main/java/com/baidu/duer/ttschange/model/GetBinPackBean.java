/*
 * Response describing a TTS bin package: whether it exists, its download URL and its uuid.
 */
package com.baidu.duer.ttschange.model;

import com.baidu.duer.superapp.network.BaseEntity;

import java.io.Serializable;

public class GetBinPackBean extends BaseEntity {

    public DataDTO data;

    public static class DataDTO implements Serializable {
        public boolean tts_bin_exist;
        /**
         * Starts as an empty string, so it is non-null unless a null is assigned.
         */
        public String tts_bin_url="";
        public String uuid="";
    }
}
