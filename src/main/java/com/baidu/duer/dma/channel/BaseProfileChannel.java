/*
 * Abstract IProfileChannel base that stores the Android Context and makes setChannelState a no-op
 * for subclasses to override.
 */
package com.baidu.duer.dma.channel;

import android.content.Context;

public abstract class BaseProfileChannel implements IProfileChannel {

    public Context mContext;

    public BaseProfileChannel(Context context) {
        mContext = context;
    }

    @Override
    public void setChannelState(ChannelState channelState) {
    }
}
