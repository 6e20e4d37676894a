package provider;

import com.baidu.duer.superapp.service.device.model.DisplayDeviceItem;
import com.baidu.duer.superapp.service.push.PushMsg;

/**
 * Application service, which service.AppProviderImpl implements: opening the splash screen with a push message (the
 * push manager), the widget data key and device status text (the widget settings), the Flutter home page's device join
 * (refreshDeviceItem) and QR scan dialog, a device's privacy switch, and opening the main screen (with a push).
 */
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
