/* Stand-in for the Baidu speech SDK (com.baidu.speech): no recognition engine here; plain behaviour that lets the app's code run. */
package com.baidu.speech.postevent;

import com.baidu.speech.IEventListener;

import java.io.InputStream;
import java.util.HashMap;

public class DcsEvent {
    public String messageId;
    public HashMap params;
    public InputStream dataStream;
    public IEventListener listener;

    public void setParam(String messageId, HashMap params, InputStream dataStream, IEventListener listener) {
        this.messageId = messageId;
        this.params = params;
        this.dataStream = dataStream;
        this.listener = listener;
    }
}
