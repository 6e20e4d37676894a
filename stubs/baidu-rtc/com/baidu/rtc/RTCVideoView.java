/* Stand-in for the Baidu RTC SDK's video view (com.baidu.rtc.RTCVideoView): the surface a room draws
 * a local or remote stream on. */
package com.baidu.rtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class RTCVideoView extends SurfaceView {
    public RTCVideoView(Context context) {
        super(context);
    }

    public RTCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
