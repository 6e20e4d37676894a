/*
 * Binds a card that shows one song (its cover, name, singer and a voice prompt), with taps that
 * play it or open a web page. onBindView sets the fixed texts from NewSongCardInfo. loadAndBind
 * then reads the cached song and bindSong draws it, while requestNewSong fetches the list from
 * cardInfo.url and keeps its first entry. Both paths share songItem and songVersion under the
 * card's monitor. cardId is the cache key, so onBindView must set it before either path runs.
 */
package app.audio.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.task.Captain;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.audio.R;
import com.baidu.duer.superapp.audio.card.entity.NewSongCardInfo;
import com.baidu.duer.superapp.audio.card.entity.NewSongResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.util5.CacheStore;

import app.card2.DividerCardCreator;

import app.music.WebPageLauncher;

import app.audio5.AudioManager2;

import com.baidu.duer.superapp.qplay.QPlayManager;

import app.request.JsonRequest;

import http.ApiRequest;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;

/**
 * 最新热歌
 */
public class NewSongCard extends DividerCardCreator {

    /**
     * Shows the newest hot song. The song comes from the cache first and from the network
     * afterwards; a cache read that finishes after the network song has arrived is discarded.
     */
    public TextView title;
    public TextView subtitle;
    public TextView more;
    public ImageView coverShadow;
    public TextView songName;
    public TextView singerName;
    public ImageView icon;
    public NewSongResult.NewSongItemInfo songItem;
    /**
     * Counts network songs stored so far and is read or written only while holding the card's
     * monitor. loadSongItem compares it before and after its cache read to spot a network result
     * that arrived in between.
     */
    private int songVersion;
    public NewSongCardInfo cardInfo;
    public String cardId;

    @Override
    public void onCreateView(View cardView) {
        title = cardView.findViewById(R.id.title);
        subtitle = cardView.findViewById(R.id.subtitle);
        more = cardView.findViewById(R.id.more);
        coverShadow = cardView.findViewById(R.id.icon_shadow);
        songName = cardView.findViewById(R.id.song_name);
        singerName = cardView.findViewById(R.id.singer_name);
        icon = cardView.findViewById(R.id.icon);
    }

    @Override
    public void onBindView(CommonItemInfo commonItem, int position) {
        cardId = commonItem.getId();
        cardInfo = (NewSongCardInfo) commonItem.getItemData();

        title.setText(cardInfo.title);
        subtitle.setText(cardInfo.subtitle);
        more.setOnClickListener(this::onMoreClick);
        loadAndBind();

        // A request starts here only on the item's first show; onFirstViewAttachedToWindow also
        // starts one.
        if (commonItem.isFirstShow()) {
            requestNewSong();
        }
    }

    public final void loadAndBind() {
        // loadSongItem is submitted to Captain with bindSong as the uiRunnable step after it.
        // bindSong returns early if neither the cache nor the network has produced a song yet.
        Captain.getInstance().submitRunnable(this::loadSongItem).uiRunnable(this::bindSong).execute();
    }

    public final void requestNewSong() {
        ApiRequest<NewSongResult> request = new JsonRequest<NewSongResult>(NewSongResult.class,
            cardInfo.url, new ResponseCallback2<NewSongResult>() {
            @Override
            public void onSuccess(@NonNull Response2<NewSongResult> response) {
                NewSongResult newSongResult = response.getResult();
                // A missing result or an empty list leaves songItem and the view unchanged. onFail
                // also does nothing, so a cached song stays on screen.
                if (newSongResult == null || newSongResult.data == null
                    || newSongResult.data.list == null || newSongResult.data.list.isEmpty()) {
                    return;
                }
                synchronized (NewSongCard.this) {
                    // Only the first entry of the returned list is shown.
                    songItem = newSongResult.data.list.get(0);
                    getActivity().runOnUiThread(NewSongCard.this::bindSong);
                    // The song is saved under cardId so the next loadSongItem can show it before
                    // the network answers.
                    CacheStore.save(getContext(), songItem, cardId);
                    // Bumping the version inside the same lock makes an earlier cache read drop
                    // its result. Example: loadSongItem snapshots 0 and this sets 1, so the check
                    // 0 == 1 fails and the older cached item does not overwrite the new one.
                    songVersion++;
                }
            }

            @Override
            public void onFail(int errorCode, Throwable ex) { }
        }) {
            @Override
            public String getUrl() {
                return super.getUrl();
            }
        };
        request.setShouldCache(true);
        HttpClient.getInstance().enqueue(request);
    }

    private void loadSongItem() {
        int version;
        synchronized (this) {
            version = songVersion;
        }
        // The cache read runs outside the lock so onSuccess is not held up while it runs. Any
        // result that is not a NewSongItemInfo, including a missing entry, is ignored.
        Object obj = CacheStore.load(getContext(), cardId);
        if (obj instanceof NewSongResult.NewSongItemInfo) {
            synchronized (this) {
                if (version == songVersion) {
                    songItem = (NewSongResult.NewSongItemInfo) obj;
                }
            }
        }
    }

    public final void bindSong() {
        if (songItem == null) {
            return;
        }

        // The same coverUrl is loaded twice: once rounded by the audio_new_song_icon_radius
        // dimension for the icon, and once unchanged for the shadow view.
        Glide.with(getActivity())
            .load(songItem.coverUrl)
            .apply(RequestOptions.bitmapTransform(
                new RoundedCorners(getContext().getResources()
                    .getDimensionPixelSize(R.dimen.audio_new_song_icon_radius))))
            .into(icon);
        Glide.with(getActivity()).load(songItem.coverUrl).into(coverShadow);
        songName.setText(songItem.songName);
        singerName.setText(songItem.singerName);
        coverShadow.setOnClickListener(this::onCoverClick);
        icon.setOnClickListener(this::onPlayClick);
        // Replaces the subtitle set in onBindView with a quoted voice-command prompt built around
        // the song name.
        subtitle.setText("“小度小度，播放" + songItem.songName + "”");
    }

    private void onMoreClick(View view) {
        WebPageLauncher.openWebPage(getActivity(), cardInfo.moreUrl, 1, 0);
    }

    private void onCoverClick(View view) {
        AudioManager2.getInstance().fetchUrl(songItem.clickUrl, null);
    }

    private void onPlayClick(View view) {
        // Both click handlers fetch songItem.clickUrl, but only the play icon sets the
        // pending-play flag first.
        QPlayManager.getInstance().setPendingPlay(true);
        AudioManager2.getInstance().fetchUrl(songItem.clickUrl, null);
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Clearing both targets cancels pending cover loads, so a recycled view does not get an
        // image meant for its previous bind.
        Glide.with(getActivity()).clear(icon);
        Glide.with(getActivity()).clear(coverShadow);
    }

    @Override
    public void onFirstViewAttachedToWindow() {
        super.onFirstViewAttachedToWindow();
        requestNewSong();
    }

    @Override
    public int layout() {
        return R.layout.audio_new_song_card;
    }

    @Override
    public int typeId() {
        return 2005;
    }
}
