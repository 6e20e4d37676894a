/*
 * A routed dialog-style activity at /album/ImagePreviewActivity. It reads image URLs, original
 * URLs, file formats, the tapped index and a long-press flag from its intent and hosts an
 * ImagePreviewFragment built from them on the back stack.
 */
package com.baidu.duer.superapp.album.ui.preview;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.core.dialog.DialogActivity;

import java.util.ArrayList;

import app.util5.CutoutUtil;

@Route(path = "/album/ImagePreviewActivity")
public class ImagePreviewActivity extends DialogActivity {

    // 添加刘海屏的状态栏管理逻辑
    @Override
    public void fullScreen(Activity activity) {
        // Runs the base full-screen setup first, then enables notch mode on the window.
        super.fullScreen(activity);
        CutoutUtil.enableNotchMode(this, getWindow());
    }

    @Override
    public void onBackPressed() {
        // finish runs after super, so the activity closes even when super only pops the preview
        // fragment's back stack entry.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_image_preview_activity);
        //所有图片网址列表
        ArrayList<String> imgUrls = getIntent().getStringArrayListExtra("imageUrlList");
        //原图的url列表
        ArrayList<String> originUrls = getIntent().getStringArrayListExtra("originalUrl");
        ArrayList<String> fileFormats = getIntent().getStringArrayListExtra("fileFormatList");
        //前一个界面传来的点击图片的位置
        int index = getIntent().getIntExtra("index", 0);
        Boolean isLongTapEnable = getIntent().getBooleanExtra("isLongTabEnable", false);
        // Only on first creation. After re-creation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            //创建ImagePreviewFragment对象
            ImagePreviewFragment imagePreviewFragment =ImagePreviewFragment.newInstanceWithFileFormats(imgUrls, originUrls, fileFormats, index, isLongTapEnable);
            //开启事务，添加Fragment并加入回退栈
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, imagePreviewFragment, null)
                    .addToBackStack("preview")
                    .commit();
        }
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

}
