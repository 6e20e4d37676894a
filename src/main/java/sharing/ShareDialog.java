package sharing;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.share.R;
import com.baidu.duer.share.model.PlatformModel;
import com.bumptech.glide.Glide;

/**
 * The bottom share sheet. create() shows it; it lists the platforms given (icon and title by platform code, or the
 * entry's own icon, text and action), can show a preview of the picture being shared (a base64:// image or an address),
 * tells the listener the platform picked (an entry with its own action runs that instead) and closes.
 */
public class ShareDialog extends Dialog {
    private final Activity activity;
    private PlatformModel[] platforms = new PlatformModel[0];
    private OnShareItemClickListener listener;
    private final RecyclerView list;
    private final ImageView preview;

    private ShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_bottom_share);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        preview = findViewById(R.Id.share_dialog_schematic_image);
        list = findViewById(R.Id.rv_share);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new Adapter());
        findViewById(R.Id.share_dialog_cancel_btn).setOnClickListener(v -> dismiss());
    }

    public static ShareDialog create(Activity activity) {
        ShareDialog dialog = new ShareDialog(activity);
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public void setPlatforms(PlatformModel[] platforms) {
        this.platforms = platforms != null ? platforms : new PlatformModel[0];
        list.getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnShareItemClickListener listener) {
        this.listener = listener;
    }

    /** content: "base64://" and the picture's base64, or the picture's address. */
    public void setPreview(String content) {
        if (content == null || content.isEmpty()) {
            return;
        }
        preview.setVisibility(View.VISIBLE);
        if (content.startsWith("base64://")) {
            byte[] bytes = Base64.decode(content.substring("base64://".length()), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            preview.setImageBitmap(bitmap);
        } else {
            Glide.with(activity).load(content).into(preview);
        }
    }

    static int iconOf(PlatformModel model) {
        if (model.imageId > 0) {
            return model.imageId;
        }
        switch (model.platform) {
            case 1: return R.drawable.share_weixin_icon;
            case 2: return R.drawable.share_timeline_icon;
            case 3: return R.drawable.share_weibo_icon;
            case 5: return R.drawable.share_clipboard_icon;
            case 7: return R.drawable.share_down_icon;
            default: return 0;
        }
    }

    String titleOf(PlatformModel model) {
        if (model.text != null) {
            return model.text;
        }
        switch (model.platform) {
            case 1: return activity.getString(R.string.share_wexin);
            case 2: return activity.getString(R.string.share_circle);
            case 3: return activity.getString(R.string.share_webo);
            case 5: return activity.getString(R.string.share_link);
            case 7: return activity.getString(R.string.share_save_album);
            default: return "";
        }
    }

    void onPicked(PlatformModel model) {
        dismiss();
        if (model.callback != null) {
            model.callback.onPlatformClick();
        } else if (listener != null) {
            listener.onItemClick(model.platform);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.Id.iv_share_item);
            title = view.findViewById(R.Id.tv_share_item);
        }
    }

    class Adapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_share_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            PlatformModel model = platforms[position];
            int icon = iconOf(model);
            if (icon != 0) {
                holder.icon.setImageResource(icon);
            } else {
                holder.icon.setImageDrawable(null);
            }
            holder.title.setText(titleOf(model));
            holder.itemView.setOnClickListener(v -> onPicked(model));
        }

        @Override
        public int getItemCount() {
            return platforms.length;
        }
    }
}
