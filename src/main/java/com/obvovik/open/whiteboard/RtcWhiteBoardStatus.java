/*
 * Names the operation states a whiteboard reports while drawing, scaling and moving, each phase
 * with a start and an end, plus None. It is parcelled as a serialized enum constant.
 */
package com.obvovik.open.whiteboard;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 白板操作状态
 */
public enum RtcWhiteBoardStatus implements Parcelable, Serializable {
    /**
     * 没有操作事件
     */
    None,
    /**
     * 画笔的绘制事件开始
     */
    DrawStart,
    /**
     * 画笔绘制结束
     */
    DrawEnd,
    /**
     * 手势缩放开始
     */
    ScaleStart,
    /**
     * 手势缩放结束
     */
    ScaleEnd,
    /**
     * 手势移动事件开始
     */
    MoveStart,
    /**
     * 手势移动事件结束
     */
    MoveEnd;
    /**
     * Reads back the constant written by writeToParcel; the cast needs both sides to stay paired.
     */
    public static final Parcelable.Creator<RtcWhiteBoardStatus> CREATOR = new Parcelable.Creator<RtcWhiteBoardStatus>() {
        public RtcWhiteBoardStatus createFromParcel(Parcel source) {
            return (RtcWhiteBoardStatus) source.readSerializable();
        }

        public RtcWhiteBoardStatus[] newArray(int size) {
            return new RtcWhiteBoardStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Enum serialization stores the constant name, so renaming a constant breaks reading values
     * written under the old name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
