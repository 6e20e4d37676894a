/*
 * Guide screen that takes its title from resources and loads two guide images from fixed remote
 * addresses with Glide. Its OK button routes through ARouter to "/app/MainActivity".
 */
package com.baidu.duer.superapp.xiaoyu.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.bumptech.glide.Glide;
import com.obvovik.call.R;

/**
 * 华为平板用户引导设置页
 */

@Route(path = "/xiaoyu/HuaweiPadGuideActivity")
public class HuaweiPadGuideActivity extends CommonTitleActivity {

    private ImageView mGuideImg1;
    private ImageView mGuideImg2;

    private Button mOkBtn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huawei_pad_guide_activity);
        initView();
    }

    @Override
    public String getTitleName() {
        return getResources().getString(R.string.huawei_guide_title);
    }

    private void initView() {
        mGuideImg1 = (ImageView) findViewById(R.id.iv_guide1);
        mGuideImg2 = (ImageView) findViewById(R.id.iv_guide2);
        mOkBtn = (Button) findViewById(R.id.btn_ok);

        // The button routes onward without finishing this activity, so it stays behind the main
        // screen.
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/MainActivity").navigation();
            }
        });

        // Glide.with(this) ties the loads to this activity's lifecycle; the images have no
        // placeholder, so they stay empty until the download completes.
        Glide.with(this).load("http://img.example/pic/item/guide1.jpg").into(mGuideImg1);
        Glide.with(this).load("http://img.example/pic/item/guide2.jpg").into(mGuideImg2);
    }
}
