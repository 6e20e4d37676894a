/*
 * Shows a screen with a confirm button; tapping it returns RESULT_OK with an empty intent to the
 * calling activity and closes this one, so the caller decides what follows.
 */
package com.baidu.duer.superapp.childmode.face;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.childmode.R;
import com.baidu.duer.superapp.core.CommonTitleActivity;

public class NoFaceActivity extends CommonTitleActivity {
    public TextView confirmButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.childmode_no_face_activity);

        confirmButton = (TextView) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addFaceIntent = new Intent();
                setResult(RESULT_OK, addFaceIntent);
                finish();
            }
        });
    }

    @Override
    public String getTitleName() {
        // The title is a fixed literal here, not a string resource.
        return "添加人脸";
    }
}
