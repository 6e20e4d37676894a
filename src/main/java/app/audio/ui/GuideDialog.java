/*
 * Shows a centered promotional image that opens a web page when tapped and can be closed only
 * through its own controls. The picture is loaded with Glide from imageUrl; tapping it routes to
 * the common web activity with url, while the close button just dismisses.
 */
package app.audio.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.duer.superapp.audio.R;
import com.baidu.duer.superapp.commonui.dialog.AbstractCustomDialog;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.bumptech.glide.Glide;

import router.Router2;

public class GuideDialog extends AbstractCustomDialog {

    public final Context context;
    public final String url;
    public final String imageUrl;

    public GuideDialog(Context context, String url, String imageUrl) {
        super(context);
        this.context = context;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    private void onImageClicked(View view) {
        // With an empty or null url the tap only closes the dialog, and the click event is not
        // logged.
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", url);
            bundle.putInt("webview_type", 1);
            StatisticsUtil.onEvent("a0001500002");
            Router2.getInstance().build("/core/CommonWebActivity")
                    .withBundle(bundle)
                    .navigate(getContext().getApplicationContext());
        }
        dismiss();
    }

    @Override
    public View createContentView() {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.audio_quality_dialog_guide_layout, null);
        ImageView imageView = viewGroup.findViewById(R.id.dialog_image);
        ImageView closeView = viewGroup.findViewById(R.id.dialog_close);
        Glide.with(context).load(imageUrl).into(imageView);
        imageView.setOnClickListener(this::onImageClicked);
        closeView.setOnClickListener(this::onCloseClicked);
        return viewGroup;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    public void applyWindowGravity() {
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void show() {
        StatisticsUtil.onEvent("a0001500001");
        // Set before super.show(), so back presses and outside touches do not close the dialog;
        // only the image or the close button does.
        setCancelable(false);
        super.show();
    }
}
