/*
 * Shows a tips page for when the speaker plays no sound, and loops a bundled reference audio clip
 * while the page is in the foreground. onCreate inflates the layout, then initView places the
 * title bar below the transparent status bar and wires a clickable span that routes to a web help
 * page. After that, the "sound_mode" extra picks the description text. The lifecycle callbacks
 * share the mediaPlayer field: onResume creates it lazily and starts it, onPause pauses it and
 * onDestroy releases it.
 */
package com.baidu.duer.superapp.device.ui;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.commonui.CustomTextView;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.device.R;

import util.DensityUtils;

import router.AppRouter;

/**
 * <p>
 *      音响的注意事项
 * </p>
 */
@Route(path = "/device/FmGuideActivity")
public class FmGuideActivity extends CommonTitleActivity implements View.OnClickListener {
    public static final String TAG = "FmGuideActivity";
    /**
     * Null until the first onResume and again after onDestroy; MediaPlayer.create returns null
     * when the clip cannot be prepared, so every use checks for null first.
     */
    public MediaPlayer mediaPlayer;
    public FrameLayout placeholder;

    public CustomTextView helpTextView;

    @Override
    public int getContentLayoutId() {
        return com.baidu.duer.superapp.core.R.layout.common_frame_layout;
    }

    @Override
    public String getTitleName() {
        return "";
    }

    @Override
    public boolean isSystemBarToDarkFont() {
        return false;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when it
     * is not found, so the result stays 0 and the title bar then gets no top margin.
     */
    public final int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Hands the help URL and a webview_type of 0 to the generic web page registered at
     * /core/CommonWebActivity through the router; this activity only builds the extras.
     */
    public final void openHelpPage() {
        Bundle extras = new Bundle();
        extras.putString("web_url", "https://help.example/helpCenter/HELP_CENTER_ID?pkgname=ExampleApp&appvn=1.1.0");
        extras.putInt("webview_type", 0);
        AppRouter.getInstance().build("/core/CommonWebActivity").with(extras).navigation();
    }

    //透明状态栏
    @Override
    public void fullScreen(Activity activity) {
        // Lays content out behind a transparent status bar; because isSystemBarToDarkFont returns
        // false in this class, the light-status-bar and gray-color branch is not taken.
        int version = Build.VERSION.SDK_INT;
        View decorView = activity.getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (isSystemBarToDarkFont()) {
            if (version >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().setStatusBarColor(getResources().getColor(android.R.color.darker_gray));
            }
        }
    }

    public final void initView() {
        // The title bar is pushed down by the status bar height, since fullScreen lets content
        // draw underneath the status bar.
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(mTitleBar.getLayoutParams());
        titleParams.setMargins(0, getStatusBarHeight(), 0, 0);
        mTitleBar.setLayoutParams(titleParams);

        placeholder = (FrameLayout) mRootView.findViewById(R.id.fl_placeholder);
        // The placeholder reserves status bar plus title bar height, for example 24 + 48 = 72 px,
        // so the page body starts below the shifted title bar.
        int height = DensityUtils.getStatusBarHeight(this) + getResources().getDimensionPixelSize(com.baidu.duer.superapp.core.R.dimen.core_common_title_height);
        placeholder.getLayoutParams().height = height;
        helpTextView = (CustomTextView) findViewById(R.id.desc2);
        // Only the middle, clickable part of the three-part text set below triggers this listener,
        // which opens the help page.
        helpTextView.setOnClickSpanListener(new CustomTextView.OnClickSpanListener() {

            @Override
            public void onClick(View widget) {
                handleHelpClick(FmGuideActivity.this);
            }
        });
        helpTextView.setTextWithClickable(getString(R.string.device_fm_heard_no_sound_desc2_before), getString(R.string.device_fm_heard_no_sound_desc2_clickable), getString(R.string.device_fm_heard_no_sound_desc2_after), getResources().getColor(com.baidu.duer.superapp.commonui.R.color.common_fm_guide_help), false);
    }

    /**
     * Static bridge from the anonymous span listener to openHelpPage on the given activity.
     */
    public static void handleHelpClick(FmGuideActivity activty){
        activty.openHelpPage();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_fm_guide_layout);
        initView();
        // Without extras the description keeps whatever text the layout defines.
        Bundle bundle  = getIntent().getExtras();
        if( null != bundle ){
            // A missing sound_mode reads as an empty string, so the comparisons never see null;
            // "bt" in any letter case selects the device_bt description and every other value the
            // FM one.
            String item = bundle.getString("sound_mode", "");
            if( item.equalsIgnoreCase("bt")){
                ((TextView)findViewById(R.id.desc)).setText(getString(R.string.device_bt_heard_no_sound_desc));
            }else if( item.equalsIgnoreCase("fm")){
                ((TextView)findViewById(R.id.desc)).setText(getString(R.string.device_fm_heard_no_sound_desc));
            }else {
                ((TextView)findViewById(R.id.desc)).setText(getString(R.string.device_fm_heard_no_sound_desc));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player's resources; nulling the field keeps onPause and onResume from touching
        // a released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Created once and reused across pause and resume; looping keeps the reference clip
        // playing until the page leaves the foreground.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.device_fm_refer);
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(true);
            }
        }
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }


    @Override
    public void onClick(View v) {
        // not used...
    }

}
