/*
 * A titled screen that hosts a BLBridgeWebView and loads the page named by the launching intent's
 * url extra once the required permissions are held. On API 28 and above it also needs fine
 * location, and after loading it offers to open location settings if GPS is off. As a NavBarHost
 * it lets the page's setNavBar bridge calls set the title and a right-hand text button. Back
 * presses walk the page's history before leaving.
 */
package com.baidu.duer.superapp.smarthome.broadlink;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.permission.PermissionManager;
import com.baidu.duer.superapp.core.permission.PermissionCallback;
import com.baidu.duer.superapp.core.permission.PermissionUtils;

import com.baidu.duer.superapp.smarthome.broadlink.NavBarHost;

@Route(path = "/smarthome/BroadLinkActivity")
public class BroadLinkActivity extends CommonTitleActivity implements NavBarHost {
    public BLBridgeWebView webView;
    public TextView tipView;
    public String url;
    /**
     * Grant loads the page, denial goes to the shared PermissionManager, and a rationale request
     * opens this screen's explanation dialog.
     */
    public PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onGranted(String[] permssions) {
            loadPage();
        }

        @Override
        public void onDenied(String[] permssions, boolean firstDenied, boolean finalDenied) {
            PermissionManager.getInstance().handleDeniedPermissions(BroadLinkActivity.this, permssions, firstDenied);
        }

        @Override
        public void showRationale(String[] permissions) {
            handleRationalePermissions(permissions);
        }
    };

    @Override
    public String getTitleName() {
        return getString(com.baidu.duer.superapp.smarthome.R.string.smarthome_broadlink_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.baidu.duer.superapp.smarthome.R.layout.smarthome_activity_broadlink);
        // This text view comes from the shared title bar and serves as the page-controlled right
        // button.
        tipView = (TextView) findViewById(R.id.tv_setting_common_right_btn);
        webView = (BLBridgeWebView) findViewById(com.baidu.duer.superapp.smarthome.R.id.webview);
        WebSettings settings = webView.getSettings();
        // Appends a suffix to the default user agent, which the page then receives with each
        // request.
        settings.setUserAgentString(settings.getUserAgentString() + " sdk/69.1.0");
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // 判断android9.0的定位权限
        String[] permissions;
        // On API 28 with storage granted but location denied, denyPermissions has one entry, so
        // the page waits for the request result instead of loading now.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        String[] denyPermissions = PermissionUtils.getDeniedPermissions(this, permissions);
        boolean granted = denyPermissions.length == 0;
        if (granted) {
            loadPage();
        } else {
            // The request is made on the last tracked activity, and the result comes back through
            // permissionCallback.
            PermissionUtils.requestPermissions(ActivityLifecycleManager.getInstance().getLastActivity(), permissions, permissionCallback);
        }

    }

    @Override
    public void setTitle(String title) {
        setTitleName(title);
    }

    @Override
    public void setRightButton(final String text, final String eventName) {
        // Before the view is found this call does nothing.
        if (tipView != null) {
            if (!TextUtils.isEmpty(text)) {
                tipView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the button's space in the title bar, and the click listener
                // below is still replaced.
                tipView.setVisibility(View.INVISIBLE);
            }
            tipView.setText(text);
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping fires a DOM event named eventName on the page's document, built
                    // through a javascript: URL.
                    webView.loadUrl("javascript:" + "var evObj = document.createEvent('HTMLEvents'); " + "evObj.initEvent('" + eventName + "', false, false); "
                            + "document.dispatchEvent(evObj)");
                }
            });
        }
    }

    public final void loadPage() {
        // The page loads first, so the GPS dialog appears over it.
        webView.loadUrl(url);
        // 判断android9的gps位置
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (manager != null && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                showGpsDialog();
            }
        }
    }

    public final void showGpsDialog() {
        new CommonDialog.Builder(this)
                .setTitle(com.baidu.duer.superapp.smarthome.R.string.smarthome_gps_closed_title)
                .setMessageRes(com.baidu.duer.superapp.smarthome.R.string.smarthome_gps_closed_message)
                .setPositiveButton(com.baidu.duer.superapp.smarthome.R.string.smarthome_gps_closed_setting, view -> openLocationSettings(view))
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(true)
                .show();
    }

    private void openLocationSettings(View v) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Opens the system location settings; GPS is not checked again in this class when the user
        // returns.
        startActivityForResult(intent, 1);
    }

    public final void handleRationalePermissions(String[] permissions) {
        // Permission labels are joined with line breaks and placed into the formatted message.
        String[] permissionDes = PermissionUtils.getPermissionLabels(permissions);
        new CommonDialog.Builder(this)
                .setTitle(com.baidu.duer.superapp.smarthome.R.string.smarthome_pemission_tip)
                .setMessage(String.format(getString(com.baidu.duer.superapp.smarthome.R.string.smarthome_pemission_desc_format),
                        TextUtils.join("\n", permissionDes)))
                .setPositiveButton(com.baidu.duer.superapp.smarthome.R.string.smarthome_pemission_ok, view -> requestPermissions(permissions, view))
                .setNegativeButton(R.string.cancel, view -> closeActivity(view))
                .create()
                .show();
    }

    private void requestPermissions(String[] permissions, View v) {
        PermissionUtils.requestPermissions(this, permissions, permissionCallback);
    }

    private void closeActivity(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Web history is consumed before the activity handles back.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
