/*
 * Hint page, reached by route, that shows the hint panel with a URL when launched with a non-empty
 * "url" extra. The extra is read before initView, because initView chooses which layout to show
 * from mode. Tapping the URL opens it in any app that handles ACTION_VIEW, and the restart button
 * just closes the page.
 */
package com.baidu.duer.superapp.rtc.page.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.obvovik.call.R;

@Route(path = "/xiaoyu/QrHintActivity")
public class QrHintActivity extends CommonTitleActivity implements View.OnClickListener {
    public static final int STATE_WITH_URL = 1;
    public View screenView;
    public View hintLayout;
    public TextView hintTitleView;
    public TextView hintUrlView;
    public View restartButton;

    /**
     * Stays 0 by default and becomes STATE_WITH_URL only when the extra is non-empty.
     */
    public int mode;
    public String url;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qr_hint);
        readUrlFromIntent();
        initView();
    }

    @Override
    public String getTitleName() {
        return getResources().getString(R.string.qr_hint_activity_title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void readUrlFromIntent() {
        url = getIntent().getStringExtra("url");
        if(TextUtils.isEmpty(url)) {
            return;
        }
        mode = STATE_WITH_URL;
    }

    public final void initView() {
        screenView = findViewById(R.id.layout_screen);
        hintLayout = findViewById(R.id.layout_hint);
        hintTitleView = (TextView) hintLayout.findViewById(R.id.tv_hint_title);
        hintUrlView = (TextView) hintLayout.findViewById(R.id.tv_hint_url);
        restartButton = findViewById(R.id.btn_restart);

        // In URL mode the screen layout is hidden and the hint panel is shown with the URL text.
        // Otherwise both keep their layout defaults.
        if(mode == STATE_WITH_URL) {
            screenView.setVisibility(View.GONE);
            hintLayout.setVisibility(View.VISIBLE);
            hintUrlView.setText(url);
        }

        restartButton.setOnClickListener(this);
        hintUrlView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == restartButton){
            finish();
        } else if(v == hintUrlView) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // NEW_TASK starts the viewing app in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // Starts only when some activity resolves the intent, so a missing handler does
                // nothing. Any other exception is printed, and the page stays open.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
