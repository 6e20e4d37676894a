package com.baidu.duer.dcs.util.util;

/**
 * Whether recorded audio is compressed before upload; only the DCS link compresses (BV codec).
 */
public class AudioCompressConfig {
    public static final int AUDIO_COMPRESS_TYPE_NONE = 0;
    public static final int AUDIO_COMPRESS_TYPE_BV = 1;

    public static volatile boolean isDcs;
    public static volatile int CURRENT_AUDIO_COMPRESS_TYPE = AUDIO_COMPRESS_TYPE_NONE;

    public static void setCompress(boolean compress) {
        CURRENT_AUDIO_COMPRESS_TYPE = compress && isDcs ? AUDIO_COMPRESS_TYPE_BV : AUDIO_COMPRESS_TYPE_NONE;
    }

    public static boolean isBVCompressed() {
        return CURRENT_AUDIO_COMPRESS_TYPE == AUDIO_COMPRESS_TYPE_BV;
    }
}
