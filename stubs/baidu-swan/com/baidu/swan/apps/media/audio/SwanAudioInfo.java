/* Stand-in for the mini-program host's background-audio description com.baidu.swan.apps.media.audio.SwanAudioInfo
 * (package absent from the first commit): the audio's address, which the app's audio bridge sends to the device's
 * audio player as the stream to play. */
package com.baidu.swan.apps.media.audio;

public class SwanAudioInfo {

    public String url;
}
