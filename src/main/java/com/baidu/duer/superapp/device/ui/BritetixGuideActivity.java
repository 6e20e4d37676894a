/*
 * Shows a guide screen reached through the router path declared below: it inflates a fixed guide
 * layout on create and gives an empty string as the title for the common title bar.
 */
package com.baidu.duer.superapp.device.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.device.R;

@Route(path = "/device/BritetixGuideActivity")
public class BritetixGuideActivity extends CommonTitleActivity {

    private static final String TAG = "BritetixGuideActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_britetix_guide_layout);
    }

    @Override
    public String getTitleName() {
        return "";
    }

}
