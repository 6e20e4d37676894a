/*
 * Wake-up configuration: model paths, four sensitivity strings, gain, audio source, socket type
 * and word lists. It is built through Builder, whose setters validate eagerly and throw
 * RuntimeException, and it crosses process boundaries as a Parcelable. build itself checks
 * nothing, so getResPath, getUmdlPath, getSensitivity and getHighSensitivity validate again on
 * every read and throw if a required value was never set. writeToParcel and the Parcel constructor
 * must handle the same 11 values in the same order.
 */
package com.baidu.duer.dcs.api.wakeup;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;
import com.baidu.duer.dcs.util.util.WakeUpSensitivityUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 大黄蜂初始化参数model Bean
 */
@KeepClassAll
public class WakeUpConfig implements Parcelable, Serializable {

    /**
     * Used when unmarshalling, for example when the config is passed to the wake-up service over
     * IKittWakeUp.
     */
    public static final Parcelable.Creator<WakeUpConfig> CREATOR =
            new Creator<WakeUpConfig>() {

                @Override
                public WakeUpConfig createFromParcel(Parcel source) {
                    return new WakeUpConfig(source);
                }

                @Override
                public WakeUpConfig[] newArray(int size) {
                    return new WakeUpConfig[size];
                }

            };

    /**
     * 初始化Builder
     */
    @KeepClassAll
    public static class Builder {

        private String resPath;
        private List<String> umdlPath;
        private String sensitivity;
        private String highSensitivity;
        private String onPlayingSensitivity;
        private String onPlayingHighSensitivity;
        private List<WakeUpWord> wakeUpWords;
        private List<WakeUpWord> originWakeUpWords;
        private float audioGain;
        private int wakeupAudioSource = -1;
        private int socketType = 0;

        /**
         * 高灵敏度
         *
         * @param highSensitivity
         * @return
         */
        public Builder highSensitivity(String highSensitivity) {
            // An invalid value is refused with a RuntimeException instead of being stored; the
            // same check guards the other three sensitivity setters.
            if (WakeUpSensitivityUtil.isValidSensitivity(highSensitivity)) {
                this.highSensitivity = highSensitivity;
            } else {
                throw new RuntimeException("wakeupProvider wakeup highSensitivity invalid");
            }
            return this;
        }

        /**
         * 播放状态下使用的高灵敏度
         */
        public Builder onPlayingHighSensitivity(String onPlayingHighSensitivity) {
            if (WakeUpSensitivityUtil.isValidSensitivity(onPlayingHighSensitivity)) {
                this.onPlayingHighSensitivity = onPlayingHighSensitivity;
            } else {
                throw new RuntimeException("wakeupProvider wakeup onPlayingHighSensitivity invalid");
            }

            return this;
        }

        /**
         * 播放状态下使用的正常灵敏度
         */
        public Builder onPlayingSensitivity(String onPlayingSensitivity) {
            if (WakeUpSensitivityUtil.isValidSensitivity(onPlayingSensitivity)) {
                this.onPlayingSensitivity = onPlayingSensitivity;
            } else {
                throw new RuntimeException("wakeupProvider wakeup onPlayingSensitivity invalid");
            }

            return this;
        }

        /**
         * 二进制唤醒模型文件存储的路径
         *
         * @param path
         * @return
         */
        public Builder resPath(String path) {
            if (TextUtils.isEmpty(path)) {
                throw new RuntimeException("wakeupProvider wakeup resPath is null or empty !");
            } else if (!path.startsWith("assets://")) {
                File file = new File(path);
                if (!file.exists()) {
                    throw new RuntimeException("wakeupProvider wakeup resPath file does not exist !");
                } else if (file.length() <= 0) {
                    throw new RuntimeException("wakeupProvider wakeup resPath file length <= 0 !");
                }
            }
            this.resPath = path;
            return this;
        }

        /**
         * 正常灵敏度
         *
         * @param sensitivity
         */
        public Builder sensitivity(String sensitivity) {
            if (WakeUpSensitivityUtil.isValidSensitivity(sensitivity)) {
                this.sensitivity = sensitivity;
            } else {
                throw new RuntimeException("wakeupProvider wakeup sensitivity invalid");
            }
            return this;
        }

        /**
         * socketType，只能为0或2
         */
        public Builder setSocketType(int type) {
            // Only 0 and 2 are accepted; for example, 1 throws "socketType is error".
            if (type == 0 || type == 2) {
                socketType = type;
            } else {
                throw new RuntimeException("socketType is error");
            }
            return this;
        }


        /**
         * 唤醒算法模型文件的路径列表
         *
         * @param paths
         * @return
         */
        public Builder umdlPath(List<String> paths) {
            if (paths == null || paths.isEmpty()) {
                throw new RuntimeException("wakeupProvider wakeup umdlPath is null or empty !");
            } else {
                // Each path gets the same checks as resPath, and the first bad path throws,
                // leaving umdlPath unchanged. A null element throws NullPointerException at
                // startsWith.
                for (String path : paths) {
                    if (!path.startsWith("assets://")) {
                        File file = new File(path);
                        if (!file.exists()) {
                            throw new RuntimeException("wakeupProvider wakeup umdlPath file does not exist !");
                        } else if (file.length() <= 0) {
                            throw new RuntimeException("wakeupProvider wakeup umdlPath file length <= 0 !");
                        }
                    }
                }
            }
            this.umdlPath = paths;
            return this;
        }

        /**
         * 本地唤醒唤醒词
         *
         * @param wakeUpWords
         * @return
         */
        public Builder wakeUpWords(List<WakeUpWord> wakeUpWords) {
            if (wakeUpWords == null || wakeUpWords.isEmpty()) {
                throw new RuntimeException("wakeupProvider wakeUpWords is null or empty !");
            }
            // The caller's list is stored by reference, while originWakeUpWords gets a new
            // ArrayList snapshot of the same elements. Later setWakeUpWords calls or edits to the
            // caller's list do not change the originals.
            this.wakeUpWords = wakeUpWords;
            originWakeUpWords = new ArrayList<WakeUpWord>();
            originWakeUpWords.addAll(wakeUpWords);
            return this;
        }

        /**
         * 音频增益
         */
        public Builder audioGain(float audioGain) {
            // No range check is applied; the default is 0.
            this.audioGain = audioGain;
            return this;
        }

        /**
         * Nothing is validated here, so a config with a missing resPath or sensitivity builds fine
         * and fails only when the getter is called.
         */
        public WakeUpConfig build() {
            return new WakeUpConfig(resPath, umdlPath, sensitivity, highSensitivity,
                    onPlayingSensitivity, onPlayingHighSensitivity, audioGain, wakeUpWords,
                    originWakeUpWords, wakeupAudioSource, socketType);
        }

        /**
         * 使用哪一路录音作为唤醒的数据源
         *
         */
        public Builder wakeupAudioSource(int source) {
            this.wakeupAudioSource = source;
            return this;
        }
    }
    private final String resPath;
    private final List<String> umdlPath;
    private final String sensitivity;
    private final String highSensitivity;
    private final String onPlayingSensitivity;
    private final String onPlayingHighSensitivity;
    private final float audioGain;
    /**
     * Not final, because setWakeUpWords replaces it after construction.
     */
    private List<WakeUpWord> wakeUpWords;
    private List<WakeUpWord> originWakeUpWords;
    private final int wakeupAudioSource;


    public String getHighSensitivity() {
        // A null highSensitivity is allowed and returned as is; only a non-null invalid value
        // throws.
        if (highSensitivity != null && !WakeUpSensitivityUtil.isValidSensitivity(highSensitivity)) {
            throw new RuntimeException("wakeupProvider wakeup highSensitivity invalid");
        }
        return highSensitivity;
    }

    public String getResPath() {
        if (TextUtils.isEmpty(resPath)) {
            throw new RuntimeException("wakeupProvider wakeup resPath is null or empty !");
        }
        return resPath;
    }

    public String getSensitivity() {
        // Unlike getHighSensitivity, there is no null exemption: the value always goes through the
        // validity check.
        if (!WakeUpSensitivityUtil.isValidSensitivity(sensitivity)) {
            throw new RuntimeException("wakeupProvider wakeup sensitivity invalid");
        }
        return sensitivity;
    }

    private int socketType;


    /**
     * Throws if the list is null or empty, which is the state of a config whose builder never
     * received umdlPath.
     */
    public List<String> getUmdlPath() {
        if (umdlPath == null || umdlPath.isEmpty()) {
            throw new RuntimeException("wakeupProvider wakeup umdlPath is null or empty !");
        }
        return umdlPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with WakeUpConfig(Parcel); adding or reordering a field
        // here requires the same change there.
        dest.writeString(resPath);
        dest.writeStringList(umdlPath);
        dest.writeString(sensitivity);
        dest.writeString(highSensitivity);
        dest.writeString(onPlayingSensitivity);
        dest.writeString(onPlayingHighSensitivity);
        dest.writeFloat(audioGain);
        // Each element is written by WakeUpWord.writeToParcel. A null list is written as a marker,
        // which createTypedArrayList reads back as null.
        dest.writeTypedList(wakeUpWords);
        dest.writeTypedList(originWakeUpWords);
        dest.writeInt(wakeupAudioSource);
        dest.writeInt(socketType);
    }

    private WakeUpConfig(String resPath, List<String> umdlPath, String sensitivity,
                         String highSensitivity, String onPlayingSensitivity,
                         String onPlayingHighSensitivity, float audioGain,
                         List<WakeUpWord> wakeUpWords,
                         List<WakeUpWord> originWakeUpWords, int wakeupAudioSource,
                         int socketType) {
        super();
        this.resPath = resPath;
        this.umdlPath = umdlPath;
        this.sensitivity = sensitivity;
        this.highSensitivity = highSensitivity;
        this.onPlayingSensitivity = onPlayingSensitivity;
        this.onPlayingHighSensitivity = onPlayingHighSensitivity;
        this.audioGain = audioGain;
        this.wakeUpWords = wakeUpWords;
        this.originWakeUpWords = originWakeUpWords;
        this.wakeupAudioSource = wakeupAudioSource;
        this.socketType = socketType;
    }

    /**
     * Reads the values in the order writeToParcel wrote them. This path bypasses all Builder
     * validation.
     */
    public WakeUpConfig(Parcel source) {
        resPath = source.readString();
        // Creates a new ArrayList, so the received config never shares the sender's list.
        umdlPath = source.createStringArrayList();
        sensitivity = source.readString();
        highSensitivity = source.readString();
        onPlayingSensitivity = source.readString();
        onPlayingHighSensitivity = source.readString();
        audioGain = source.readFloat();
        wakeUpWords = source.createTypedArrayList(WakeUpWord.CREATOR);
        originWakeUpWords = source.createTypedArrayList(WakeUpWord.CREATOR);
        wakeupAudioSource = source.readInt();
        socketType = source.readInt();
    }

    public float getAudioGain() {
        return audioGain;
    }

    public String getOnPlayingHighSensitivity() {
        return onPlayingHighSensitivity;
    }

    public String getOnPlayingSensitivity() {
        return onPlayingSensitivity;
    }


    /**
     * Returns the internal list itself, so changes made through it affect this config.
     */
    public List<WakeUpWord> getOriginWakeUpWords() {
        return originWakeUpWords;
    }

    public int getSocketType() {
        return socketType;
    }


    public List<WakeUpWord> getWakeUpWords() {
        return wakeUpWords;
    }

    /**
     * 获取WakeupSource
     */
    public int getWakeupSource() {
        return wakeupAudioSource;
    }


    /**
     * Replaces only the active list; originWakeUpWords still holds the words given to the builder.
     */
    public void setWakeUpWords(List<WakeUpWord> wakeUpWords) {
        this.wakeUpWords = wakeUpWords;
    }

}
