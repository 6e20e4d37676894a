/* Stand-in for the app's speaker service interface provider.CallGuard (package absent from the first commit): the
 * Skeleton service that com.baidu.smartspeaker.xiaoduspeaker.SpeakerProviderImpl implements (SpeakerProviderRegistrar
 * binds it); here the speaker scan the Flutter home page starts, reporting each speaker found and the permission
 * answer to its listener, and stops. */
package provider;

import app.speaker.callback.SpeakerInfoListener;

public interface CallGuard {

    void startScanSpeaker(SpeakerInfoListener listener);

    void stopBleScan();
}
