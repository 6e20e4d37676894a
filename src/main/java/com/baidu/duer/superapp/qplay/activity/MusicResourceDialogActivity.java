/*
 * Shows a dialog-style list of songs from the music resource package held by QPlayManager, and
 * lets the user play one song, play them all, or open a web page instead. onCreate sets the
 * layout, initViews binds views and click handlers, and then refreshUi decides canPlay from the
 * selected device and fills the list and titles. The order matters because refreshUi writes into
 * the views that initViews looks up. canPlay is shared with SongAdapter, which uses it to enable
 * or dim each row's play button. Both play actions go through playSong, which hands the URL to
 * ClickTracker and closes the dialog, and onDestroy reports the close to QPlayManager.
 */
package com.baidu.duer.superapp.qplay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.qplay.QPlayManager;
import com.baidu.duer.superapp.qplay.R;
import com.baidu.duer.superapp.qplay.bean.QQMusicResourceInfo;
import com.baidu.duer.superapp.qplay.utils.RectTransform;
import com.bumptech.glide.Glide;

import app.audio2.ClickTracker;

import router.Router2;

import java.util.List;

/**
 * 资源弹窗
 */
@Route(path = "/qplay/MusicResourceDialogActivity")
public class MusicResourceDialogActivity
        extends Activity
        implements View.OnClickListener {

    /**
     * The two title views hold the same text, and refreshUi shows exactly one of them depending on
     * the green VIP flag.
     */
    public TextView title;
    public TextView greenTitle;
    public RecyclerView recyclerView;
    public TextView playAllButton;
    public TextView viewAllButton;

    /**
     * Starts false and is only ever set to true, in refreshUi. It is computed before the adapter
     * is created, so every row bind sees the final value.
     */
    public boolean canPlay = false;
    public SongAdapter adapter;
    /**
     * Snapshot taken from QPlayManager in refreshUi; onClick checks it again for null because
     * refreshUi may have closed the dialog without data.
     */
    public QQMusicResourceInfo resourceInfo;

    public final void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        playAllButton = findViewById(R.id.play_all_bnt);
        viewAllButton = findViewById(R.id.view_all_bnt);
        title = findViewById(R.id.title);
        greenTitle = findViewById(R.id.green_title);

        playAllButton.setOnClickListener(this);
        viewAllButton.setOnClickListener(this);
        // The close view is not kept in a field; its only job is to finish the activity.
        findViewById(R.id.close).setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Touches outside the dialog window do not dismiss it, so the user must use close or one
        // of the buttons.
        this.setFinishOnTouchOutside(false);
    }

    public final void refreshUi() {
        // 1. 检查能不能点
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        // Playback needs a selected device that has one of the three general_* types and
        // connection state 2. A general_show device also needs isOwner() to return true, while a
        // general_speak or general_clock device in state 2 sets canPlay without that check.
        if (device != null && (device.containsType("general_speak")
                || device.containsType("general_clock")
                || device.containsType("general_show"))) {
            if (device.getConnectionState() == 2) {
                if (device.containsType("general_show")) {
                    if (((GeneralDevice) device).isOwner()) {
                        canPlay = true;
                    }
                } else {
                    canPlay = true;
                }
            }
        }
        // 2. 检查资源包
        resourceInfo = QPlayManager.getInstance().getMusicResourceInfo();
        // With no resource data there is nothing to show, so the dialog closes before the adapter
        // or any text is touched.
        if (resourceInfo == null || resourceInfo.data == null) {
            finish();
            return;
        }
        // The adapter receives the list as it is; a null songList gives zero rows through
        // getItemCount.
        adapter = new SongAdapter(resourceInfo.data.songList);
        recyclerView.setAdapter(adapter);
        // The layout's default button text is kept unless the package supplies a non-empty one.
        if (resourceInfo.data.playAll != null && !TextUtils.isEmpty(resourceInfo.data.playAll.text)) {
            playAllButton.setText(resourceInfo.data.playAll.text);
        }
        if (!TextUtils.isEmpty(resourceInfo.data.title)) {
            title.setText(resourceInfo.data.title);
            greenTitle.setText(resourceInfo.data.title);
        }
        // 绿钻vip和普通vip的标题区分下
        if (resourceInfo.data.isGreenVip) {
            greenTitle.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
        } else {
            greenTitle.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
        }
        // Only one action button is visible at a time: play-all when playback is allowed, view-all
        // otherwise.
        if (canPlay) {
            playAllButton.setVisibility(View.VISIBLE);
            viewAllButton.setVisibility(View.GONE);
        } else {
            playAllButton.setVisibility(View.GONE);
            viewAllButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shared by play-all and each row's play button; ClickTracker receives the URL with true as
     * the second argument, and the dialog closes right after.
     */
    public final void playSong(String url) {
        ClickTracker.getInstance().handleUrl(url, true);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_all_bnt) {
            // Guards against a dialog closed early by refreshUi with missing data, and against a
            // package that has no play-all entry.
            if (resourceInfo != null && resourceInfo.data != null && resourceInfo.data.playAll != null) {
                playSong(resourceInfo.data.playAll.url);
            }
        } else if (v.getId() == R.id.view_all_bnt) {
            // View-all opens the common web activity through the router with a fixed page address
            // and webview_type 1, then closes this dialog.
            Bundle bundle = new Bundle();
            bundle.putString("web_url",
                    "https://portal.example/saiya/superapp/unicast.html#/favoriteGlass");
            bundle.putInt("webview_type", 1);
            Router2.getInstance()//
                    .build("/core/CommonWebActivity")//
                    .with(bundle)//
                    .navigation();
            finish();
        } else if (v.getId() == R.id.close) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById finds nothing without it.
        setContentView(R.layout.qplay_music_resource_activity);
        initViews();
        refreshUi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // QPlayManager is told on every destroy, including when refreshUi finished early.
        QPlayManager.getInstance().onResourceDialogDestroy();
    }

    /********************************************** 列表相关************************************************/

    public class SongViewHolder
            extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView singer;
        public ImageView cover;
        public ImageView playButton;

        public SongViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            singer = itemView.findViewById(R.id.singer);
            cover = itemView.findViewById(R.id.image);
            playButton = itemView.findViewById(R.id.play_btn);
        }

    }

    public class SongAdapter
            extends RecyclerView.Adapter {

        /**
         * Held by reference and may be null, which getItemCount treats as an empty list.
         */
        public List<QQMusicResourceInfo.Song> songs;

        public SongAdapter(List<QQMusicResourceInfo.Song> songs) {
            this.songs = songs;
        }

        @Override
        public int getItemCount() {
            if (songs != null) {
                // Caps the list at 50 rows: a 120-song list shows 50, and a 7-song list shows 7.
                return songs.size() >= 50 ? 50 : songs.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                     int position) {
            if (holder instanceof SongViewHolder) {
                SongViewHolder songHolder = (SongViewHolder) holder;
                // Position comes from the bounded count, so it is always below both 50 and the
                // list size.
                final QQMusicResourceInfo.Song song = songs.get(position);
                if (song != null) {
                    songHolder.title.setText(song.title);
                    songHolder.singer.setText(song.subtitle);
                    // Covers load with the application context through RectTransform, showing a
                    // placeholder until the image arrives.
                    Glide.with(getApplicationContext())//
                            .load(song.image)//
                            .placeholder(com.baidu.duer.superapp.core.R.drawable.common_image_rectangle_bg)//
                            .transform(new RectTransform(getApplicationContext(), 10, 1))//
                            .into(songHolder.cover);
                    // A new listener is set on each bind, so a recycled row plays the song now
                    // bound to it rather than the one it showed before.
                    songHolder.playButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playSong(song.url);
                        }
                    });
                    // The button is usable only when both the song and the device allow it;
                    // otherwise it is disabled and dimmed to 30% opacity. Both branches set
                    // enabled and alpha, so a recycled row never keeps its old state.
                    if (song.playable && canPlay) {
                        songHolder.playButton.setAlpha(1);
                        songHolder.playButton.setEnabled(true);
                    } else {
                        songHolder.playButton.setEnabled(false);
                        songHolder.playButton.setAlpha(0.3f);
                    }
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                          int viewType) {
            View inflate = LayoutInflater.from(MusicResourceDialogActivity.this).inflate(
                    R.layout.qplay_music_resource_item_layout, null);
            // SongViewHolder is the only holder type, which is what the instanceof check in
            // onBindViewHolder expects.
            return new SongViewHolder(inflate);
        }
    }
}
