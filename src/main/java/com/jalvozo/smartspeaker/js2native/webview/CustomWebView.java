/*
 * Replaces the React Native WebView manager so pages can pick images from the camera or gallery,
 * use the microphone on one matched page, and hand downloads to other apps. A page's file chooser
 * request stores its ValueCallback in mUploadMessage, checks storage and camera permissions, shows
 * a camera-or-album dialog, and launches an activity. The result comes back through callback, is
 * handed to the stored callback, and the field is then cleared. mNeedRecordAudio is set by request
 * interception and read by both the permission check and the page permission handler.
 * createViewInstance must run before any permission result arrives, since it stores the context
 * that listener uses.
 */
package com.jalvozo.smartspeaker.js2native.webview;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.views.webview.ReactWebViewManager;

import uicontext.ThemedContext;

import java.io.File;

import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.modules.core.PermissionAwareActivity;

import webconfig.WebViewConfig;

import holder.PermissionListenerHolder;

@ReactModule(name = CustomWebView.REACT_CLASS)
public class CustomWebView extends ReactWebViewManager implements ActivityResultInterface {

    public static final String REACT_CLASS = "RCTAndroidCustomWebView";

    /**
     * Installed by addEventEmitters. It inspects each requested URL to set the record-audio flag
     * and keeps http and https navigation inside the WebView.
     */
    public class CustomWebViewClient extends ReactWebViewManager.ReactWebViewClient {

        //拦截加载资源
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Marks the page as needing audio before delegating, so a later page permission
            // request can be granted.
            setRecordAudioPermission(url);
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load web URLs itself, while any other scheme is
            // left to the parent client.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (request.getUrl() != null) {
                // Only the URL path is passed here, so the substring check runs against the path
                // alone.
                setRecordAudioPermission(request.getUrl().getPath());
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error aborts the load instead of proceeding.
            handler.cancel();// Android默认的处理方式
        }

    }

    public static class CustomReactWebView extends ReactWebViewManager.ReactWebView {
        @Override
        public void e() {
            // Injects the script only when b is set. The script wraps window.postMessage if it
            // exists and declares three parameters, so each message is first sent as a string to
            // __REACT_WEB_VIEW_BRIDGE and then passed to the original function; otherwise
            // postMessage is left unchanged.
            if (b) {
                loadUrl("javascript:(function(){var originalPostMessage = null;if(window.postMessage && window.postMessage.length === 3)originalPostMessage = window.postMessage;if(originalPostMessage){window.postMessage = function(data) {__REACT_WEB_VIEW_BRIDGE.postMessage(String(data));originalPostMessage(data);}}})();");
            }
        }

        public CustomReactWebView(ThemedContext reactContext) {
            super(reactContext);
        }
    }

    private final static String TAG = "CustomWebView";
    /**
     * These request codes let callback tell a camera result from an album result, so the two
     * values must stay distinct.
     */
    private static final int TAKE_PHOTO = 10001;    //启动相机标识
    private static final int CHOOSE_PHOTO = 10002;    //启动相册标识
    public static final int REQUEST_PERMISSIONS_FOR_CAMERA = 20001;
    private ReactApplicationContext reactApplicationContext;
    /**
     * Holds the camera output URI, which the dialog sets just before openCamera and which is
     * returned on TAKE_PHOTO success.
     */
    private Uri imageUri;
    private ActivityResultHandler mActivityResultListener;
    /**
     * Holds the pending page callback for the current file chooser. At most one is kept, and it is
     * nulled after each answer so a page is never answered twice.
     */
    private ValueCallback mUploadMessage;
    /**
     * Becomes true once a matching URL is seen and is never set back to false here, so it stays
     * true for the life of this manager.
     */
    private boolean mNeedRecordAudio = false; //是否需要开启RecordAudio权限
    /**
     * Holds the themed context captured in createViewInstance, which the permission listener uses
     * to show the picker dialog.
     */
    private ThemedContext reactContext;

    public CustomWebView(ReactApplicationContext reactApplicationContext) {
        this.reactApplicationContext = reactApplicationContext;
        // The handler receives this instance so that activity results can reach callback.
        mActivityResultListener = new ActivityResultHandler(reactApplicationContext, this);
        // This is a no-op config; createViewInstance still calls configure, so per-view setup can
        // be added here.
        mWebViewConfig = new WebViewConfig() {
            @Override
            public void configure(WebView webView) {
            }
        };
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The result comes back under CHOOSE_PHOTO, and callback reads the chosen URI from the
        // result intent.
        reactApplicationContext.getCurrentActivity().startActivityForResult(intent, CHOOSE_PHOTO);
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to imageUri, so on TAKE_PHOTO callback returns the stored URI rather
        // than reading the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        reactApplicationContext.getCurrentActivity().startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * Returns whether storage and camera, plus record audio when mNeedRecordAudio is true, are
     * already granted; if not, it starts a request whose answer arrives in listener. For example,
     * with storage granted but camera denied it returns false, the caller skips the dialog, and
     * listener shows it only if the user then grants everything.
     */
    private boolean permissionsCheck(@NonNull final Activity activity, @NonNull final int permissionType) {
        String[] PERMISSIONS;
        boolean checked = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
        if (mNeedRecordAudio) {
            checked &= ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        } else {
            PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        }
        if (!checked) {
            if (activity instanceof ReactActivity) {
                ((ReactActivity) activity).requestPermissions(PERMISSIONS, permissionType, listener);
            } else if (activity instanceof PermissionAwareActivity) {
                ((PermissionAwareActivity) activity).requestPermissions(PERMISSIONS, permissionType, listener);
            } else {
                // Other activities must implement PermissionListenerHolder so the result can be
                // routed to listener; any other activity type throws
                // UnsupportedOperationException.
                if (activity instanceof PermissionListenerHolder) {
                    ((PermissionListenerHolder) activity).setPermissionListener(listener);
                    ActivityCompat.requestPermissions(activity, PERMISSIONS, permissionType);
                } else {
                    throw new UnsupportedOperationException(activity.getClass().getSimpleName() + " must implement " + PermissionListenerHolder.class.getSimpleName() + " or " + PermissionAwareActivity.class.getSimpleName());
                }
            }
        }

        // This is the state before any request, so true means no prompt was shown.
        return checked;
    }

    private void setRecordAudioPermission(String url) {
        if(!TextUtils.isEmpty(url)) {
            // Only a URL containing this fixed fragment turns audio on, and null or empty URLs are
            // skipped.
            if (!mNeedRecordAudio && url.contains("smartont.net/html/wophone/index.html#/?clientId")){
                mNeedRecordAudio = true;
            }
        }
    }

    /**
     * Receives the answer to the request sent by permissionsCheck.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public boolean onRequestPermissionsResult(final int requestCode,
                                                  @NonNull final String[] permissions,
                                                  @NonNull final int[] grantResults) {
            boolean allPermissionGranted = true;
            for (int i = 0; i < permissions.length; i++) {

                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                // Every entry must be granted: grantResults of granted then denied yields false,
                // while an empty array leaves the result true.
                allPermissionGranted = (allPermissionGranted && granted) ? true : false;
            }
            if (allPermissionGranted) {
                showPopSelectPic(reactContext);
                return true;
            } else {
                // On denial the page callback receives null, so the page's file input is released
                // instead of waiting.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                return false;
            }
        }
    };

    private void showPopSelectPic(ThemedContext reactContext) {
        // Index 0 is the camera and index 1 is the album, and onClick depends on this order.
        final String[] items = {"从相机拍照", "从图片库选择"};
        AlertDialog.Builder builder = new AlertDialog.Builder(reactApplicationContext.getCurrentActivity());
        builder.setTitle("选择图片")
                .setSingleChoiceItems(items, 0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                if (which == 0) {
                                    // The photo is saved in the public DCIM folder under a name
                                    // built from the current milliseconds, so repeated shots do
                                    // not overwrite each other.
                                    File outputImage = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + "_output_image.jpg");
                                    // Below Android N a file URI is used directly. From N on, a
                                    // FileProvider content URI is built with the authority set to
                                    // the package name plus ".provider", so package a.b gives
                                    // a.b.provider.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        imageUri = Uri.fromFile(outputImage);
                                    } else {
                                        imageUri = FileProvider.getUriForFile(reactContext, reactContext.getPackageName() + ".provider", outputImage);
                                    }

                                    openCamera();
                                } else if (which == 1) {
                                    openAlbum();
                                }
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing the dialog without a choice answers the page with null.
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                    }
                });
        builder.create().show();
    }

    @Override
    public void callback(int requestCode, int resultCode, Intent data) {
        // Results that arrive with no pending page callback, or with any other request code, are
        // ignored.
        if (mUploadMessage == null) {
            return;
        }
        switch (requestCode) {
            case TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    mUploadMessage.onReceiveValue(new Uri[]{imageUri});
                    mUploadMessage = null;
                } else {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                break;
            case CHOOSE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    Uri data2 = null;
                    if (data != null) {
                        data2 = data.getData();
                    }
                    // When the intent is null, the page receives an array holding a single null
                    // entry.
                    mUploadMessage.onReceiveValue(new Uri[]{data2});
                    mUploadMessage = null;
                } else {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                break;
        }
    }

    @Override
    public void addEventEmitters(ThemedContext reactContext, WebView view) {
		// Installs only the custom client on the view.
		view.setWebViewClient(new CustomWebViewClient());
    }

    @Override
    public WebView createViewInstance(final ThemedContext reactContext) {
        // Stores the context for the permission listener, which has no other way to reach it.
        this.reactContext = reactContext;
        ReactWebView webView = createReactWebViewInstance(reactContext);
        webView.setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage cm) {
                return false;
            }

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				// An earlier unanswered callback is answered with null before it is replaced.
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
				}
				mUploadMessage = filePathCallback;
				// When permissions are missing, listener shows the dialog later, once all of them
				// are granted.
				if (permissionsCheck(reactContext.getCurrentActivity(), REQUEST_PERMISSIONS_FOR_CAMERA)) {
					showPopSelectPic(reactContext);
				}
				// Returning true tells the WebView that the chooser is handled here.
				return true;
			}

			// Handles the single-URI chooser callback. It wraps the page's callback so the rest of
			// the flow deals only with Uri arrays, passing on the first element, or null for a
			// null or empty array.
			public void openFileChooser(final ValueCallback<Uri> valueCallback, String acceptType, String capture) {
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
				}
				mUploadMessage = new ValueCallback<Uri[]>() {
					@Override
					public void onReceiveValue(Uri[] value) {
						valueCallback.onReceiveValue(value == null || value.length == 0 ? null : value[0]);
					}
				};
				if (permissionsCheck(reactContext.getCurrentActivity(), REQUEST_PERMISSIONS_FOR_CAMERA)) {
					showPopSelectPic(reactContext);
				}
			}

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Grants geolocation to every origin, and the false flag means the grant is not
                // remembered.
                callback.invoke(origin, true, false);  // 这里同意权限，获取地理位置。
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // The grant or deny runs on the current activity's UI thread.
                reactContext.getCurrentActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mNeedRecordAudio) {
							// Once the flag is set, every requested resource is granted, not only
							// audio.
							request.grant(request.getResources());
						} else {
							request.deny();
						}
					}
				});
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
            }
        });

        reactContext.addLifecycleEventListener(webView);
        mWebViewConfig.configure(webView);
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(true); // 展示放大缩小按钮
        webView.getSettings().setDisplayZoomControls(false); // 不展示放大缩小按钮
        webView.getSettings().setDomStorageEnabled(true);//开启DOM storage
        // Fixes text at 100 percent so page text ignores the system font scale.
        webView.getSettings().setTextZoom(100);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to whichever app can view the URL; if none exists the
                // exception is swallowed and nothing happens.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    reactContext.getCurrentActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有可处理该下载的应用
                }
            }
        });
        return webView;
    }

    @Override
    public ReactWebView createReactWebViewInstance(ThemedContext reactContext) {
        // Makes the manager build CustomReactWebView instances, which carry the overridden e().
        return new CustomReactWebView(reactContext);
    }

    @Override
    public String getName() {
        // This name, also used in the annotation, is how JavaScript refers to the view.
        return REACT_CLASS;
    }

}
