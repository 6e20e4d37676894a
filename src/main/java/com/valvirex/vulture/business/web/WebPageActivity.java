/*
 * Hosts a full-screen WebView that loads a URL from the launching Intent, with the security key,
 * app version and platform appended as query parameters, and sends the body as a POST when byte
 * data is supplied. The WebViewClient intercepts every navigation. Custom scheme prefixes become
 * native actions: calls, observer sessions, sharing, the external browser, stats events and
 * returning to the main screen. All other URLs are reloaded in the same view. A JavaScript bridge
 * lets the page set the title, report share fields and read the version and key, and the key is
 * returned only while the current page's host matches the starting URL's host. File-chooser
 * callbacks are kept in fields until onActivityResult delivers the picked file and clears them.
 */
package com.valvirex.vulture.business.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.http.HttpConnector;
import android.http.HttpFileDownloader;
import android.http.response.HttpResponse;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import api.IServiceAIDL;

import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.StatStatus;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.shared.DeviceType;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.business.call.CallActivity;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.PeerType;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.event.StatStatusEvent;
import com.valvirex.vulture.intent.CallIntent;
import com.valvirex.vulture.intent.IntentActions;
import com.valvirex.vulture.manager.ServiceGetter;
import com.valvirex.vulture.service.CallApplication;
import com.valvirex.vulture.service.Uris;
import android.util.Base64;
import com.valvirex.vulture.utils.BaseUtils;
import com.valvirex.vulture.utils.UploadLogUtil;
import com.obvovik.call.R;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * this activity is to user to show webpage.
 */
public class WebPageActivity extends BaseMobileActivity {
    /**
     * Instance logger, used only for lifecycle messages; the callbacks below fetch their own
     * logger.
     */
    private final Logger LOGGER = LoggerFactoryXY.getLogger("WebPageActivity ==>");

    /**
     * Intent extra; when true, onCreate sets the window's hardware-acceleration flag.
     */
    public static final String ENABLE_HARDWARE_ACCELERATED = "enable_hardware_accelerated";
    /**
     * Intent extra holding a byte array; when present, the URL is loaded with postUrl and these
     * bytes as the body instead of a GET.
     */
    public static final String KEY_DATA = "webpageactivity.key.data";
    public static final String KEY_ENABLE_BACK_IMAGE = "webpageactivity.key.key_enable_back_image";
    public static final String KEY_FROM = "from";
    public static final String KEY_TITLE = "webpageactivity.key.title";
    /**
     * Intent extra; when true, the KEY_TITLE text is fixed and titles reported by the page are
     * ignored.
     */
    public static final String KEY_TITLE_IS_PERMANENT = "webpageactivity.key.title.is.permanent";
    public static final String KEY_URL = "webpageactivity.key.url";
    private static final String TAG = "WebVW";

    /**
     * Single-Uri upload callback set by the openFileChooser overloads and answered for
     * RESULT_CODE_BUILD4_UNDER.
     */
    private ValueCallback mUploadMessage;// Android 5.0 以下
    /**
     * Multi-Uri upload callback from onShowFileChooser, answered for RESULT_CODE_BUILD5_ABOVE.
     */
    private ValueCallback<Uri[]> mUploadMessages;

    private View mContentView;
    /**
     * Starting URL, rewritten in place by appendValvirexParamters; getSecurityKey also uses its
     * host as the reference host.
     */
    private String url;
    private String urlKeyId;
    /**
     * Host of the page now loading, written in onPageStarted on the UI thread and read by
     * getSecurityKey on the bridge thread, which is why it is volatile.
     */
    private volatile String mCurrentHost;

    private WebView webview = null;
    private TextView webviewTitle = null;
    private TextView webviewClose = null;
    private ImageView ivWebviewBack = null;
    private ImageView webviewShare = null;
    private String webviewTileString = null;
    private ProgressBar progressBar = null;

    // Indicate that the title view is permanent

    private boolean isPermanentTitle;

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread.
     */
    private Handler changeTitleHandler = new Handler();

    /**
     * Reads webviewTileString when it runs, not when it is posted, so after several quick posts
     * the last title set wins.
     */
    private Runnable changeTitleRunnable = new Runnable() {
        @Override
        public void run() {
            webviewTitle.setText(webviewTileString);
        }
    };

    /**
     * Share fields: the type comes from the URL's shareType= parameter, the other four from the
     * page via shareSNS.
     */
    private String shareTypeString = null;
    private String shareTitleString = null;
    private String shareDescriptString = null;
    private String shareUriString = null;
    private String shareThumbnailString = null;
    /**
     * Thumbnail file for the header share button; filled by downloadShareThumbnail from shareSNS.
     */
    private static final String SHARE_THUMBNAIL_OUTPAGE_FILE = Environment.getExternalStorageDirectory().getPath() + "/.nemo/share_thumbnail_file";
    /**
     * Separate thumbnail file for share-scheme links, so the two share paths don't overwrite each
     * other's picture.
     */
    private static final String SHARE_THUMBNAIL_INPAGE_FILE = Environment.getExternalStorageDirectory().getPath() + "/.nemo/share_thumbnail_inpage_file";

    /**
     * Asks the page to pass document.title back through the bridge's setWebViewTitle.
     */
    private static final String JS_CALLBACK_SETWEBVIEWTITLE = "javascript:window.xiaoyu.setWebViewTitle(document.title);";
    /**
     * Reads four hidden inputs by id and forwards them to shareSNS; if any element is missing,
     * getElementById returns null, the script throws and shareSNS is never called.
     */
    private static final String JS_CALLBACK_SHARESNS = "javascript:( function () { " +
            "var shareTitle = document.getElementById(\"shareTitle\").value; " +
            "var shareDescription = document.getElementById(\"shareDescription\").value; " +
            "var shareUrl = document.getElementById(\"shareUrl\").value; " +
            "var shareThumbnail = document.getElementById(\"shareThumbnail\").value; " +
            "window.xiaoyu.shareSNS(shareTitle,shareDescription,shareUrl,shareThumbnail); " +
            "} ) ()";

    /**
     * Removes a thumbnail file and does nothing when it is absent.
     */
    private void deleteProfilePicture(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Moves a finished temporary download to its final name; when the source is missing nothing
     * happens.
     */
    private void renameProfilePicture(String fromFile, String toFile) {
        File file = new File(fromFile);
        if (file.exists()) {
            file.renameTo(new File(toFile));
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override public void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, because Android rejects window
        // features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LOGGER.info("onCreate ==>");
        mContentView = LayoutInflater.from(this).inflate(R.layout.activity_webview, null, false);
        setContentView(mContentView);

        webview = (WebView) findViewById(R.id.webview);
        webviewTitle = (TextView) findViewById(R.id.web_title);
        webviewClose = (TextView) findViewById(R.id.back_view);
        ivWebviewBack = (ImageView) findViewById(R.id.iv_back_view);
        webviewShare = (ImageView) findViewById(R.id.web_share_image);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The flag is set only when the extra is true; otherwise the window keeps its default.
        if (getIntent().getBooleanExtra(ENABLE_HARDWARE_ACCELERATED, false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        // May be null; in that case no parameters are appended and nothing is loaded.
        url = getIntent().getStringExtra(KEY_URL);

        enableBackImage(getIntent().getBooleanExtra(KEY_ENABLE_BACK_IMAGE, false));

        byte[] data = getIntent().getByteArrayExtra(KEY_DATA);
        isPermanentTitle = getIntent().getBooleanExtra(KEY_TITLE_IS_PERMANENT, false);
        String title = getIntent().getStringExtra(KEY_TITLE);

        // A permanent title is applied once here; without a KEY_TITLE the title view stays as the
        // layout left it.
        if (isPermanentTitle && title != null) {
            webviewTitle.setText(title);
        }

        if (url != null) {
            // Must precede parseCommonUrl and the final load so the rewritten URL is what is
            // parsed and loaded.
            appendValvirexParamters();
            parseCommonUrl(url);
        }

        // the security key is masked so it does not end up in the log
        L.i(TAG, "url: " + BaseUtils.toStr(url, "").replaceAll("securityKey=[^&]*", "securityKey=***"));
        // The text close control always finishes, unlike the back image, which first tries page
        // history.
        webviewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Steps back through WebView history and finishes only when there is no history left.
        ivWebviewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!goBack()) {
                    finish();
                }
            }
        });

        webviewShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares the fields last reported by the page through shareSNS, together with the
                // header-button thumbnail file.
                onSelectShareWebview(shareTitleString, shareDescriptString, shareUriString, shareThumbnailString, SHARE_THUMBNAIL_OUTPAGE_FILE);
            }
        });

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);

        webview.requestFocus();

        // Registers the bridge under the name the JS_CALLBACK scripts call; its methods run on a
        // WebView thread, not the UI thread.
        webview.addJavascriptInterface(new MyJavaScriptInterface(CallApplication.getVersionName()), "xiaoyu");
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Downloads aren't handled in the app: the URL is handed to any activity that can view it,
        // and a failure such as no matching activity is ignored.
        webview.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) { /* swallow */}
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again when hidden.
                if (100 == newProgress) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    // Clamps small values so the bar starts at 40 percent; for example, 10 shows
                    // as 40 and 75 stays 75. The clamped value is also what super receives.
                    if (newProgress < 40) {
                        newProgress = 40;
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            // For Android 3.0+
            public void openFileChooser(ValueCallback uploadMsg) {
                // None of the three overloads has @Override; each stores the callback and opens a
                // chooser under RESULT_CODE_BUILD4_UNDER, and only the two-argument one accepts
                // any MIME type.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                WebPageActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), RESULT_CODE_BUILD4_UNDER);
                Logger LOGGER = LoggerFactoryXY.getLogger("WebPageActivity");
                LOGGER.info("onShowFileChooser>>>openFileChooser>For Android 3.0+");
            }

            // For Android 3.0+
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                WebPageActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), RESULT_CODE_BUILD4_UNDER);
                Logger LOGGER = LoggerFactoryXY.getLogger("WebPageActivity");
                LOGGER.info("onShowFileChooser>>>fileChooserParams>For Android 3.0+++");
            }

            // For Android 4.1
            public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                WebPageActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), RESULT_CODE_BUILD4_UNDER);
                Logger LOGGER = LoggerFactoryXY.getLogger("WebPageActivity");
                LOGGER.info("onShowFileChooser>>>fileChooserParams>" + " For Android 4.1");
            }

            // Android 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Logger LOGGER = LoggerFactoryXY.getLogger("WebPageActivity");
                LOGGER.info("onShowFileChooser>>>fileChooserParams>" + fileChooserParams.toString());
                // Kept until onActivityResult answers it; returning true means the WebView waits
                // for that answer.
                mUploadMessages = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                // 选择执行完后通过onActivityResult回调函数获取选中的图片
                WebPageActivity.this.startActivityForResult(chooserIntent, RESULT_CODE_BUILD5_ABOVE);
                return true;
            }
        });

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger LOGGER = LoggerFactoryXY.getLogger("WebPageActivity");
                LOGGER.info("WEBVIEWURL ");

                // Runs before the scheme checks so the share icon and shareTypeString follow every
                // intercepted URL.
                parseCommonUrl(url);

                // Checked apart from the scheme branches, so a URL can trigger both a log upload
                // and one action below; indexOf > 0 means a match at position 0 is ignored.
                if (url.indexOf(KEY_EVENT_STRING_SEND_LOG) > 0) {
                    // do send log to server.
                    UploadLogUtil upload = new UploadLogUtil(null, null, Uris.getDebugLogUpload().toString(), UploadLogUtil.UploadType.UploadTypeLog);
                    // Everything after the first title= becomes the suffix, later parameters
                    // included; for example, ...send_log=yes&title=My%20Bug gives
                    // "Android_feedback_<version>_My Bug".
                    String[] subUrl = url.split("title=");
                    String title = "Android_feedback_" + CallApplication.getVersionName() + "_";
                    if (subUrl.length > 1 && subUrl[1] != null) {
                        title += URLDecoder.decode(subUrl[1]);
                    } else {
                        title += "From BBS Log";
                    }
                    // Zips and uploads the recent logs under this title.
                    upload.startZipLast2Logs(title, true);

                }
                // Each prefix check lowercases the URL, so the scheme matches in any case; the
                // close prefix has no "://", so anything starting with it matches.
                if (url != null && url.toLowerCase().startsWith(KEY_EVENT_STRING_OPENNEMOS)) {
                    // Restarts the main activity in a fresh task, clearing this activity and the
                    // rest of the stack.
                    Intent mCallActivity = new Intent(IntentActions.Activity.MAIN_ACTIVITY);
                    mCallActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mCallActivity);

                } else if (url != null && url.toLowerCase().startsWith(KEY_EVENT_STRING_SHARE)) {
                    // share
                    String shareTitle = getParamterValueFromURL(url, "shareTitle");
                    // Values come from the query string via getParamterValueFromURL, which yields
                    // "" for a missing key.
                    final String shareDescription = getParamterValueFromURL(url, "shareDescription");
                    final String shareUrl = getParamterValueFromURL(url, "shareUrl");
                    final String shareThumbnail = getParamterValueFromURL(url, "shareThumbnail");
                    final String shareTitle1 = shareTitle;

                    try {
                        // Download goes to a .tmp file and is renamed only on success, so the
                        // final file is never left half-written.
                        final String tmpLocalFile = SHARE_THUMBNAIL_INPAGE_FILE + ".tmp";
                        HttpConnector.Callback callback = new HttpConnector.Callback() {

                            @Override
                            public void onDone(HttpResponse response) {

                                // The share is started only after the thumbnail is saved; a failed
                                // response logs and shares nothing.
                                if (response.isSuccess()) {
                                    L.i("succeed to download inpage share picture " + shareThumbnail);
                                    renameProfilePicture(tmpLocalFile, SHARE_THUMBNAIL_INPAGE_FILE);
                                    onSelectShareWebview(shareTitle1, shareDescription, shareUrl, shareThumbnail, SHARE_THUMBNAIL_INPAGE_FILE);
                                } else {
                                    L.i("failed to download share inpage picture " + shareThumbnail);
                                }
                            }

                            @Override
                            public void onException(Exception ex) {
                                deleteProfilePicture(tmpLocalFile);
                                ex.printStackTrace();
                            }
                        };

                        // An empty or malformed thumbnail URL makes new URL throw, which the catch
                        // below logs, and no share starts.
                        HttpFileDownloader.downloadFile(new URL(shareThumbnail), tmpLocalFile, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (url != null && url.toLowerCase().startsWith(KEY_EVENT_GOTO_BROWSER)) {
                    // goto default browser

                    String gotoUrl = BaseUtils.toStr(url.substring(KEY_EVENT_GOTO_BROWSER.length(), url.length()), "");
                    if (!gotoUrl.isEmpty()) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gotoUrl));
                        startActivity(browserIntent);
                    }

                } else if (url != null && url.toLowerCase().startsWith(KEY_EVENT_STRING_WATCH)) {
                    // watch
                    long deviceId;
                    Boolean ringReminder = false;
                    Boolean controlCamera = false;

                    // Reads the lowercase deviceid= key; parseValueByKey matches case-sensitively,
                    // so this is a different key from the call branch's deviceId=.
                    String deviceIdStr = parseValueByKey(url, URL_CONTENT_WEBVIEW_DEVICETYPE);

                    deviceId = BaseUtils.toLong(deviceIdStr, 0L);

                    // A missing or unparsable id becomes 0, and the link is swallowed without
                    // opening anything.
                    if (deviceId <= 0) {
                        return true;
                    }

                    String ringReminderStr = parseValueByKey(url, URL_CONTENT_WEBVIEW_ALLOW_RING_REMINDER);

                    // Boolean.parseBoolean gives true only for "true" in any case; a missing key
                    // (null) gives false.
                    ringReminder = Boolean.parseBoolean(ringReminderStr);

                    String controlCameraStr = parseValueByKey(url, URL_CONTENT_WEBVIEW_ALLOW_CAMERA_CONTROL);

                    controlCamera = Boolean.parseBoolean(controlCameraStr);

                    startWatch(deviceId, ringReminder, controlCamera);

                } else if (url != null && url.toLowerCase().startsWith(KEY_EVENT_STRING_CALL)) {
                    // call
                    String deviceIdStr = parseValueByKey(url, URL_CONTENT_WEBVIEW_DEVICEID);

                    String nemoNumberStr = parseValueByKey(url, URL_CONTENT_WEBVIEW_NEMO_NUMBER);

                    // Priority is numberOfNemo, then nemoNumber, then deviceId; for example, a URL
                    // with both numberOfNemo=5 and deviceId=9 calls by number 5.
                    String numberOfNemoStr = parseValueByKey(url, URL_CONTENT_WEBVIEW_NUMBER_OF_NEMO);
                    if (!TextUtils.isEmpty(numberOfNemoStr)) {
                        startCallByNumberOfNemo(numberOfNemoStr);
                        return true;
                    }
                    if (deviceIdStr == null && nemoNumberStr == null) {
                        return true;
                    }
                    if (nemoNumberStr != null) {
                        startCallByNemoNumber(nemoNumberStr);
                    } else {
                        // An unparsable deviceId becomes 0 and is still passed on to the call.
                        long deviceId = BaseUtils.toLong(deviceIdStr, 0L);
                        startCallByDeviceId(deviceId);
                    }
                } else if (url != null && url.toLowerCase().startsWith(KEY_EVENT_STRING_STATS)) {
                    // H5 转 Native 统计数据上报协议 "valvirex-stats://" + Base64enc(JSON dict)
                    String body = url.substring(KEY_EVENT_STRING_STATS.length(), url.length());
                    // The rest after the prefix is expected to be Base64-encoded JSON, decoded by
                    // handleH5ToNativeStats.
                    body = BaseUtils.toStr(body, "");
                    handleH5ToNativeStats(body);

                } else if (url != null) {
                    // Ordinary URLs are reloaded into this same view, not left to the WebView's
                    // default handling.
                    view.loadUrl(url);
                }
                // Returning true for every URL means the WebView never navigates by itself; each
                // load happens only through the branches above.
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // getSecurityKey compares against this host, so it tracks each navigation as it
                // starts.
                mCurrentHost = s == null ? null : Uri.parse(s).getHost();
                // Makes the view visible again after onReceivedError hid it.
                webview.setVisibility(View.VISIBLE);
                try {
                    // Warns when the service reports the network inactive; the page still loads.
                    if (ServiceGetter.get() != null && ServiceGetter.get().getNetworkState() != null
                            && !ServiceGetter.get().getNetworkState().isActive()) {
                        com.valvirex.android.utils.AlertUtil.alertNoNetwork();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Pages whose URL carries shareType= get the script that pulls their share fields
                // into shareSNS.
                if (url != null && (url.indexOf(URL_CONTENT_WEBVIEW_SHARETYPE) > 0)) {
                    webview.loadUrl(JS_CALLBACK_SHARESNS);
                }

                if (url != null) {
                    // Every finished page is asked for its document title, which reaches the title
                    // view through setWebViewTitle.
                    webview.loadUrl(JS_CALLBACK_SETWEBVIEWTITLE);
                }

                // Runs again for the final URL after redirects, so the share icon matches the page
                // actually shown.
                parseCommonUrl(url);

                return;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The view stays hidden until the next onPageStarted shows it again.
                webview.setVisibility(View.INVISIBLE);
            }

        });

        // With no POST body the URL is loaded with a GET; in either case nothing loads when url is
        // null.
        if (data == null) {
            if (url != null) {
                webview.loadUrl(url);
            }

        } else {
            if (url != null) {
                webview.postUrl(url, data);
            }
        }

    }

    /**
     * The text close control and the back image are exclusive: exactly one of them is visible.
     */
    private void enableBackImage(boolean isEnable) {
        if (isEnable) {
            webviewClose.setVisibility(View.GONE);
            ivWebviewBack.setVisibility(View.VISIBLE);
        } else {
            webviewClose.setVisibility(View.VISIBLE);
            ivWebviewBack.setVisibility(View.GONE);
        }
    }

    private class MyJavaScriptInterface {

        private String mAppVersion;

        /**
         * The version is captured once at construction and returned unchanged by getAppVersion.
         */
        MyJavaScriptInterface(String versionName) {
            mAppVersion = versionName;
        }

        /*
         * Called from the page's JavaScript.
         */
        @JavascriptInterface
        public void shareSNS(String shareTitle, String shareDescription, String shareUrl, String shareThumbnail) {
            L.i("shareSNS called. ");
            // Stores the fields for the header share button; no share starts here.
            shareTitleString = shareTitle;
            shareDescriptString = shareDescription;
            shareUriString = shareUrl;
            shareThumbnailString = shareThumbnail;

            // Only the thumbnail is prefetched now, so the image file is ready by the time the
            // user taps share.
            if (shareThumbnailString != null) {
                downloadShareThumbnail(shareThumbnailString, SHARE_THUMBNAIL_OUTPAGE_FILE);
            }
        }

        @JavascriptInterface
        public void setWebViewTitle(String title) {
            // A permanent title from the Intent is never replaced by the page's title.
            if (isPermanentTitle) {
                return;
            }

            // Null or empty becomes "", which clears the title view.
            if (title != null && !title.isEmpty()) {
                webviewTileString = title;
            } else {
                webviewTileString = "";
            }
            // Posting moves the TextView update from the bridge thread to the UI thread.
            changeTitleHandler.post(changeTitleRunnable);

        }

        @JavascriptInterface
        public void goMain() {
            goMainActivity();
        }

        @JavascriptInterface
        public String getSecurityKey() {
            // The reference host comes from the starting URL; for example, starting on host a and
            // now on host b returns "", while any page on host a gets the key.
            String trustedHost = url == null ? null : Uri.parse(url).getHost();
            // When either host is null, or they differ, the result is an empty string rather than
            // null.
            if (trustedHost == null || !trustedHost.equals(mCurrentHost)) {
                return "";
            }
            return Uris.getSecurityKey();
        }

        @JavascriptInterface
        public String getAppVersion() {
            return mAppVersion;
        }

        @JavascriptInterface
        public void toFeedback() {

        }

        @JavascriptInterface
        public void goScan() {

        }
    }

    /**
     * Needed because FileChooserParams.parseResult exists only from Lollipop on.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == RESULT_CODE_BUILD4_UNDER) {
            if (null == mUploadMessage)
                return;
            // Cancelling, or a missing Intent, returns null, which tells the page no file was
            // picked.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            // Cleared after answering so a later result can't deliver to the same callback twice.
            mUploadMessage = null;
        } else if (requestCode == RESULT_CODE_BUILD5_ABOVE) {
            if (null == mUploadMessages) {
                return;
            }
            // parseResult turns the result code and Intent into a Uri array, or null on cancel.
            mUploadMessages.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            mUploadMessages = null;
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Request codes telling the single-Uri chooser result apart from the Uri-array one in
     * onActivityResult.
     */
    private static final int RESULT_CODE_BUILD4_UNDER = 1000;
    private static final int RESULT_CODE_BUILD5_ABOVE = 1001;

    @Override protected void onViewAndServiceReady(IServiceAIDL service) {
        // Asks the service only when both the service and urlKeyId are non-null.
        if (getAIDLService() != null && urlKeyId != null) {
            try {
                getAIDLService().getPushAdvertUrl(urlKeyId);
            } catch (RemoteException e) {
                L.e("service getPushfullUrl error", e);
            }
        }
    }

    @Override protected void onMessage(Message msg) {
        // nemo number lookup result
        if (4112 == msg.what) {
            // Code 200 carries a SimpleNemoInfo in msg.obj, whose device id starts an audio-video
            // call; 400 shows the invalid-number toast; other codes do nothing.
            if (msg.arg1 == 200) {
                SimpleNemoInfo nemoInfo = (SimpleNemoInfo) msg.obj;
                Intent mCallActivity = new Intent(this, CallActivity.class);
                CallIntent.putExtra(mCallActivity, IntentActions.Call.OUTGOING, null, null, PeerType.PeerType_Peer,
                        CallMode.CallMode_AudioVideo, new RemoteUri(String.valueOf(nemoInfo.getDeviceId()), DeviceType.HARD), "",
                        "app_telephone");
                mCallActivity.putExtra("isSvcOrHard", true);
                startActivity(mCallActivity);
            } else if (msg.arg1 == 400) {
                AlertUtil.toastText(R.string.dial_error_invalid_nemo_number);
            }
        } else if (msg.what == 4222) {
            int nbShareForStat = msg.arg1;
        }
    }

    /**
     * Reports the current share type and target URL; without a service it returns without
     * reporting.
     */
    private void sendShareEvent() {
        IServiceAIDL service = getAIDLService();
        if (service == null) {
            return;
        }

        try {
            service.reportShareEvent(shareTypeString, shareUriString);
        } catch (RemoteException re) {
            re.printStackTrace();
        }
    }

    private void onSelectShareWebview(String shareTitle, String shareString, String shareTargetUri, String shareImageUrl, String localThumbnailFile) {
    }

    /**
     * Shows the share icon only when shareType= appears after position 0, and saves its value up
     * to the next &; INVISIBLE keeps the icon's layout space.
     */
    private void parseCommonUrl(String url) {

        if (url == null) {
            return;
        }
        if (url.indexOf(URL_CONTENT_WEBVIEW_SHARETYPE) > 0) {
            webviewShare.setVisibility(View.VISIBLE);
            String[] subUrl = url.split(URL_CONTENT_WEBVIEW_SHARETYPE);
            if (subUrl.length > 1 && subUrl[1] != null) {
                // For example, ...?a=1&shareType=wx&b=2 sets shareTypeString to "wx"; a URL
                // without the key leaves the old value in place.
                shareTypeString = subUrl[1].split(URL_CONTENT_WEBVIEW_SPLISH)[0];
            }

        } else {
            webviewShare.setVisibility(View.INVISIBLE);

        }

    }

    /**
     * Returns the text after the first occurrence of key up to the next &, or null; the key can
     * match inside a longer name, and a match at position 0 isn't found.
     */
    private String parseValueByKey(String url, String key) {
        String value = null;

        if (url == null) {
            return value;
        }

        if (url.indexOf(key) > 0) {

            // String.split takes a regex, which works here because the keys contain no regex
            // metacharacters.
            String[] subUrl = url.split(key);
            if (subUrl.length > 1 && subUrl[1] != null) {
                value = subUrl[1].split(URL_CONTENT_WEBVIEW_SPLISH)[0];
                return value;
            }

        }
        return value;

    }

    /**
     * Searches only the text after the first ?, split on &, and returns "" when there is no ? or
     * no pair matches.
     */
    private String getParamterValueFromURL(String url, String key) {
        String str = "";

        if (url.contains("?")) {
            String param = url.substring(url.indexOf("?") + 1);
            String params[] = param.split(URL_CONTENT_WEBVIEW_SPLISH);
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    // Takes the first pair that contains the key anywhere and assumes the pair
                    // starts with key followed by "="; for example, key shareUrl on shareUrl=x%2Fy
                    // strips 9 characters and decodes the rest.
                    if (params[i].contains(key)) {
                        str = params[i].substring(key.length() + "=".length());
                        str = BaseUtils.dencodeURL(str, "");
                        break;
                    }
                }
            }
        }
        return str;
    }

    private static final String URL_CONTENT_WEBVIEW_SHARETYPE = "shareType=";
    private static final String URL_CONTENT_WEBVIEW_SPLISH = "&";
    /**
     * Key used by the watch branch; it differs from URL_CONTENT_WEBVIEW_DEVICEID only in case.
     */
    private static final String URL_CONTENT_WEBVIEW_DEVICETYPE = "deviceid=";
    private static final String URL_CONTENT_WEBVIEW_DEVICEID = "deviceId=";
    private static final String URL_CONTENT_WEBVIEW_NEMO_NUMBER = "nemoNumber=";
    private static final String URL_CONTENT_WEBVIEW_NUMBER_OF_NEMO = "numberOfNemo=";
    private static final String URL_CONTENT_WEBVIEW_TITLE = "webviewTitle=";
    private static final String URL_CONTENT_WEBVIEW_ALLOW_RING_REMINDER = "allowRingReminder=";
    private static final String URL_CONTENT_WEBVIEW_ALLOW_CAMERA_CONTROL = "allowControlCamera=";

    private static final String KEY_EVENT_STRING_CALL = "valvirex-call://";

    private static final String KEY_EVENT_STRING_WATCH = "valvirex-watch://";
    /**
     * Prefix without "://", so any URL that starts with these characters counts.
     */
    private static final String KEY_EVENT_STRING_OPENNEMOS = "valvirex-close";
    /**
     * Not a scheme: matched anywhere after position 0 in the URL by shouldOverrideUrlLoading.
     */
    private static final String KEY_EVENT_STRING_SEND_LOG = "send_log=yes";
    private static final String KEY_EVENT_STRING_SHARE = "valvirex-share://";
    private static final String KEY_EVENT_GOTO_BROWSER = "valvirex-gotobrowser://";
    /**
     * Base64 JSON follows this prefix; see handleH5ToNativeStats.
     */
    private static final String KEY_EVENT_STRING_STATS = "valvirex-stats://";

    /**
     * 启动观察者模式
     * @param deviceId
     */
    private void startWatch(long deviceId, Boolean ringReminder, Boolean controlCamera) {
        // Builds a stand-alone device record with the featured display name and the public flag,
        // so CallActivity can show it without a lookup.
        UserDevice device = new UserDevice();
        device.setId(deviceId);
        device.setType(2);
        device.setDisplayName(getResources().getString(R.string.featurenemo));
        device.setPublicNemo(true);
        Intent mCallActivity = new Intent(this, CallActivity.class);
        CallIntent.putExtra(mCallActivity, IntentActions.Call.OUTGOING, null, device, PeerType.PeerType_Peer, CallMode.CallMode_Observer,
                new RemoteUri(String.valueOf(deviceId), DeviceType.HARD), "", "web");
        // Watch options travel as extras beside the CallIntent fields; both are false unless the
        // URL said "true".
        mCallActivity.putExtra("key_ring_reminder", ringReminder);
        mCallActivity.putExtra("key_control_camera", controlCamera);

        startActivity(mCallActivity);
    }

    private void startCallByDeviceId(long deviceId) {
        UserDevice device = new UserDevice();
        device.setId(deviceId);
        device.setType(2);
        Intent mCallActivity = new Intent(this, CallActivity.class);
        CallIntent.putExtra(mCallActivity, IntentActions.Call.OUTGOING, null, device, PeerType.PeerType_Peer, CallMode.CallMode_AudioVideo,
                new RemoteUri(String.valueOf(deviceId), DeviceType.HARD), "", "app_contact");
        startActivity(mCallActivity);
    }

    private void startCallByNumberOfNemo(String numberOfNemo) {
        UserDevice device = new UserDevice();
        // The id is 0 because the peer is given only by its number, through a RemoteUri of type
        // NEMONO.
        device.setId(0L);
        device.setType(2);
        Intent mCallActivity = new Intent(this, CallActivity.class);
        CallIntent.putExtra(mCallActivity, IntentActions.Call.OUTGOING, null, device, PeerType.PeerType_Peer, CallMode.CallMode_AudioVideo,
                new RemoteUri(numberOfNemo, DeviceType.NEMONO), "", "app_contact");
        startActivity(mCallActivity);
    }

    /**
     * 呼叫nemo号码
     * @param nemoNum
     */
    private void startCallByNemoNumber(String nemoNum) {
        // Only sends the number query and starts no call here; it returns silently when no service
        // is available.
        if (getAIDLService() == null) {
            return;
        }
        try {
            getAIDLService().queryNemoByNumber(nemoNum, true);
        } catch (RemoteException e) {
            L.e("aidl error", e);
        }
    }

    /**
     * H5 转 Native 统计数据上报协议 "valvirex-stats://" + Base64enc(JSON dict)
     * @param encodeString
     */
    private void handleH5ToNativeStats(String encodeString) {
        // An empty body is dropped before decoding.
        if (encodeString.isEmpty()) {
            // invalid
            return;
        }
        // Flag 0 is Base64.DEFAULT, the standard alphabet with padding.
        byte[] data = Base64.decode(encodeString, 0);
        String dataString = null;
        if (data != null) {
            try {
                dataString = new String(data, "UTF-8");
            } catch (Exception e) {
                L.e("valvirex-stats:// Base64 dec error", e);
            }
        }

        Logger logger = LoggerFactoryXY.getLogger("WebPageActivity");
        logger.info("handleH5ToNativeStats " + dataString);
        // Stops when decoding failed or gave empty text, so the JSON step sees only real content.
        if (dataString == null || dataString.isEmpty()) {
            // invalid
            return;
        }

        try {
            JSONObject dict = new JSONObject(dataString);
            if (dict != null) {

                // getInt and getString throw when a key is missing, and the outer catch turns that
                // into a logged error.
                int type = dict.getInt("type");
                String statKey = dict.getString("key");

                if (statKey == null || statKey.isEmpty()) {
                    // invalid
                    return;
                }

                // Type 0 counts one occurrence of key; for example, {"type":0,"key":"k"} posts
                // StatIncreaseEvent("k").
                if (type == 0) { // STAT_TYPE_INT

                    EventBus.getDefault().post(new StatIncreaseEvent(statKey));

                } else if (type == 1) { // STAT_TYPE_VALUES

                    // For example, {"type":1,"key":"k","values":["a","b"]} posts StatEvent(0, "k",
                    // ["a","b"]); deviceId defaults to 0 when absent.
                    JSONArray param = dict.getJSONArray("values");
                    long deviceID = 0;
                    if (dict.has("deviceId")) {
                        deviceID = dict.getLong("deviceId");
                    }

                    ArrayList<String> objList = new ArrayList<String>();
                    String[] values = new String[param.length()];
                    for (int i = 0; i < param.length(); i++) {
                        objList.add(param.getString(i));
                        values[i] = param.getString(i);
                    }
                    EventBus.getDefault().post(new StatEvent(deviceID, statKey, values));
                } else if (type == 2) { // STAT_TYPE_STATUS

                    // Type 2 records a status string under key; any other type is ignored.
                    String status = dict.getString("value");
                    EventBus.getDefault().post(new StatStatusEvent(new StatStatus(statKey, status)));
                }
            }
        } catch (Exception e) {
            L.e("valvirex-stats:// JSON parse error", e);
        }
    }

    /**
     * Pauses the WebView before the activity itself pauses.
     */
    @Override protected void onPause() {
        if (webview != null) {
            webview.onPause();
        }
        super.onPause();
    }

    /**
     * Resumes the WebView after the activity has resumed, the reverse order of onPause.
     */
    @Override protected void onResume() {
        super.onResume();
        LOGGER.info("onResume");
        if (webview != null) {
            webview.onResume();
        }

    }

    /**
     * The WebView is detached from its parent before destroy so it no longer sits in the view tree
     * when it is torn down.
     */
    @Override protected void onDestroy() {
        ViewParent parent = webview.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webview);
        }
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }

    /**
     * Returns true when a history entry was consumed, so callers finish the activity only at the
     * first page.
     */
    private boolean goBack() {
        if (webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return false;
    }

    /**
     * The back key steps through page history before closing, the same as the back image.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!goBack()) {
                finish();
            }
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void appendValvirexParamters() {
        String securityKeyParamter = String.format("securityKey=%s", Uris.getSecurityKey());
        // contains matches the name anywhere in the URL, so a key already given by the caller is
        // kept as it is.
        if (!url.contains("securityKey=")) {
            if (url.contains("?")) {
                url += ("&" + securityKeyParamter);
            } else {
                url += ("?" + securityKeyParamter);
            }
        }

        String appVersionParamter = String.format("appVersion=%s", CallApplication.getVersionName());
        if (!url.contains("appVersion=")) {
            if (url.contains("?")) {
                url += ("&" + appVersionParamter);
            } else {
                url += ("?" + appVersionParamter);
            }
        }

        if (!url.contains("platform=")) {
            if (url.contains("?")) {
                url += ("&" + "platform=android");
            } else {
                url += ("?" + "platform=android");
            }
        }
    }

    /**
     * Downloads to outPage + ".tmp" and renames it onto outPage only on success; the URL is
     * captured by the callback for logging.
     */
    private void downloadShareThumbnail(String urlString, final String outPage) {

        try {
            final String tmpLocalFile = outPage + ".tmp";
            HttpConnector.Callback callback = new HttpConnector.Callback() {

                @Override public void onDone(HttpResponse response) {

                    if (response.isSuccess()) {
                        L.i("succeed to download share picture " + urlString);
                        renameProfilePicture(tmpLocalFile, outPage);
                    } else {
                        L.i("failed to download share picture " + urlString);
                    }
                }

                @Override public void onException(Exception ex) {
                    // On an exception the partial temporary file is removed; a failed response
                    // only writes a log line.
                    deleteProfilePicture(tmpLocalFile);
                    ex.printStackTrace();
                }
            };

            // A malformed URL throws before any download starts and is logged by the catch.
            HttpFileDownloader.downloadFile(new URL(urlString), tmpLocalFile, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
