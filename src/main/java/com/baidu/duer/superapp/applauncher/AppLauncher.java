/*
 * Launches apps on this device in response to requests from AppDeviceModule. init stores the
 * context, indexes a fixed set of installed packages by normalized label and registers a listener;
 * each request then tries only one of deep link, package name or app name, in that order of
 * preference. A failed try-launch request opens an app store page and shows a toast. The lazily
 * created singleton must get init before any launch or getAppInfos call, since the context, map
 * and list are set only there.
 */
package com.baidu.duer.superapp.applauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Contacts;
import android.text.TextUtils;

import com.baidu.duer.superapp.applauncher.devicemodule.app.AppDeviceModule;
import com.baidu.duer.superapp.applauncher.devicemodule.app.message.AppInfo;
import com.baidu.duer.superapp.applauncher.devicemodule.app.message.LaunchAppPayload;
import com.baidu.duer.superapp.applauncher.devicemodule.app.message.TryLaunchAppPayload;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.baidu.duer.superapp.utils.ToastUtils;

import component.AppComponentHolder;
import logging.Logger2;

public class AppLauncher {
    private static AppLauncher instance;
    private Context context;
    private AppDeviceModule.AppLaunchListener launchListener;
    private List<AppInfo> appInfos;
    private static final String SAMSUNG_BRAND = "samsung";

    /**
     * Keys are lowercased, space-stripped labels cut at the first hyphen; values are package
     * names.
     */
    private Map<String, String> labelToPackage;

    /**
     * Double-checked locking creates the instance once; the constructor does no setup, so callers
     * still have to call init.
     */
    public static AppLauncher getInstance() {
        if (instance == null) {
            synchronized (AppLauncher.class) {
                if (instance == null) {
                    instance = new AppLauncher();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        this.labelToPackage = new ConcurrentHashMap<>();
        this.appInfos = new CopyOnWriteArrayList<>();
        // Loading runs before the listener is registered, so the label map is filled when the
        // first request arrives.
        loadInstalledApps();
        registerLaunchListener();
    }

    private void registerLaunchListener() {
        launchListener = new AppDeviceModule.AppLaunchListener() {
            @Override
            public void onTryLaunchApp(TryLaunchAppPayload payload) {
                // When the chosen attempt fails, a store opens, using the package name for a
                // details page or else the app name for a search.
                if (!launchByFirstNonEmpty(payload.getDeepLink(), payload.getPackageName(), payload.getAppName())) {
                    launchMarket(payload.getPackageName(), payload.getAppName());
                    String appName = payload.getAppName();
                    // A generic label from resources stands in for an empty name; the toast is
                    // shown whether or not a store page actually opened.
                    if (TextUtils.isEmpty(appName)) {
                        appName = context.getResources().getString(R.string.applauncher_related_app);
                    }
                    String text = context.getResources().getString(R.string.applauncher_launch_market, appName);
                    ToastUtils.showToast(context, text);
                }
            }

            @Override
            public void onLaunchApp(LaunchAppPayload payload) {
                // A plain launch request ignores the result and opens no store.
                launchByFirstNonEmpty(payload.getDeepLink(), payload.getPackageName(), payload.getAppName());
            }
        };
        AppComponentHolder.getInstance().getAppComponent().getDeviceModuleByClass(AppDeviceModule.class).addListener(launchListener);
    }

    /**
     * Example: an empty deep link and package "x" go straight to launchByPackageName("x"); if that
     * returns false, the app name is not tried. All three empty returns false.
     */
    private boolean launchByFirstNonEmpty(String deepLink, String packageName, String appName) {
        if (!TextUtils.isEmpty(deepLink)) {
            return openDeepLink(deepLink);
        } else if (!TextUtils.isEmpty(packageName)) {
            return launchByPackageName(packageName);
        } else if (!TextUtils.isEmpty(appName)) {
            return launchByAppName(appName);
        } else {
            return false;
        }
    }

    /**
     * Any exception from starting the activity, such as no app handling the link, is logged and
     * reported as false; FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context.
     */
    private boolean openDeepLink(String url) {
        try {
            Uri deepLinkUri = Uri.parse(url);
            Intent startIntent = new Intent(Intent.ACTION_VIEW, deepLinkUri);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startIntent);
            return true;
        } catch (Exception e) {
            Logger2.logException(e, "get exception here");
            return false;
        }
    }

    /**
     * The contacts check comes first, so a name containing one of its keywords never reaches the
     * label map.
     */
    private boolean launchByAppName(String appName) {
        if (openContacts(appName)) {
            return true;
        }
        // The key is lowercased and passed through normalizeLabel, the same way the map keys are.
        String key = normalizeLabel(appName.toLowerCase(Locale.US)).toLowerCase(Locale.US);
        // Example: "Foo Bar-Lite" becomes "foo bar-lite", then "foobar"; only labels indexed by
        // loadInstalledApps can match.
        if (labelToPackage.containsKey(key)) {
            String packageName = labelToPackage.get(key);
            return launchByPackageName(packageName);
        }
        return false;
    }

    /**
     * Removes runs of ASCII spaces, then keeps only the text before the first hyphen: "My App-HD"
     * gives "MyApp". Case is left unchanged; callers lowercase around it.
     */
    public String normalizeLabel(String label) {
        label = label.replaceAll(" +", "");
        if (label.contains("-")) {
            return label.split("-")[0];
        }
        return label;
    }

    private boolean launchByPackageName(String packageName) {
        PackageInfo pi = null;
        try {
            // An uninstalled package throws NameNotFoundException, which is logged and leaves pi
            // null, so the method returns false.
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.logException(e, "get exception here");
        }
        if (pi != null) {
            Intent mIntent = new Intent(Intent.ACTION_MAIN, null);
            mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mIntent.setPackage(pi.packageName);
            // A package with no launcher activity cannot be started this way and returns false.
            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(mIntent, 0);
            if (apps.size() == 0) {
                return false;
            }
            ResolveInfo ri = apps.iterator().next();
            if (ri != null) {
                String activityPackage = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;
                Intent startIntent = new Intent(Intent.ACTION_MAIN);
                startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName componentName = new ComponentName(activityPackage, className);
                startIntent.setComponent(componentName);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startIntent);
            }
            return true;
        }
        return false;
    }

    private boolean launchMarket(String packageName, String appName) {
        // On a device whose brand matches SAMSUNG_BRAND, that brand's store opens at a fixed page
        // and the package and name are not used.
        if (TextUtils.equals(Build.BRAND.toLowerCase(Locale.US), SAMSUNG_BRAND)) {
           return openSamsungStore();
        }
        if (!TextUtils.isEmpty(packageName)) {
            return openMarketDetails(packageName);
        }
        return openMarketSearch(appName);
    }

    private boolean openMarketSearch(String appName) {
        // Uri.encode escapes the name for the query; an empty or null name searches for an empty
        // string.
        Uri uri = Uri.parse("market://search?q=" + Uri.encode(TextUtils.isEmpty(appName) ? "" : appName));
        return startViewIntent(uri);
    }

    private boolean openMarketDetails(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        return startViewIntent(uri);
    }

    private boolean openSamsungStore() {
        Uri uri = Uri.parse("samsungapps://ProductDetail");
        return startViewIntent(uri);
    }

    private boolean openContacts(String appName) {
        // Matches when the name contains either of two fixed keywords, then opens the contacts
        // list if some activity can handle it.
        if (appName.contains("联系人") || appName.contains("通讯录")){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Contacts.People.CONTENT_URI);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    private boolean startViewIntent(Uri uri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity checks for a handler first, so a missing store app yields false instead
        // of an exception from startActivity.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Only these three packages are indexed, so launching by app name can succeed only for their
     * labels.
     */
    private static final String[] MAP_PACKAGES = {"com.baidu.BaiduMap", "com.autonavi.minimap","com.baidu.duer.superapp"};

    public List<AppInfo> getAppInfos() {
        // Returns the live list; it is null before init.
        return appInfos;
    }

    private void loadInstalledApps() {
        PackageManager pm = context.getApplicationContext().getPackageManager();
        for (String appPkgName : MAP_PACKAGES) {
            try {
                // A package that is not installed throws here; the exception is logged and the
                // loop moves on to the next package.
                PackageInfo packageInfo = pm.getPackageInfo(appPkgName, 0);
                String appName = normalizeLabel(packageInfo.applicationInfo.loadLabel(pm).toString().toLowerCase(Locale.US));
                String packageName = packageInfo.applicationInfo.packageName;
                String versionCode = packageInfo.versionCode + "";
                String versionName = packageInfo.versionName + "";
                labelToPackage.put(appName.toLowerCase(Locale.US), packageName);
                AppInfo appInfo = new AppInfo(appName, packageName, versionCode, versionName, "BACKGROUND");
                // The entry for the last listed package reports a fixed name in AppInfo, but its
                // map key stays the normalized label.
                if (packageName.equalsIgnoreCase("com.baidu.duer.superapp")) {
                    appInfo.setAppName("oneapp");
                }
                appInfos.add(appInfo);

            } catch (Exception e) {
                Logger2.logException(e, "get exception here");
            }
        }
    }
}
