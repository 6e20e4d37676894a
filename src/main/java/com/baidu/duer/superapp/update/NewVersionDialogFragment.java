/*
 * Shows the new-version prompt as a full-screen dialog whose title, HTML changelog and
 * close-button visibility come from its arguments Bundle. onCreateView inflates the layout, caches
 * the three views and then calls bindContent, which fills them and blocks cancel, outside touches
 * and the back key. The confirm and close buttons forward to listeners supplied earlier through
 * setClickListeners. Only the close button dismisses the dialog itself, so the confirm listener
 * must dismiss it when it is done. onStart stretches the dialog window to fill its parent.
 */
package com.baidu.duer.superapp.update;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import logging.Logger2;

/**
 * 更新提醒弹框
 */

public class NewVersionDialogFragment extends DialogFragment {

    /**
     * Argument keys read by bindContent; UpdateManager fills them using the same literal strings.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_CONTENT = "key_content";
    public static final String KEY_SHOW_CANCEL = "key_show_cancel";
    public TextView titleView;
    public TextView infoView;
    public ImageView closeView;
    /**
     * Optional callbacks: a null confirm listener makes that button do nothing, and a null close
     * listener leaves only the dismiss. They are plain fields, not arguments, so a fragment the
     * system recreates through the empty constructor has none.
     */
    public View.OnClickListener confirmListener;
    public View.OnClickListener closeListener;

    public NewVersionDialogFragment() {
    }

    public void setClickListeners(View.OnClickListener confirmListener, View.OnClickListener closeListener) {
        this.confirmListener = confirmListener;
        this.closeListener = closeListener;
    }

    /**
     * Needs titleView, infoView and closeView already found and getDialog() non-null, which is why
     * onCreateView calls it only after the lookups.
     */
    public final void bindContent() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no title in the arguments, the update_version_title resource is used instead.
            titleView.setText(bundle.getString(KEY_TITLE, getString(R.string.update_version_title)));
            try {
                String content = bundle.getString(KEY_CONTENT, "");
                if (!content.isEmpty()) {
                    // Html.fromHtml treats a raw newline as whitespace, so each "\n" is turned
                    // into <br/>; for example, "Fix A\nFix B" renders on two lines.
                    if (content.contains("\n")) {
                        infoView.setText(Html.fromHtml(content.replaceAll("\n", "<br/>")));
                    } else {
                        infoView.setText(Html.fromHtml(content));
                    }
                }
            } catch (Exception e) {
                // A failure while parsing is only logged, and infoView keeps whatever text the
                // layout gave it.
                Logger2.logError(e, "get exception here");
            }
            // The close button shows unless the caller sets KEY_SHOW_CANCEL to false; the default
            // is true.
            closeView.setVisibility(bundle.getBoolean(KEY_SHOW_CANCEL, true) ? View.VISIBLE : View.GONE);
        }
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Returning true for the back key consumes it. Together with setCancelable(false), this
        // leaves the two buttons as the only way out.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied in onCreate because setStyle has to run before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.version_dialog_theme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.update_new_version_dialog_fragment, container);
        titleView = (TextView) view.findViewById(R.Ids.title);
        infoView = (TextView) view.findViewById(R.Ids.info);
        // Lets a long changelog scroll inside its own TextView.
        infoView.setMovementMethod(new ScrollingMovementMethod());
        closeView = (ImageView) view.findViewById(R.Ids.close);
        bindContent();
        view.findViewById(R.Ids.experience).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        view.findViewById(R.Ids.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
                // Dismisses after the listener runs, so the listener still sees the dialog while
                // it is open.
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Done in onStart because the dialog window exists by then; MATCH_PARENT in both
            // directions makes it full screen.
            dialog.getWindow()
                    .setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public static NewVersionDialogFragment newInstance() {
        return new NewVersionDialogFragment();
    }
}
