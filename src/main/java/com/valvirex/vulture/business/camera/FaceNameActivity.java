/*
 * Lets the user type a face name and hands it back to the calling screen, unless that name is
 * already in the list the caller passed in. Input is checked twice. An InputFilter rejects any
 * inserted chunk that holds a character other than a letter, underscore or hyphen. The text
 * watcher then checks the whole text against a letters-only pattern, restoring the last accepted
 * value in text on a mismatch and cutting long input to 20 characters. Tapping the background
 * hides the keyboard. The confirm button checks for duplicates and finishes with RESULT_OK.
 */
package com.valvirex.vulture.business.camera;

import android.app.Activity;
import android.content.Intent;
import android.log.LoggerFactoryXY;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valvirex.android.utils.AlertUtil;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.obvovik.call.R;

import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class FaceNameActivity extends BaseMobileActivity {

    static final private Logger LOGGER = LoggerFactoryXY.getLogger(FaceNameActivity.class.getSimpleName());


    private EditText editText;
    /**
     * Last accepted input. isPattern writes it back into the field when a new value fails the
     * pattern, so it must stay in step with what the field shows.
     */
    String text = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_face_name);

        final View sureButton = findViewById(R.id.sure_button);
        sureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                confirm();
            }
        });

        findViewById(R.id.activity_face_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tapBackground();
            }
        });

        editText = (EditText) findViewById(R.id.et_input_name);
        // Returning "" discards the whole inserted range if any one of its characters fails; for
        // example, pasting "ab1" inserts nothing. Returning null accepts the source unchanged.
        editText.setFilters(new InputFilter[] {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                for (int i = start; i < end; i++) {
                   if (!Character.isLetter(source.charAt(i)) && !Character.toString(source.charAt(i)).equals("_") && !Character.toString(source.charAt(i)).equals("-")) {
                        return "";// keep original
                    }
                }
                return null;
            }
        }});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only a visual cue on the confirm button; confirm() does its own emptiness check.
                sureButton.setSelected(!TextUtils.isEmpty(s));
                LOGGER.info("==========>" + s.toString());
                // isPattern may call setText, which re-enters this callback with the restored or
                // truncated text. That text passes the pattern, so the second pass only stores it
                // and stops.
                isPattern(s.toString());
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Matches the whole text against ASCII letters and CJK ideographs U+4E00 to U+9FA5. Example:
     * with text "ab", typing "ab_" passes the filter but fails here, so the field resets to "ab"
     * with the cursor at the end and a toast is shown.
     */
    private void isPattern(String txt) {
        // Clearing the field resets the saved value, so a later mismatch restores empty text
        // rather than an old name.
        if (TextUtils.isEmpty(txt)) {
            text = "";
            return;
        }
        Pattern pattern = Pattern
                .compile("[a-zA-Z\u4E00-\u9FA5]+$");
        boolean ma = pattern.matcher(txt).matches();
        if (!ma) {
            editText.setText(text);
            editText.setSelection(text.length());
            AlertUtil.toastText(R.string.unbind_input_facename);
        } else {
            // 限制最长为20个字符
            if (txt.length() > 20) {
                // A 23-letter input keeps its first 20 letters. setText then re-enters the watcher
                // with those 20, which are stored through the else branch.
                text = txt;
                text = text.substring(0, 20);
                editText.setText(text);
                editText.setSelection(text.length());
            } else {
                text = txt;
            }
        }


    }





    private void tapBackground() {
        // Same view as editText, looked up again. Focus is cleared before the keyboard is hidden.
        TextView tv = (TextView)findViewById(R.id.et_input_name);
        tv.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv.getWindowToken(), 0);
    }

    private void confirm() {
        // Trimmed, so surrounding spaces do not count in the duplicate check. An empty or blank
        // entry leaves the screen open with no message.
        String nameOrNickName = ((TextView)findViewById(R.id.et_input_name)).getText().toString().trim();
        if (nameOrNickName.length() > 0) {
            // The caller's existing names come in under the same "name" key the result uses for
            // the chosen name. List.contains makes the match exact and case-sensitive.
            List<String> nameOrNickList = getIntent().getStringArrayListExtra("name");
            if (nameOrNickList.contains(nameOrNickName)) {
                AlertUtil.toastText(R.string.name_or_nickname_already_exists);
            } else {
                Intent intent = new Intent();
                intent.putExtra("name",nameOrNickName);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        }
    }
}
