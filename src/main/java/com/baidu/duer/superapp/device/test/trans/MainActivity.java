/*
 * Menu screen whose four buttons each open a test screen by ARouter route path.
 */
package com.baidu.duer.superapp.device.test.trans;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.superapp.device.R;

@Route(path = "/device/MainActivity")
public class MainActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_trans_test_main_activity);
        // Each tap builds a new route postcard and navigates with no extras; nothing is kept on
        // this screen between taps.
        findViewById(R.id.query_modle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/trans/GCTestQueryActivity").navigation();
            }
        });
        findViewById(R.id.meeting_modle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/trans/GCTestMeettingActivity").navigation();

            }
        });
        findViewById(R.id.dialog_modle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/trans/GCTestDialogueActivity").navigation();

            }
        });
        findViewById(R.id.chat_modle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/trans/GCTestChatActivity").navigation();

            }
        });


    }
}
