/*
 * Defines the callback that reports a finished log upload. Its Result carries a task id, a success
 * flag and the response text, and travels in a Parcel by serializing itself.
 */
package com.obvovik.open;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * @category 日志上传结果回调
 */
public interface RtcUploadLogListener {

    /**
     * @category 日志上传完成
     */
    void onLogUploaded(Result result);

    public class Result implements Serializable, Parcelable {

        public long    taskId;
        public boolean success;
        public String  response;

        @Override
        public String toString() {
            return "Result{" +
                    "taskId=" + taskId +
                    ", success=" + success +
                    ", response='" + response + '\'' +
                    '}';
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(final Parcel dest, final int flags) {
            // Writes the whole object with Java serialization, and CREATOR casts it back, so the
            // fields need no per-field parcel code.
            dest.writeSerializable(this);
        }

        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override public Result createFromParcel(final Parcel source) {
                return (Result) source.readSerializable();
            }

            @Override public Result[] newArray(final int size) {
                return new Result[size];
            }
        };
    }

}
