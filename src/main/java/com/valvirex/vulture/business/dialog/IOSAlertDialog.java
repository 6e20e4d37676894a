/*
 * Builds a small alert dialog from the view_alertdialog layout, with an optional title, an
 * optional message and up to two buttons. Calls must run in order: builder(), then the setters,
 * then show(), because builder inflates the views and creates the Dialog that every setter writes
 * to. The setters fill in text and record which parts were requested. show runs setLayout, which
 * makes those parts visible, adds a default title and a single dismiss button when nothing was
 * set, and picks button backgrounds by how many buttons are shown.
 */
package com.valvirex.vulture.business.dialog;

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

import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.obvovik.call.R;

/**
 * iOS 风格的 Dialog
 */
public class IOSAlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;
    /**
     * Read once in the constructor; only its width is used, in builder.
     */
    private Display display;

    /**
     * Set by the setters and read by setLayout; nothing resets them, so once a part is set it
     * stays shown.
     */
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    private boolean showTitle = false;
    private boolean showMsg = false;

    public IOSAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Every part starts hidden and setLayout decides visibility at show time. Speaker-type builds
     * recolor both buttons.
     */
    public IOSAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = (ImageView) view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);

        if (ShowDeviceFilter.isSpeakerType()){
            btn_neg.setTextColor(context.getResources().getColor(R.color.color_3080ff));
            btn_pos.setTextColor(context.getResources().getColor(R.color.color_3080ff));
        }

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // After this the background is fixed to 45% of the display width with wrapped height; a
        // 1080 px wide display gives 486 after the int cast.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.45), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public IOSAlertDialog setTitle(String title) {
        showTitle = true;
        // An empty title falls back to the default title resource.
        if ("".equals(title)) {
            txt_title.setText(context.getString(R.string.title));
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    public IOSAlertDialog setMsg(String msg) {
        showMsg = true;
        // An empty message falls back to the default content resource.
        if ("".equals(msg)) {
            txt_msg.setText(context.getString(R.string.content));
        } else {
            txt_msg.setText(msg);
        }
        return this;
    }

    public IOSAlertDialog setCancelable(boolean cancel) {
        // Needs builder() first, since dialog is created there.
        dialog.setCancelable(cancel);
        return this;
    }

    public IOSAlertDialog setPositiveButton(String text,
                                            final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText(context.getString(R.string.sure));
        } else {
            btn_pos.setText(text);
        }
        // The caller's listener runs before the dialog is dismissed; a null listener still
        // dismisses.
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public IOSAlertDialog setNegativeButton(String text,
                                            final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText(context.getString(R.string.cancel));
        } else {
            btn_neg.setText(text);
        }
        // Same order as the positive button: listener first, then dismiss.
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    private void setLayout() {
        // With neither title nor message set, the alert title resource is shown so the dialog is
        // not empty.
        if (!showTitle && !showMsg) {
            txt_title.setText(context.getString(R.string.dialog_alert_title));
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }

        // With no button set, a single sure button is added whose only action is to dismiss.
        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText(context.getString(R.string.sure));
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // Two buttons get the left and right backgrounds plus the divider line; a single button
        // gets the single background.
        if (showPosBtn && showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
            img_line.setVisibility(View.VISIBLE);
        }

        if (showPosBtn && !showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        if (!showPosBtn && showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    /**
     * setLayout must run before dialog.show so visibility and backgrounds reflect every setter
     * call made so far.
     */
    public void show() {
        setLayout();
        dialog.show();
    }
}
