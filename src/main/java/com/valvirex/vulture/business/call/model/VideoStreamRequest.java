package com.valvirex.vulture.business.call.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Video stream request, contains participantId and weight.
 * Use WEIGHT_BIG/WEIGHT_MIDDLE/WEIGHT_SMALL for weight.
 *
 */
public class VideoStreamRequest implements Serializable, Parcelable {

    private static final long serialVersionUID = -8121658603120218616L;
    /**
     * These three are suggested weights only; the constructors and setWeight accept any int.
     */
    public static final int WEIGHT_BIG = 720;
    public static final int WEIGHT_MIDDLE = 360;
    public static final int WEIGHT_SMALL = 180;

    private int participantId;
    private int weight;

    private int viewId;

    public VideoStreamRequest(int participantId, int weight) {
        // The two-argument form leaves viewId at 0.
        this(participantId, weight, 0);
    }

    /**
     * Initialize VideoStreamRequest with participantId and weight
     *
     * @param participantId participant id
     * @param weight        weight
     * @param viewId view id
     */
    public VideoStreamRequest(int participantId, int weight, int viewId) {
        this.participantId = participantId;
        this.weight = weight;
        this.viewId = viewId;
    }

    public int getParticipantId() {
        return participantId;
    }

    /**
     * Set participantId for this video request
     *
     * @param participantId the participant id
     */
    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }

    /**
     * Get the weight of this video request
     *
     * @return the weight
     */
    public int getWeight() {
        return weight;
    }

    /**
     * Set the weight for this video request
     *
     * @param weight the weight of this video request
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Get the view id for this video request
     *
     * @return the view id
     */
    public int getViewId() {
        return viewId;
    }

    /**
     * Set the view id for this video request
     *
     * @param viewId the view id
     */
    public void setViewId(int viewId) {
        this.viewId = viewId;
    }


    public static final Creator<VideoStreamRequest> CREATOR = new Creator<VideoStreamRequest>() {
        @Override
        public VideoStreamRequest createFromParcel(Parcel source) {
            // The whole object comes back as one Serializable. This must stay in step with
            // writeToParcel, which writes it the same way.
            VideoStreamRequest videoStreamRequest = (VideoStreamRequest) source.readSerializable();
            return videoStreamRequest;
        }

        @Override
        public VideoStreamRequest[] newArray(int size) {
            return new VideoStreamRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the object through Java serialization rather than field by field. Any field added
        // later must be serializable too, or writing fails.
        dest.writeSerializable(this);
    }
}
