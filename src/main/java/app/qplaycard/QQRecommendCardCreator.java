package app.qplaycard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.qplay.R;
import com.baidu.duer.superapp.qplay.bean.TodayRecommendInfo;
import com.baidu.duer.superapp.qplay.bean.TodayRecommendItemBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import dialog.DialogClient;
import component.AppComponentHolder;

/**
 * The QQ Music "today's recommendation" card (type id 2230) that QPlayCardFactory makes for a "qq_music.recommend"
 * item: the TodayRecommendInfo's cover, title, description and songs; a song, or "play all", sends its event link to
 * the cloud as a clicked link, and the device plays it.
 */
public class QQRecommendCardCreator extends BaseCardCreator {
    public ImageView coverView;
    public TextView titleView;
    public TextView descView;
    public View playAllView;
    public RecyclerView listView;
    public final SongAdapter adapter = new SongAdapter();
    public TodayRecommendInfo info;

    @Override
    public int typeId() {
        return 2230;
    }

    @Override
    public int layout() {
        return R.layout.qplay_today_recommend_card_layout;
    }

    @Override
    public void onCreateView(View view) {
        coverView = view.findViewById(R.id.image);
        titleView = view.findViewById(R.id.title);
        descView = view.findViewById(R.id.tip);
        playAllView = view.findViewById(R.id.play_all_bnt);
        listView = view.findViewById(R.id.recyclerView);
        listView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        listView.setAdapter(adapter);
        playAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info != null && info.player != null && info.player.url != null) {
                    openLink(info.player.url.url);
                }
            }
        });
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int pos) {
        if (commonItemInfo == null || !(commonItemInfo.getItemData() instanceof TodayRecommendInfo)) {
            return;
        }
        info = (TodayRecommendInfo) commonItemInfo.getItemData();
        titleView.setText(info.title);
        descView.setText(info.desc);
        if (info.image != null) {
            Glide.with(coverView).load(info.image.url).into(coverView);
        }
        adapter.setItems(info.list);
    }

    /** Sends the link to the cloud as a clicked link, as the player's other links go. */
    public static void openLink(String link) {
        DialogClient client = AppComponentHolder.getInstance().getDialogClient();
        if (client != null && link != null) {
            client.sendUrlClickedEvent(link, null, false);
        }
    }

    public static class SongAdapter extends RecyclerView.Adapter<SongHolder> {
        public final List<TodayRecommendItemBean> items = new ArrayList<>();

        public void setItems(List<TodayRecommendItemBean> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public SongHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SongHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.qplay_today_recommend_list_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SongHolder holder, int position) {
            final TodayRecommendItemBean item = items.get(position);
            holder.titleView.setText(item.title);
            holder.singerView.setText(item.subText);
            Glide.with(holder.coverView).load(item.coverUrl).into(holder.coverView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.url != null) {
                        openLink(item.url.url);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public static class SongHolder extends RecyclerView.ViewHolder {
        public final ImageView coverView;
        public final TextView titleView;
        public final TextView singerView;

        public SongHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
            singerView = itemView.findViewById(R.id.singer);
        }
    }
}
