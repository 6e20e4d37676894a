/*
 * Shows a guide screen with two images that Glide loads from remote URLs, and an OK button that
 * routes to /app/MainActivity. onCreate sets the layout before initView, so findViewById can find
 * the views.
 */
package com.baidu.duer.superapp.show.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.show.R;
import com.bumptech.glide.Glide;

import router.Router2;

/**
 * 平板引导页
 */

@Route(path = "/show/HuaweiPadGuideActivity")
public class HuaweiPadGuideActivity extends CommonTitleActivity {

    public ImageView guide1View;

    public ImageView guide2View;

    public Button okButton;

    @Override
    public String getTitleName() {
        // The title string comes from the com.obvovik.call resource package, not from this
        // module's R.
        return getResources().getString(com.obvovik.call.R.string.huawei_guide_title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huawei_pad_guide_activity);

        initView();
    }

    public final void initView() {
        guide1View = findViewById(R.id.iv_guide1);
        guide2View = findViewById(R.id.iv_guide2);
        okButton = findViewById(R.id.btn_ok);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only navigates to the main route; this activity is not finished here.
                Router2.getInstance().build("/app/MainActivity").navigation();
            }
        });

        Glide.with(this).load("https://static.example/guide/4d086e061d950a7be18e4a7d07d162d9f3d3c9d4.jpg").into(guide1View);
        Glide.with(this).load("https://static.example/guide/0eb30f2442a7d933619de2caa04bd11373f00155.jpg").into(guide2View);
    }
}
