/*
 * A download button that inflates its child views into itself and redraws them to show one
 * download state at a time. Each show method restyles every child and then records an int code
 * that getState reports. Because each method sets every child's visibility, the look after a call
 * does not depend on the state before it. The six show methods are overrides of
 * EarDetectionService, so callers can drive the button through that interface.
 */
package com.baidu.navisdk.ui.navivoice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.ui.routeguide.asr.view.BNVoiceCornerView;
import com.baidu.navisdk.util.jar.JarUtils;

public class BNDownloadProgressButton extends FrameLayout implements
        EarDetectionService {

    private BNVoiceCornerView bgView;
    private FrameLayout buttonEdging;
    private ImageView iconView;
    private TextView textView;
    private ProgressBar progressBar;
    private ImageView shaderView;
    /**
     * Holds -1 until the first show call. After that it holds the code of the last one: 1
     * undownloaded, 2 paused, 3 resume, 4 ready, 5 in use, 6 waiting.
     */
    private int state;

    public BNDownloadProgressButton(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // Each constructor sets -1 and then runs initViews. A button that has not yet been told a
        // state therefore reports -1 rather than a real code.
        state = -1;
        initViews();
    }

    public BNDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        state = -1;
        initViews();
    }

    public BNDownloadProgressButton(Context context) {
        super(context);
        state = -1;
        initViews();
    }

    /**
     * Inflates the layout with this view as its parent and caches each child by id. Every show
     * method dereferences these fields, so this must run before any of them.
     */
    private void initViews() {
        JarUtils.inflate(getContext(), R.layout.nsdk_voice_download_button, this);
        bgView = (BNVoiceCornerView) findViewById(R.ViewIds.voice_download_btn_bg);
        buttonEdging = (FrameLayout) findViewById(R.ViewIds.voice_download_btn_edging);
        iconView = (ImageView) findViewById(R.ViewIds.voice_download_btn_icon);
        textView = (TextView) findViewById(R.ViewIds.voice_download_btn_text);
        progressBar = (ProgressBar) findViewById(R.ViewIds.voice_download_btn_progress);
        shaderView = (ImageView) findViewById(R.ViewIds.voice_download_btn_shader);
    }

    /**
     * Shows a blue edging, a white background, no icon and a visible progress bar set to the given
     * value, then records code 2. The progress value is passed straight to ProgressBar, which
     * clamps it to the bar's own range.
     */
    @Override
    public void showPaused(int progress) {
        buttonEdging
                .setBackgroundDrawable(JarUtils
                        .getResources()
                        .getDrawable(R.drawable.nsdk_voice_download_button_bg_blue));
        bgView.setBackgroundColor(JarUtils.getResources().getColor(
                R.color.nsdk_voice_download_btn_bg_white));
        textView.setText("暂停");
        textView.setTextColor(JarUtils
                .getResources()
                .getColor(R.color.nsdk_voice_download_btn_text_downlaod));
        iconView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        state = 2;
        shaderView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same styling as showPaused, including the visible progress bar, and differs only in
     * its fixed label and in recording code 3. Callers must use the code, not the look, to tell
     * these two apart.
     */
    @Override
    public void showResumeDownload(int progress) {
        buttonEdging
                .setBackgroundDrawable(JarUtils
                        .getResources()
                        .getDrawable(R.drawable.nsdk_voice_download_button_bg_blue));
        bgView.setBackgroundColor(JarUtils.getResources().getColor(
                R.color.nsdk_voice_download_btn_bg_white));
        textView.setText("继续下载");
        textView.setTextColor(JarUtils
                .getResources()
                .getColor(R.color.nsdk_voice_download_btn_text_downlaod));
        iconView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        state = 3;
        shaderView.setVisibility(View.VISIBLE);
    }

    /**
     * This is the only state that takes its label from the caller. It is also the only one that
     * paints the inner background with the blue drawable instead of the white color. It shows the
     * undownloaded icon, hides the progress bar and records code 1.
     */
    @Override
    public void showUndownloaded(String text) {
        buttonEdging
                .setBackgroundDrawable(JarUtils
                        .getResources()
                        .getDrawable(R.drawable.nsdk_voice_download_button_bg_blue));
        bgView.setBackgroundDrawable(JarUtils
                .getResources()
                .getDrawable(R.drawable.nsdk_voice_download_button_bg_blue));
        textView.setText(text);
        textView.setTextColor(JarUtils
                .getResources()
                .getColor(R.color.nsdk_voice_download_btn_text_undownlaod));
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageDrawable(JarUtils
                .getResources()
                .getDrawable(R.drawable.nsdk_voice_download_undownload_icon));
        progressBar.setVisibility(View.GONE);
        state = 1;
        shaderView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both the icon and the progress bar, so only the fixed label shows on white, then
     * records code 6.
     */
    @Override
    public void showWaitingDownload() {
        buttonEdging
                .setBackgroundDrawable(JarUtils
                        .getResources()
                        .getDrawable(R.drawable.nsdk_voice_download_button_bg_blue));
        bgView.setBackgroundColor(JarUtils.getResources().getColor(
                R.color.nsdk_voice_download_btn_bg_white));
        textView.setText("等待下载");
        textView.setTextColor(JarUtils
                .getResources()
                .getColor(R.color.nsdk_voice_download_btn_text_downlaod));
        iconView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        state = 6;
        shaderView.setVisibility(View.VISIBLE);
    }

    /**
     * Styled like showWaitingDownload with a different label, and records code 4.
     */
    @Override
    public void showReadyToUse() {
        buttonEdging
                .setBackgroundDrawable(JarUtils
                        .getResources()
                        .getDrawable(R.drawable.nsdk_voice_download_button_bg_blue));
        bgView.setBackgroundColor(JarUtils.getResources().getColor(
                R.color.nsdk_voice_download_btn_bg_white));
        textView.setText("立即使用");
        textView.setTextColor(JarUtils
                .getResources()
                .getColor(R.color.nsdk_voice_download_btn_text_downlaod));
        iconView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        state = 4;
        shaderView.setVisibility(View.VISIBLE);
    }

    /**
     * This is the only state with the gray edging, the used icon and the used text color. It
     * records code 5.
     */
    @Override
    public void showInUse() {
        buttonEdging
                .setBackgroundDrawable(JarUtils
                        .getResources()
                        .getDrawable(R.drawable.nsdk_voice_download_button_bg_gray));
        bgView.setBackgroundColor(JarUtils.getResources().getColor(
                R.color.nsdk_voice_download_btn_bg_white));
        textView.setText("使用中");
        textView.setTextColor(JarUtils
                .getResources()
                .getColor(R.color.nsdk_voice_download_btn_text_used));
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageDrawable(JarUtils
                .getResources()
                .getDrawable(R.drawable.nsdk_voice_download_used_icon));
        progressBar.setVisibility(View.GONE);
        state = 5;
        // This is the only method that hides the shader. INVISIBLE keeps its layout space, so the
        // button's size does not change when entering or leaving this state.
        shaderView.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the code stored by the last show call, or -1 if none has run.
     */
    public int getState() {
        return state;
    }

}
