/*
 * Shows a full-screen image pop-up for one PopItem and reports its lifecycle through
 * StatisticsUtil. Dialog creation runs onCreate, which calls initViews to inflate the layout, wire
 * clicks and back-key handling, and load the image; it dismisses when the item or image is
 * missing. show makes the window full screen and reports the display. Tapping the image reports,
 * opens item.url through UrlRouter and dismisses, while the close button and back key cancel,
 * which reports through onCancel. When type is "vendor", these taps and back presses also record a
 * permissions-dialog click and store a preference flag.
 */
package com.baidu.duer.superapp.operation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.Map;

import app.util5.DensityUtils2;
import app.util5.PrefsUtils;

import app.permissions.VendorPermissionsStatistics;

import router.UrlRouter;

public class OperationDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {


    public ImageView image;
    public ImageView closeButton;
    public PopWindowInfo.PopItem item;
    /**
     * Compared with "vendor" in onClick and handleKey; setType must run before the user interacts
     * for the vendor branch to apply.
     */
    public String type = "operation";

    public OperationDialog(@NonNull Context context, PopWindowInfo.PopItem item) {
        this(context, R.style.OperationDialogStyle);
        this.item = item;
    }

    /**
     * With this constructor, item stays null unless set, and loadImage then dismisses the dialog.
     */
    public OperationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    public void initViews() {
        setContentView(R.layout.app_fragment_operation_window);
        image = (ImageView) findViewById(R.id.img);
        closeButton = (ImageView) findViewById(R.id.close);

        image.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        setOnCancelListener(this);

        loadImage();
        setOnKeyListener((dialogInterface, keyCode, event) -> handleKey(dialogInterface, keyCode, event));
    }

    /**
     * Returning true on back consumes the key, so Dialog's own back handling does not also run;
     * every other key returns false and is processed normally.
     */
    private boolean handleKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type.equals("vendor")) {
                VendorPermissionsStatistics.INSTANCE.recordPermissionsDialogClicked("DIALOG_CLOSE");
                PrefsUtils.putDefaultPref(this.getContext(), "PERMISSIONS_DIALOG_CLICK_CLOSE", Boolean.FALSE);
            }
            cancel();
            return true;
        }
        return false;
    }

    private void loadImage() {
        if (item != null && item.image != null) {
            // The 6 dp corner radius is converted to pixels with the application context; the
            // placeholder doubles as the error image.
            RoundedCorners roundedCorners = new RoundedCorners(DensityUtils2.dp2px(BaseApplication.Companion.getAppContext(), 6.0F));
            Glide.with(image).load(item.image.url).apply(RequestOptions.bitmapTransform(roundedCorners))
                    .apply(RequestOptions.placeholderOf(R.drawable.app_operation_dialog_placeholder))
                    .apply(RequestOptions.errorOf(R.drawable.app_operation_dialog_placeholder))
                    .into(image);
        } else {
            dismiss();
        }
    }

    public final void makeFullScreen() {
        Window window = getWindow();
        if (window != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setLayout(layoutParams.width, layoutParams.height);
            // Removing the decor padding lets the content reach the window edges set by setLayout.
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    public void reportEvent(String action) {
        Map<String, String> valueMap = new HashMap<>();
        // Without an item, an empty map is reported.
        if (item != null) {
            valueMap.put("resource_id", item.splashId);
        }
        StatisticsUtil.reportEvent(
                "4006",
                action,
                valueMap,
                true);
    }


    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            if (type.equals("vendor")) {
                VendorPermissionsStatistics.INSTANCE.recordPermissionsDialogClicked("DIALOG_CLOSE");
                PrefsUtils.putDefaultPref(this.getContext(), "PERMISSIONS_DIALOG_CLICK_CLOSE", Boolean.FALSE);
            }
            cancel();
        } else if (view == image) {
            if (type.equals("vendor")) {
                VendorPermissionsStatistics.INSTANCE.recordPermissionsDialogClicked("AUTO_START");
                // TRUE here versus FALSE on close or back records which choice the user made.
                PrefsUtils.putDefaultPref(this.getContext(), "PERMISSIONS_DIALOG_CLICK_CLOSE", Boolean.TRUE);
            }
            reportEvent("1101");
            reportGlobalEvent(false);
            UrlRouter.getInstance().open(item.url);
            // This uses dismiss, not cancel, so onCancel's report does not fire for image taps.
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only from here on, so image and closeButton are null before the dialog is
        // first created.
        initViews();
    }

    @Override
    public void show() {
        super.show();
        makeFullScreen();
        reportEvent("1100");
        reportGlobalEvent(true);

    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        reportEvent("1102");
    }

    public final void reportGlobalEvent(Boolean isBegin) {
        StatisticsUtil.reportPageState(
                "全局",
                isBegin,
                "全局弹窗",
                null
        );
    }

    public void setType(String type) {
        this.type = type;
    }
}
