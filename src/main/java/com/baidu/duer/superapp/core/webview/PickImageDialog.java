/*
 * Shows a three-choice dialog for camera, gallery or cancel, and passes the tapped choice to a
 * PickImageListener. createContentView inflates the layout and makes the dialog itself the click
 * handler for all three text views. onClick calls the matching listener method when a listener is
 * set and then always dismisses. show lets the base class display the dialog and then stretches
 * its window to the full width of the default display.
 */
package com.baidu.duer.superapp.core.webview;

import android.app.Activity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.duer.superapp.commonui.dialog.AbstractCustomDialog;
import com.baidu.duer.superapp.core.R;

/**
 * 照片选择框
 */
public class PickImageDialog extends AbstractCustomDialog implements View.OnClickListener {

    /**
     * May be null; a tap then only dismisses the dialog, with no callback.
     */
    public PickImageListener listener;
    public Activity activity;

    public PickImageDialog(Activity context, PickImageListener listener) {
        super(context);
        this.activity = context;
        this.listener = listener;
    }

    @Override
    public View createContentView() {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.common_pick_image_dialog_layout, null);
        TextView cameraTv = (TextView) layout.findViewById(R.id.tv_camera);
        TextView galleryTv = (TextView) layout.findViewById(R.id.tv_gallery);
        TextView cancelTv = (TextView) layout.findViewById(R.id.tv_cancel);

        galleryTv.setOnClickListener(this);
        cameraTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        return layout;
    }

    /**
     * At most one of these is called per tap, from onClick, just before the dialog dismisses.
     */
    public interface PickImageListener {
        void onGallery();

        void onCamera();

        void onCancel();
    }

    @Override
    public void onClick(View v) {
        // A click from a view with any other id matches no branch, so the dialog stays open.
        int id = v.getId();
        if (id == R.id.tv_camera) {// 拍照
            if (listener != null) {
                listener.onCamera();
            }
            dismiss();
        } else if (id == R.id.tv_gallery) {// 相册选取
            if (listener != null) {
                listener.onGallery();
            }
            dismiss();
        } else if (id == R.id.tv_cancel) {// 取消
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Only the width is overwritten, in pixels from the default display; the other window
        // attributes are written back unchanged.
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

}
