/*
 * Shows a sync consent screen with an agreement checkbox, agreement text that has tappable links,
 * and enable and cancel buttons. onCreate reads the device type from the intent, builds the views,
 * then wires the listeners; the enable button stays dimmed and disabled until the checkbox is
 * selected. For the "general_dict_pen" type the content is vertically centered, two agreement
 * links are appended and the sync description is hidden; any other type gets one agreement link.
 * Links are LinkSpan replacement spans that SpanTouchListener hit-tests by touch position and
 * opens in the common web page through Router2. Confirming needs a network connection and returns
 * RESULT_OK to the caller.
 */
package com.baidu.duer.superapp.netdisk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Layout;
import android.text.NoCopySpan;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.duer.dcs.util.util.NetWorkUtil;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;

import app.util5.SystemUtils;

import router.Router2;

public class NetdiskConfirmActivity extends CommonTitleActivity implements View.OnClickListener {
    public ImageView protocolCheckBox;
    public TextView protocolText;
    public TextView syncEnableView;
    public TextView syncCancelView;
    public String deviceType;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netdisk_activity_confirm);
        // May be null when the intent carries no such extra; TextUtils.equals then returns false
        // and the single-link branch is taken.
        deviceType = getIntent().getStringExtra("deviceType");
        initView();
        setListener();
        StatisticsUtil.onEvent("c0001400003");
    }

    public final void setListener() {
        protocolCheckBox.setOnClickListener(this);
        protocolText.setOnTouchListener(new SpanTouchListener());
        syncEnableView.setOnClickListener(this);
        syncCancelView.setOnClickListener(this);
    }

    public final void initView() {
        protocolCheckBox = findViewById(R.id.netdisk_protocol_cb);
        protocolText = findViewById(R.id.netdisk_protocol_text);
        syncEnableView = findViewById(R.id.netdisk_sync_enable);
        syncCancelView = findViewById(R.id.netdisk_sync_cancel);
        // Starting unchecked makes updateSyncButton dim and disable the enable button right away.
        protocolCheckBox.setSelected(false);
        updateSyncButton();
        protocolText.setOnTouchListener(new SpanTouchListener());
        if (TextUtils.equals(deviceType, "general_dict_pen")) {
            View dw = findViewById(R.id.sync_pan);
            ViewGroup.LayoutParams layoutParams = dw.getLayoutParams();
            // The bias only applies when the parent is a ConstraintLayout; with other layouts the
            // position is left as it is.
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) layoutParams).verticalBias = 0.5f;
            }
            appendPrivacyLinks();
            hideSyncDesc();
        } else {
            // The link goes after the text already in the layout; start marks where it begins, so
            // with 40 existing characters and a 6-character suffix the span covers 40 to 46.
            SpannableStringBuilder text = new SpannableStringBuilder(protocolText.getText());
            final int start = text.length();
            final String suffix = getString(R.string.netdisk_sync_suffix);
            text.append(suffix);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
            text.setSpan(new LinkSpan(suffix, "https://protocol.example/saiya/pan-protocol.html"), start,
                    start + suffix.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            protocolText.setText(text);
        }
    }


    /**
     * Appends a link, a connector word and a second link; the connector gets no span, so touches
     * on it open nothing. Each start is read from text.length() just before its append: with 30
     * existing characters and an 8-character first link, that link spans 30 to 38, a 3-character
     * connector follows, and the second link starts at 41.
     */
    public final void appendPrivacyLinks() {
        final String netdisk_privacy_that = getString(R.string.netdisk_privacy_that);
        final String netdisk_and = getString(R.string.netdisk_and);
        final String netdisk_privacy_special = getString(R.string.netdisk_special_terms);
        SpannableStringBuilder text = new SpannableStringBuilder(protocolText.getText());
        int start = text.length();
        text.append(netdisk_privacy_that);
        text.setSpan(new LinkSpan(netdisk_privacy_that,
                        "https://protocol.example/saiya/superapp/tts.html#/protocolConfig?dataSource=https%3A%2F%2Fstatic.example%2Fsuperapp%2FdiskUniteProtocol_1637914710503.txt"),
                start, start + netdisk_privacy_that.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        text.append(netdisk_and);

        start = text.length();
        text.append(netdisk_privacy_special);
        text.setSpan(new LinkSpan(netdisk_privacy_special,
                        "https://protocol.example/saiya/superapp/tts.html#/protocolConfig?dataSource=https%3A%2F%2Fstatic.example%2Fsuperapp%2FpenClause_1637914877389.txt"),
                start, start + netdisk_privacy_special.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolText.setText(text);
    }

    /**
     * Hides every sibling from the description up to, but not including, the checkbox, relying on
     * their order in the parent; if the checkbox comes first, or is not in that parent (index -1),
     * nothing is hidden.
     */
    public final void hideSyncDesc() {
        final View syncDesc = findViewById(R.id.sync_desc);
        final ViewGroup parentView = (ViewGroup) syncDesc.getParent();
        final int desc = parentView.indexOfChild(syncDesc);
        final int protocolContainer = parentView.indexOfChild(protocolCheckBox);
        for (int i = desc; i < protocolContainer; i++) {
            parentView.getChildAt(i).setVisibility(View.GONE);
        }
    }

    @Override
    public String getTitleName() {
        return null;
    }

    @Override
    public void onClick(final View v) {
        if (v == protocolCheckBox) {
            toggleProtocolCheck();
        } else if (v == syncEnableView) {
            confirmSync();
        } else if (v == syncCancelView) {
            finish();
        }
    }

    public final void confirmSync() {
        // Without a network the screen stays open with a toast and no result is set.
        if (!NetWorkUtil.isNetworkConnected(getApplicationContext())) {
            SystemUtils.showShortToast(getApplicationContext(), R.string.netdisk_connection_error);
            return;
        }
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
        // finish only schedules the close, so this event is still recorded.
        StatisticsUtil.onEvent("c0001400005");
    }

    public final void toggleProtocolCheck() {
        // Each tap flips the selection and derives the enable button's state from it again.
        protocolCheckBox.setSelected(!protocolCheckBox.isSelected());
        updateSyncButton();
    }

    public final void updateSyncButton() {
        if (protocolCheckBox.isSelected()) {
            syncEnableView.setAlpha(1);
            syncEnableView.setEnabled(true);
        } else {
            // Alpha 0.3 only dims the button; setEnabled(false) is what blocks its clicks.
            syncEnableView.setAlpha(0.3f);
            syncEnableView.setEnabled(false);
        }
    }

    /**
     * Returns true on DOWN over a link so the later UP is delivered and opens it, and false
     * anywhere else so the view handles the touch as usual.
     */
    public static class SpanTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            if (v instanceof TextView) {
                final TextView textView = (TextView) v;
                final int action = event.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    final CharSequence text = textView.getText();
                    if (text instanceof Spanned) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        // Converts view coordinates to layout coordinates by removing padding and
                        // adding scroll; a touch at x 120 with 16 pixels of left padding and no
                        // scroll becomes 104.
                        x -= textView.getTotalPaddingLeft();
                        y -= textView.getTotalPaddingTop();
                        x += textView.getScrollX();
                        y += textView.getScrollY();
                        final Layout layout = textView.getLayout();
                        final int line = layout.getLineForVertical(y);
                        // Character offset nearest to x on the touched line; the spans found at
                        // that offset decide whether a link was hit.
                        final int off = layout.getOffsetForHorizontal(line, x);
                        final Spanned buffer = (Spanned) text;
                        final LinkSpan[] spans = buffer.getSpans(off, off, LinkSpan.class);
                        // A touch outside every link is not consumed.
                        if (spans == null || spans.length <= 0 || spans[0] == null) {
                            return false;
                        }
                        // Only the release opens the link; consuming DOWN is what makes the UP
                        // arrive here.
                        if (action == MotionEvent.ACTION_UP) {
                            spans[0].openLink(textView);
                        }
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Draws its own stored text in a fixed link color in place of the spanned characters;
     * NoCopySpan keeps it out of copies of the text.
     */
    public static class LinkSpan extends ReplacementSpan implements NoCopySpan {
        public String text;
        public String url;

        public LinkSpan(final String text, final String url) {
            this.text = text;
            this.url = url;
        }

        @Override
        public int getSize(@NonNull final Paint paint, final CharSequence text, final int start,
                           final int end, @Nullable final Paint.FontMetricsInt fm) {
            // Width is that of the stored text, not of the spanned characters, rounded to the
            // nearest pixel by adding 0.5 before truncating, so 57.6 becomes 58; fm is left
            // unchanged.
            return (int) (paint.measureText(this.text) + 0.5f);
        }

        @Override
        public void draw(@NonNull final Canvas canvas, final CharSequence text, final int start,
                         final int end, final float x, final int top, final int y, final int bottom,
                         @NonNull final Paint paint) {
            // The shared paint's color is saved and restored so text drawn after the span keeps
            // its own color.
            final int color = paint.getColor();
            paint.setColor(0xff0086ff);
            canvas.drawText(this.text, x, y, paint);
            paint.setColor(color);
        }

        public void openLink(final View view) {
            // A null or empty url does nothing; otherwise the page opens in the common web
            // activity through the router.
            if (!TextUtils.isEmpty(url)) {
                Router2.getInstance()
                        .build("/core/CommonWebActivity")
                        .withString("web_url", url).navigation();
            }
        }
    }
}
