/*
 * Response for the TTS listing. It pairs the configuration currently in use with a list of audio
 * groups, and each group holds system and user-defined entries. Two classes share the name
 * TtsListDTO. Lists under tts_current_used use the nested one, which carries id, type and tts_id.
 * Lists under audio_list use the top-level one, which carries title, hint and preview URL.
 */
package com.baidu.duer.ttschange.model;

import com.baidu.duer.superapp.network.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class GetTTSBean extends BaseEntity {

    public DataDTO data;

    public static class DataDTO implements Serializable {

        /**
         * The configuration in force, with its bin URL, uuid, is_set flag and selected entries.
         */
        public TtsCurrentUsedDTO tts_current_used;
        public List<AudioListDTO> audio_list;

        public static class TtsCurrentUsedDTO implements Serializable {

            public String tts_bin_url;
            public String uuid;
            public boolean is_set;
            /**
             * Resolves to the nested TtsCurrentUsedDTO.TtsListDTO, which shadows the top-level
             * class of the same name.
             */
            public List<TtsListDTO> tts_list;

            public static class TtsListDTO implements Serializable {

                /**
                 * Starts as an empty string so it is non-null unless a null is assigned.
                 */
                public String tts_audio_type="";
                public int id;
                public String type;
                public int tts_id;
            }
        }

        public static class AudioListDTO implements Serializable {

            public int id;
            /**
             * A group can carry system entries, user-defined entries or both; either field stays
             * null if not assigned.
             */
            public SystemTtsDTO system_tts;
            public UserDefineTtsDTO user_define_tts;

            public static class SystemTtsDTO implements Serializable {

                public String type;
                /**
                 * Resolves to the top-level GetTTSBean.TtsListDTO, because the nested
                 * TtsCurrentUsedDTO.TtsListDTO is not in scope here.
                 */
                public List<TtsListDTO> tts_list;
            }

            public static class UserDefineTtsDTO implements Serializable {

                public String type;
                public List<TtsListDTO> tts_list;
            }
        }
    }

    /**
     * Entry type used by the audio_list groups; string fields start empty so they are non-null
     * unless a null is assigned.
     */
    public static class TtsListDTO implements Serializable {

        public String hint="";
        public String title="";
        public String preview_audio_url="";
        public int tts_id;
        public String tts_audio_type="";
    }
}
