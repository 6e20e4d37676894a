/*
 * Shows a centred confirmation dialog with a title, an optional message and two buttons, built
 * from an inflated layout. The shorter constructors pass null for the texts they omit.
 * createContentView hides an empty title or message and keeps the layout's default button labels
 * when no custom text is given. Both buttons route to onClick, which notifies the optional
 * listener and then dismisses the dialog.
 */
package ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.blemeshota.R;
import com.baidu.duer.superapp.commonui.dialog.AbstractCustomDialog;

public class ConfirmDialog extends AbstractCustomDialog implements View.OnClickListener {
    public final Activity activity;
    public final String title;
    public final String message;
    public final String positiveText;
    public final String negativeText;
    /**
     * May be null; clicking either button still dismisses the dialog.
     */
    public final ConfirmListener listener;

    public ConfirmDialog(Activity activity, String title, ConfirmListener listener) {
        this(activity, title, null, null, null, listener);

    }

    public ConfirmDialog(Activity activity, String title, String message, ConfirmListener listener) {
        this(activity, title, message, null, null, listener);
    }

    public ConfirmDialog(Activity activity, String title, String message, String positiveText, String negativeText, ConfirmListener listener) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.listener = listener;
    }

    @Override
    public void initWindow() {
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public View createContentView() {
        View root = LayoutInflater.from(activity).inflate(R.layout.blemeshota_confirm_dialog_layout, null);
        TextView btnCancel = (TextView) root.findViewById(R.id.tv_cancel);
        TextView btnOk = (TextView) root.findViewById(R.id.tv_ok);

        TextView tvTitle = (TextView) root.findViewById(R.id.tv_title);
        bindText(tvTitle, title);

        TextView tvContent = (TextView) root.findViewById(R.id.tv_content);
        bindText(tvContent, message);

        // Null or empty text leaves the label defined in the layout.
        if (!TextUtils.isEmpty(positiveText)) {
            btnOk.setText(positiveText);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            btnCancel.setText(negativeText);
        }

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        return root;
    }

    public final void bindText(final TextView view, String text) {
        // GONE rather than INVISIBLE, so the hidden view takes no space; for example, the
        // title-only constructor hides the message line.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The listener runs before dismiss, while the dialog is still showing; clicks from any
        // other view id do nothing.
        if (id == R.id.tv_ok) {
            if (listener != null) {
                listener.onConfirm();
            }
            this.dismiss();
        } else if (id == R.id.tv_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        }
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
