/*
 * Wraps a plain Dialog with an alert-style layout whose parts are all hidden at first. Call
 * build() first, because every setter writes into views that build() creates. The title, message
 * and button setters fill in text and record flags. show() then reads those flags in applyState to
 * choose which views are visible and which background each button gets. Each button runs its
 * listener and then dismisses the dialog.
 */
package com.baidu.duer.superapp.rtc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvovik.call.R;

public class IOSAlertDialog {
    public Context context;
    public Dialog dialog;
    public LinearLayout bgLayout;
    public TextView titleView;
    public TextView messageView;
    public ImageView lineImage;
    public Button negButton;
    public Button posButton;
    /**
     * Captured in the constructor so build() can size the dialog relative to the screen width.
     */
    public Display display;
    /**
     * These flags are set by the setters and never cleared, so applyState sees every setter called
     * since construction.
     */
    public boolean showTitle = false;
    public boolean showMessage = false;
    public boolean showPosButton = false;
    public boolean showNegButton = false;


    public IOSAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public IOSAlertDialog build() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_alertdialog, null);

        // the entire view
        bgLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);

        // title
        titleView = (TextView) view.findViewById(R.id.txt_title);
        titleView.setVisibility(View.GONE);

        // message
        messageView = (TextView) view.findViewById(R.id.txt_msg);
        messageView.setVisibility(View.GONE);

        // negative button
        negButton = (Button) view.findViewById(R.id.btn_neg);
        negButton.setVisibility(View.GONE);

        // positive button
        posButton = (Button) view.findViewById(R.id.btn_pos);
        posButton.setVisibility(View.GONE);

        lineImage = (ImageView) view.findViewById(R.id.img_line);
        lineImage.setVisibility(View.GONE);

        // define the dialog style
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // width relative to the display
        bgLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.45), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    // title
    public IOSAlertDialog setTitle(String title){
        showTitle = true;
        // An empty string is replaced by a default resource label, so "" never shows a blank
        // title.
        if ("".equals(title)) {
            titleView.setText(context.getString(R.string.title));
        } else {
            titleView.setText(title);
        }
        return this;
    }


    public IOSAlertDialog setMessage(String msg){
        showMessage = true;
        if ("".equals(msg)){
            messageView.setText(context.getString(R.string.content));
        }else {
            messageView.setText(msg);
        }

        return this;
    }

    // cancelable
    public IOSAlertDialog setCancelable(boolean cancel){
        dialog.setCancelable(cancel);
        return this;
    }

    public IOSAlertDialog setPositiveButton(String text, final View.OnClickListener listener){
        showPosButton = true;
        if ("".equals(text)){
            posButton.setText(context.getString(com.baidu.duer.superapp.core.R.string.confirm));
        }else {
            posButton.setText(text);
        }
        // The wrapper dismisses the dialog after the caller's listener runs, and a null listener
        // just dismisses.
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        return this;
    }

    public IOSAlertDialog setNegativeButton(String text, final View.OnClickListener listener){
        showNegButton = true;
        if ("".equals(text)){
            negButton.setText(context.getString(com.baidu.duer.superapp.core.R.string.cancel));
        }else {
            negButton.setText(text);
        }
        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        return this;
    }

    public final void applyState(){
        // With neither a title nor a message, a default alert title is shown so the dialog is
        // never empty.
        if(!showTitle && !showMessage) {
            titleView.setText(context.getString(R.string.dialog_alert_title));
            titleView.setVisibility(View.VISIBLE);
        }

        if(showTitle){
            titleView.setVisibility(View.VISIBLE);
        }

        if(showMessage){
            messageView.setVisibility(View.VISIBLE);
        }

        // No buttons were added, so a single confirm button is shown that only dismisses, using
        // the single-button background.
        if (!showPosButton && !showNegButton) {
            posButton.setText(context.getString(com.baidu.duer.superapp.core.R.string.confirm));
            posButton.setVisibility(View.VISIBLE);
            posButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            posButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // Both buttons use left and right backgrounds with the divider line between them; the two
        // cases below give a lone button the single-button background.
        if (showPosButton && showNegButton) {
            posButton.setVisibility(View.VISIBLE);
            posButton.setBackgroundResource(R.drawable.alertdialog_right_selector);
            negButton.setVisibility(View.VISIBLE);
            negButton.setBackgroundResource(R.drawable.alertdialog_left_selector);
            lineImage.setVisibility(View.VISIBLE);
        }

        if (showPosButton && !showNegButton) {
            posButton.setVisibility(View.VISIBLE);
            posButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        if (!showPosButton && showNegButton) {
            negButton.setVisibility(View.VISIBLE);
            negButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    /**
     * applyState runs on every show, so calling show again after more setters picks up the new
     * flags.
     */
    public void show(){
        applyState();
        dialog.show();
    }

    public static Dialog getDialog(IOSAlertDialog alertDialog) {
        return alertDialog.dialog;
    }

}
