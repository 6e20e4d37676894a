package com.valvirex.vulture.business.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The voice history feedback dialog: what the user wanted, what the device heard and understood, and a field for
 * the correction. The delegate hears which button was pressed (true: close, false: submit) and the text typed.
 */
public class VoiceHistoryInputDialog extends AlertDialog {

    public interface VoiceHistoryInputDialogDelegate {
        void customAlertDialogOnClick(VoiceHistoryInputDialog dialog, boolean buttonIndex, String content);
    }

    private String title;
    private String deviceUnderstand;
    private String userWant;
    private String understand;
    private VoiceHistoryInputDialogDelegate delegate;
    private boolean dialogShow;
    private EditText input;

    public VoiceHistoryInputDialog(Context context) {
        super(context);
    }

    public VoiceHistoryInputDialog setTitle(String title) {
        this.title = title;
        super.setTitle(title);
        return this;
    }

    public VoiceHistoryInputDialog setDeviceUnderstand(String deviceUnderstand) {
        this.deviceUnderstand = deviceUnderstand;
        return this;
    }

    public VoiceHistoryInputDialog setUserWant(String userWant) {
        this.userWant = userWant;
        return this;
    }

    public VoiceHistoryInputDialog setUnderstand(String understand) {
        this.understand = understand;
        return this;
    }

    public VoiceHistoryInputDialog setDelegate(VoiceHistoryInputDialogDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public boolean getDialogShow() {
        return dialogShow;
    }

    public void setDialogShow(boolean dialogShow) {
        this.dialogShow = dialogShow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        for (String line : new String[]{userWant, deviceUnderstand, understand}) {
            if (line != null && !line.isEmpty()) {
                TextView text = new TextView(context);
                text.setText(line);
                content.addView(text);
            }
        }
        input = new EditText(context);
        content.addView(input);
        setView(content);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (d, which) -> notifyClick(true));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, which) -> notifyClick(false));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        dialogShow = true;
        super.show();
    }

    @Override
    public void dismiss() {
        dialogShow = false;
        super.dismiss();
    }

    private void notifyClick(boolean close) {
        dialogShow = false;
        if (delegate != null) {
            delegate.customAlertDialogOnClick(this, close, input == null ? "" : input.getText().toString());
        }
    }
}
