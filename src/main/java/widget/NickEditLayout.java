package widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

/** Nickname input: a row holding the nickname's text field; the listener is told the text after each change. */
public class NickEditLayout extends LinearLayout {

    public interface TextChangeListener {
        void onTextChange(Editable s);
    }

    private final EditText editView;
    private TextChangeListener listener;

    public NickEditLayout(Context context) {
        super(context);
        editView = new EditText(context);
        addView(editView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onTextChange(s);
                }
            }
        });
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.listener = listener;
    }

    public EditText getEditView() {
        return editView;
    }
}
