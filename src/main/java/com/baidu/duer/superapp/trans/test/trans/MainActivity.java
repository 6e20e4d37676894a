/*
 * Shows a test menu whose four buttons each open another activity through ARouter by its route
 * path string. No extras are passed to the target screens. Each string must match a @Route
 * annotation, such as the ones on GCTestQueryActivity and GCTestMeettingActivity.
 */
package com.baidu.duer.superapp.trans.test.trans;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.superapp.trans.R;

/**
 * Registered under this path so that it can itself be opened through ARouter.
 */
@Route(path = "/trans/MainActivity")
public class MainActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.trans_test_main_activity);

        findViewById(R.id.query_modle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The build path here must match the @Route path on GCTestQueryActivity exactly.
                ARouter.getInstance()
                        .build("/trans/GCTestQueryActivity")
                        .navigation();
            }
        });
        findViewById(R.id.meeting_modle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/trans/GCTestMeettingActivity")
                        .navigation();
            }
        });
        findViewById(R.id.dialog_modle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/trans/GCTestDialogueActivity")
                        .navigation();
            }
        });
        findViewById(R.id.chat_modle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/trans/GCTestChatActivity")
                        .navigation();
            }
        });
    }
}
