/*
 * Extends the image pop-up with HTML body text and an action button, all filled from one PopItem.
 * Dialog creation calls this initViews, which wires clicks and runs loadImage; loadImage dismisses
 * when the item or its image is missing. Links in the HTML become spans that open a protocol web
 * page through Router2 and then cancel the dialog. Button and close taps pass item.url to an
 * optional UrlActionListener or open it through UrlRouter, while the inherited show and onCancel
 * still report the display and cancel events.
 */
package com.baidu.duer.superapp.operation;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.core.statistics.HomeStatistics;
import com.bumptech.glide.Glide;

import router.Router2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import router.UrlRouter;

public class ContentOperationDialog extends OperationDialog implements View.OnClickListener, DialogInterface.OnCancelListener {

    /**
     * Path fragment looked for in the decoded address inside item.url; the close button tells the
     * listener only when it is present.
     */
    public static final String speedImprovePath = "v3/SpeedImprove/set";
    public TextView contentView;
    public TextView buttonView;
    /**
     * Optional; when null, the button opens item.url through UrlRouter and leaves the dialog open.
     */
    public UrlActionListener listener;

    public ContentOperationDialog(@NonNull Context context, PopWindowInfo.PopItem item) {
        super(context, item);
    }

    /**
     * No key listener is set here, so the back key gets Dialog's default handling rather than the
     * base's handleKey.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.app_fragment_operation_window_with_content);
        image = (ImageView) findViewById(R.id.img);
        closeButton = (ImageView) findViewById(R.id.close);
        contentView = (TextView) findViewById(R.id.content);
        buttonView = (TextView) findViewById(R.id.button);
        closeButton.setOnClickListener(this);
        buttonView.setOnClickListener(this);

        setOnCancelListener(this);

        loadImage();
    }

    public final void loadImage() {
        if (item != null && item.image != null) {
            Glide.with(image).load(item.image.url).into(image);
            // LinkMovementMethod is needed for the ClickableSpans set by linkifySpans to receive
            // taps.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setText(linkifySpans((Spannable) Html.fromHtml(item.content)));
            contentView.setVerticalScrollBarEnabled(true);
            buttonView.setText(item.buttonLabel);
        } else {
            dismiss();
        }
    }

    /**
     * Rewrites each URLSpan in place and returns the same Spannable: its range is read before
     * removal, then a ClickableSpan and a colour span cover that same range.
     */
    public final Spannable linkifySpans(Spannable spannable) {
        int length = spannable.length();

        // Find all the span indicators in the text.
        for (final URLSpan span : spannable.getSpans(0, length, URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);

            // Replace the URL span with a ClickableSpan that opens the protocol page.
            spannable.removeSpan(span);

            spannable.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Bundle bundle = new Bundle();
                            bundle.putString("web_url", span.getURL());
                            // web_url is the tapped link; the other keys copy item fields at tap
                            // time, not when the span was built.
                            bundle.putString("action_url", item.url);
                            bundle.putString("splash_id", item.splashId);
                            bundle.putString("button_label", item.buttonLabel);
                            Router2.getInstance()
                                    .build("/setting/VoiceImproveProtocolWebActivity")
                                    .with(bundle)
                                    .navigation();
                            HomeStatistics.reportHyperLinkPopWindow("ButtonInDetailPage", item.splashId);
                            cancel();
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // super is not called, so ClickableSpan's default link colour and
                            // underline are skipped; the colour comes from the ForegroundColorSpan
                            // below.
                            ds.setUnderlineText(false);
                        }
                    },
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(
                    new ForegroundColorSpan((Color.parseColor("#3C77FC"))),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Close cancels first, so the inherited onCancel reports before the listener is told. Example:
     * if the text after the first "http" in item.url decodes to an address containing
     * v3/SpeedImprove/set, the listener receives item.url, still encoded, with every "open"
     * replaced by "close".
     */
    @Override
    public void onClick(View view) {
        String test = "";
        try {
            // Decodes from the first "http" onward, so an encoded address inside item.url can be
            // matched against speedImprovePath. If item.url holds no "http" or decoding fails, test
            // stays empty and closing never notifies the listener.
            test = URLDecoder.decode((item.url).substring((item.url).indexOf("http")), "UTF-8");
        } catch (UnsupportedEncodingException | NullPointerException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (view == closeButton) {
            cancel();
            if (test.indexOf(speedImprovePath) != -1 && listener != null) {
                listener.onUrlSelected(item.url.replace("open", "close"));
                HomeStatistics.reportHyperLinkPopWindow("Close", item.splashId);
            }
        }
        if (view == buttonView) {
            if (listener != null) {
                listener.onUrlSelected(item.url);
                HomeStatistics.reportHyperLinkPopWindow("Button", item.splashId);
                // This uses cancel rather than dismiss, so the inherited onCancel also reports the
                // cancel event after the button event.
                cancel();
            } else {
                UrlRouter.getInstance().open(item.url);
            }
        }
    }


    public void setListener(UrlActionListener listener) {
        this.listener = listener;
    }

    public interface UrlActionListener {
        void onUrlSelected(String url);
    }
}
