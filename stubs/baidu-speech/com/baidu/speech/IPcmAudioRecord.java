/* Stand-in for the Baidu speech SDK (com.baidu.speech): no recognition engine here; plain behaviour that lets the app's code run. */
package com.baidu.speech;

/** An outside PCM source the SDK may read from instead of the microphone. */
public interface IPcmAudioRecord {
}
