/*
 * Holds one participant's layout data and maps it to the public RtcConfereeLayout, decoding the
 * name, parsing the remote ID and splitting device capabilities into audio and video parts.
 */
package com.obvovik.jni.model;

import android.text.TextUtils;
import android.util.Base64;

import com.obvovik.RtcUriParser;
import com.obvovik.open.RtcDeviceMediaCapability;
import com.obvovik.open.video.RtcConfereeLayout;
import com.obvovik.video.SurfaceTextureSnapshot;

import java.io.Serializable;

public class ConfereeLayoutInfo implements Serializable {
    private int participantId;
    private boolean isAudioMute;
    private boolean isVideoMute;
    private boolean isActiveSpeaker;
    private String remoteName; // base64
    private String remoteID; // need to parse
    private String dataSourceID;
    private SurfaceTextureSnapshot layoutUIResources;
    private RtcConfereeLayout.LayoutState layoutVideoState;
    private RtcConfereeLayout.VideoMuteReason videoMuteReason;
    private int width;
    private int height;
    private int rotation;
    private int devCaps;	// bit[0..1] AudioCap | bit[2..3] VideoCap

    public RtcConfereeLayout toConfereeLayout() {
        RtcConfereeLayout layout = new RtcConfereeLayout();
        layout.id = participantId;
        layout.isAudioMute = isAudioMute;
        layout.isVideoMute = isVideoMute;
        layout.isActiveSpeaker = isActiveSpeaker;

        // A null or empty remoteName leaves peerName unset; otherwise the Base64 text is decoded
        // and turned into a string with the default charset.
        if (!TextUtils.isEmpty(remoteName)) {
            byte[] bytes = Base64.decode(remoteName, Base64.DEFAULT);
            layout.peerName = new String(bytes);
        }

        layout.peerUri = RtcUriParser.parseUri(remoteID);

        layout.videoSourceId = dataSourceID;
        // layoutUIResources must be set before conversion, since its viewId is read directly.
        layout.videoViewId = layoutUIResources.viewId;
        layout.layoutState = layoutVideoState;
        layout.videoMuteReason = videoMuteReason;

        layout.width = width;
        layout.height = height;
        layout.rotation = rotation;

        // The mask keeps bits 0 and 1 for audio and the shift keeps every bit from 2 upward for
        // video; devCaps 6 (binary 110) gives audio 2 and video 1.
        layout.audioDevCap = RtcDeviceMediaCapability.convert(devCaps & 3);
        layout.videoDevCap = RtcDeviceMediaCapability.convert(devCaps >> 2);
        return layout;
    }
}
