/*
 * Holds one wake-up word: its index, text, one-shot flag and mode, plus public fields for captured
 * audio, a time value, statistics and a type. It can be parcelled between processes and also
 * serialized. equals and hashCode look only at the word text, so entries that differ in index,
 * mode or audio count as equal in sets and list lookups.
 */
package com.baidu.duer.dcs.api.wakeup;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 唤醒词Bean
 */
public class WakeUpWord implements Parcelable, Serializable {

    /**
     * Values for mode: 1 is the normal word and 0 is a user-defined word.
     */
    public static final int MODE_NORMAL = 1;
    public static final int MODE_DEFINED = 0;
    public static final Parcelable.Creator<WakeUpWord> CREATOR =
            new Creator<WakeUpWord>() {

                @Override
                public WakeUpWord createFromParcel(Parcel source) {
                    return new WakeUpWord(source);
                }

                @Override
                public WakeUpWord[] newArray(int size) {
                    return new WakeUpWord[size];
                }

            };

    private int index;
    private String word;
    private boolean isOneshot;
    public byte[] wakeUpWordAudioData;
    public long time;
    /**
     * Not written by writeToParcel, so it is null on any copy made from a Parcel.
     */
    public JSONObject speechStatistic;
    /**
     * Defaults to -1 until set.
     */
    public int wakeupType = -1;
    /**0表示自定义唤醒词,1为正常唤醒词*/
    public int mode = MODE_NORMAL;

    public WakeUpWord(int index, String word) {
        this.index = index;
        this.word = word;
    }

    public WakeUpWord(int index, String word, int mode) {
        this.index = index;
        this.word = word;
        this.mode = mode;
    }

    /**
     * Reads the seven values in the order writeToParcel wrote them; the boolean comes back from a
     * single byte.
     */
    public WakeUpWord(Parcel source) {
        index = source.readInt();
        word = source.readString();
        isOneshot = source.readByte() != 0;
        wakeUpWordAudioData = source.createByteArray();
        time = source.readLong();
        wakeupType = source.readInt();
        mode = source.readInt();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The exact class check means that an instance of a subclass is never equal to a
        // WakeUpWord.
        if (WakeUpWord.class != obj.getClass()) {
            return false;
        }
        if (!(obj instanceof WakeUpWord)) {
            return false;
        }
        WakeUpWord other = (WakeUpWord) obj;
        // Two words whose text is null are equal; otherwise the text strings are compared.
        if (word == null) {
            if (other.word != null) {
                return false;
            }
        } else if (!word.equals(other.word)) {
            return false;
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getIndex() {
        return index;
    }

    public boolean getOneshot() {
        return isOneshot;
    }

    public String getWord() {
        return word;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal words always hash alike; a null word
        // hashes to 0.
        return word == null ? 0 : word.hashCode();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOneshot(boolean isOneshot) {
        this.isOneshot = isOneshot;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public String toString() {
        return "WakeUpWord{" +
                "index=" + index +
                ", word='" + word + '\'' +
                ", isOneshot=" + isOneshot +
                ", wakeupType=" + wakeupType +
                ", mode=" + mode +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(word);
        dest.writeByte(isOneshot ? (byte) 1 : (byte) 0);
        // A null array round-trips as null, because createByteArray returns null for it.
        dest.writeByteArray(wakeUpWordAudioData);
        dest.writeLong(time);
        dest.writeInt(wakeupType);
        dest.writeInt(mode);
    }

}
