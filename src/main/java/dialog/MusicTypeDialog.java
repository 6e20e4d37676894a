/*
 * A dialog for choosing between two music sources, a jalvozo row and a qq row, with a check shown
 * on the row that matches the type code passed in. Tapping a row sends that row's code to the
 * listener through onSelect and then dismisses. Tapping cancel sends onCancel and then dismisses.
 * A dismiss listener registered while the content view is built also sends onCancel, which also
 * covers dismissals that don't go through these views.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.duer.superapp.commonui.dialog.AbstractCustomDialog;
import com.baidu.duer.superapp.qplay.R;

/**
 * 选择音源引起的dialog
 */
public class MusicTypeDialog extends AbstractCustomDialog {

    public Context context;
    public int type;
    public MusicTypeListener listener;

    public MusicTypeDialog(Context context, int type, MusicTypeListener listener) {
        super(context);
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public View createContentView() {
        // Inflated with no parent; the root is returned to the base dialog as its content.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.qplay_dialog_music_type_layout, null);
        ImageView jalvozo = (ImageView) rootView.findViewById(R.id.music_jalvozo_selected);
        ImageView qq = (ImageView) rootView.findViewById(R.id.music_qq_selected);
        ViewGroup qqLayout = (ViewGroup) rootView.findViewById(R.id.qq_layout);
        ViewGroup jalvozoLayout = (ViewGroup) rootView.findViewById(R.id.jalvozo_layout);
        TextView cancel = (TextView) rootView.findViewById(R.id.cancel);
        // Type 0 shows the check on the jalvozo row. Any other value shows it on the qq row,
        // matching onSelect(0) and onSelect(1) below.
        if (type == 0) {
            jalvozo.setVisibility(View.VISIBLE);
            qq.setVisibility(View.GONE);
        } else {
            jalvozo.setVisibility(View.GONE);
            qq.setVisibility(View.VISIBLE);
        }
        //选择小度播放器
        jalvozoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read again on each click through getListener, and the null check
                // allows a dialog built with no listener.
                if (getListener(MusicTypeDialog.this) != null) {
                    getListener(MusicTypeDialog.this).onSelect(0);
                }
                dismiss();
            }
        });
        //选择QQ播放器
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(MusicTypeDialog.this) != null) {
                    getListener(MusicTypeDialog.this).onSelect(1);
                }
                dismiss();
            }
        });
        // Cancel only notifies the listener and closes the dialog; it makes no selection.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(MusicTypeDialog.this) != null) {
                    getListener(MusicTypeDialog.this).onCancel();
                }
                dismiss();
            }
        });
        // Registered inside createContentView, so this listener exists only once the base dialog
        // has asked for its content.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getListener(MusicTypeDialog.this) != null) {
                    getListener(MusicTypeDialog.this).onCancel();
                }
            }
        });
        return rootView;
    }

    /**
     * Static accessor used by the anonymous handlers with MusicTypeDialog.this to read the
     * dialog's listener field.
     */
    public static MusicTypeListener getListener(MusicTypeDialog dialog) {
        return dialog.listener;
    }


    /**
     * musicType is 0 for the jalvozo row and 1 for the qq row, the same codes the constructor's
     * type uses.
     */
    public interface MusicTypeListener {
        void onSelect(int musicType);

        void onCancel();
    }
}
