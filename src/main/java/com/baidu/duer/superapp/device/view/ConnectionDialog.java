package com.baidu.duer.superapp.device.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog about the earphone connection: a title and text with up to two buttons (e.g. "the
 * earphones disconnected, reconnect?"), or a loading icon and text while reconnecting.
 */
public class ConnectionDialog extends Dialog {

    private ConnectionDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence loadingText;
        private int loadingIconRes;
        private CharSequence positiveText;
        private View.OnClickListener positiveListener;
        private CharSequence negativeText;
        private View.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        private CharSequence text(int resId) {
            return context.getText(resId);
        }

        public Builder setTitle(int resId) {
            title = text(resId);
            return this;
        }

        public Builder setContent(int resId) {
            content = text(resId);
            return this;
        }

        public Builder setMessage(int resId) {
            return setContent(resId);
        }

        public Builder setLoadingText(int resId) {
            loadingText = text(resId);
            return this;
        }

        public Builder setLoadingIcon(int drawableRes) {
            loadingIconRes = drawableRes;
            return this;
        }

        public Builder setLoadingDrawable(int drawableRes) {
            return setLoadingIcon(drawableRes);
        }

        public Builder setPositiveButton(int resId, View.OnClickListener listener) {
            positiveText = text(resId);
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, View.OnClickListener listener) {
            negativeText = text(resId);
            negativeListener = listener;
            return this;
        }

        public ConnectionDialog build() {
            return create();
        }

        /**
         * Each button dismisses the dialog after running its listener.
         */
        public ConnectionDialog create() {
            final ConnectionDialog dialog = new ConnectionDialog(context);
            dialog.setCanceledOnTouchOutside(false);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = (int) (context.getResources().getDisplayMetrics().density * 20);
            root.setPadding(padding, padding, padding, padding);
            if (loadingIconRes != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(loadingIconRes);
                root.addView(icon);
            }
            addText(root, title);
            addText(root, loadingText);
            addText(root, content);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            addButton(dialog, buttons, negativeText, negativeListener);
            addButton(dialog, buttons, positiveText, positiveListener);
            if (buttons.getChildCount() > 0) {
                root.addView(buttons);
            }
            dialog.setContentView(root);
            return dialog;
        }

        private void addText(LinearLayout root, CharSequence text) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setText(text);
            root.addView(view);
        }

        private void addButton(final Dialog dialog, LinearLayout buttons, CharSequence text,
                               final View.OnClickListener listener) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
