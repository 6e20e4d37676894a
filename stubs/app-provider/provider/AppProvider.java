/* Stand-in for the app's application service interface provider.AppProvider (package absent from the first commit):
 * the Skeleton service that service.AppProviderImpl implements; here the member the push manager calls, opening the
 * splash screen with a push message, and the widget data key and device status text the widget settings read. */
package provider;

import com.baidu.duer.superapp.service.push.PushMsg;

public interface AppProvider {

    void openSplashWithPush(String title, String description, PushMsg param);

    String getWidgetDataKey();

    String getDeviceStatus(Object device);
}
