/* Stand-in for the app's application service interface provider.AppProvider (package absent from the first commit):
 * the Skeleton service that service.AppProviderImpl implements; here the member the push manager calls, opening the
 * splash screen with a push message, the widget data key and device status text the widget settings read, and the
 * Flutter home page's device join (refreshDeviceItem: join the device picked) and QR scan dialog; and the members
 * service.AppProviderImpl implements besides: a device's privacy switch, opening the main screen (with a push). */
package provider;

import com.baidu.duer.superapp.service.device.model.DisplayDeviceItem;
import com.baidu.duer.superapp.service.push.PushMsg;

public interface AppProvider {

    void openSplashWithPush(String title, String description, PushMsg param);

    String getWidgetDataKey();

    String getDeviceStatus(Object device);

    void refreshDeviceItem(DisplayDeviceItem item);

    void openScanDialog();

    boolean isPrivacySwitchOn(String deviceSn);

    void openMainActivity();

    void openMainActivityWithPush(PushMsg param);
}
