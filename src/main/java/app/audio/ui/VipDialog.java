/*
 * Shows a centered, cancelable pop-up image from popImage: tapping the content opens popImage.url
 * in the common web activity, while the close button only dismisses. Building the content view
 * loads popImage.src with Glide and logs an exposure event labelled with the fromSource query
 * parameter of that url. setPopImage swaps the image data later and reloads the picture.
 */
package app.audio.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.duer.superapp.audio.R;
import com.baidu.duer.superapp.commonui.dialog.AbstractCustomDialog;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.bumptech.glide.Glide;

import router.Router2;

public class VipDialog extends AbstractCustomDialog {

    public final Context context;
    public ImageView imageView;
    /**
     * May be null; each use checks it, and a null value leaves the image empty, makes taps only
     * dismiss and labels the event "no_source".
     */
    public RenderPlayerInfoPayload.PopImageStructure popImage;

    public VipDialog(Context context, RenderPlayerInfoPayload.PopImageStructure popImage) {
        super(context);

        this.context = context;
        this.popImage = popImage;
    }

    private void onBodyClicked(View view) {
        if (popImage != null && !TextUtils.isEmpty(popImage.url)) {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", popImage.url);
            bundle.putInt("webview_type", 1);
            if (context != null) {
                Router2.getInstance().build("/core/CommonWebActivity")
                        .withBundle(bundle).navigate(getContext().getApplicationContext());
            }
        }
        dismiss();
    }

    @Override
    public View createContentView() {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.audio_vip_dialog_layout, null);
        imageView = viewGroup.findViewById(R.id.dialog_image);
        ImageView closeView = viewGroup.findViewById(R.id.dialog_close);
        // The listener sits on the whole root, so taps on the image or background open the link;
        // the close view's own listener takes taps on it instead.
        viewGroup.setOnClickListener(this::onBodyClicked);
        closeView.setOnClickListener(this::onCloseClicked);
        loadImage();

        // Stays "no_source" without a url; with a url that lacks fromSource, getQueryParameter
        // returns null and null becomes the label.
        String fromSource = "no_source";
        if (popImage != null && !TextUtils.isEmpty(popImage.url)) {
            // '#' is escaped so that the query is not cut off as a fragment
            Uri uri = Uri.parse(popImage.url.replace("#", "%23"));
            if (uri != null) {
                fromSource = uri.getQueryParameter("fromSource");
            }
        }
        StatisticsUtil.onEventWithLabel("a0001700000", fromSource, null);
        return viewGroup;
    }

    @Override
    public void applyWindowGravity() {
        getWindow().setGravity(Gravity.CENTER);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public void setPopImage(RenderPlayerInfoPayload.PopImageStructure popImage) {
        this.popImage = popImage;
        loadImage();
    }

    /**
     * Loads into imageView, which createContentView assigns; returning on a null popImage lets the
     * dialog show with no picture.
     */
    public final void loadImage() {
        if (popImage == null) {
            return;
        }
        Glide.with(context).load(popImage.src).into(imageView);
    }

    @Override
    public void show() {
        // Unlike GuideDialog, back presses and outside taps may close this one.
        setCancelable(true);
        super.show();
    }
}
