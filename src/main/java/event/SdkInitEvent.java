package event;

/**
 * Posted once the speech SDK is logged in and connected: the voice service's "DCS ready" event, which the show and
 * xiaoyu modules wait for.
 */
public class SdkInitEvent extends com.baidu.duer.superapp.service.dcs.DcsReadyEvent {
}
