package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.baidu.duer.superapp.trans.R;

/**
 * The chat translation's free-trial offer: "continue" takes the trial (Listener.onAgree), the
 * close button or back declines it (Listener.onCancel). Either closes the dialog.
 */
public class ConfirmDialog extends Dialog {
    public final Listener listener;

    public interface Listener {
        void onCancel();

        void onAgree();
    }

    public ConfirmDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        setContentView(R.layout.trans_free_chat_dialog_layout);
        findViewById(R.id.continue_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (ConfirmDialog.this.listener != null) {
                    ConfirmDialog.this.listener.onAgree();
                }
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setOnCancelListener(dialog -> {
            if (ConfirmDialog.this.listener != null) {
                ConfirmDialog.this.listener.onCancel();
            }
        });
    }
}
