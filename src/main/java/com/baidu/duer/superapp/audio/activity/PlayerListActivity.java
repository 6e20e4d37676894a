/*
 * Shows the current playlist as a full-screen dialog over the player. onCreate sizes the window,
 * builds the views, adds a PlayListFragment when none is present, then reads the current audio
 * from AudioManager2 to set the mode label, icon and title and to request the playlist. The label
 * held in repeatLabel drives both the title text and the icon, and tapping the title cycles it and
 * sends the matching numeric play mode. Loading, loaded and error states are applied through
 * mHandler, with a delayed fallback to the error view. The dialog closes on a cancel or background
 * tap, or when the started signal arrives under a different audio key.
 */
package com.baidu.duer.superapp.audio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.duer.dcs.util.util.NetWorkUtil;
import com.baidu.duer.superapp.audio.PlayListFragment;
import com.baidu.duer.superapp.audio.bean.AudioInfo;
import com.baidu.duer.superapp.audio.bean.AudioTypeEnum;
import com.baidu.duer.superapp.audio.viewmodels.PlayerViewModel;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.dialog.DialogActivity;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.ResourceStreamLoader;

import java.util.List;

import app.audio5.AudioManager2;

import playlist.ActivityHelper;
import playlist.PlaylistCallback;

public class PlayerListActivity extends DialogActivity implements PlaylistCallback, View.OnClickListener{
    /**
     * Returned by getCurrentIndex for the playlist callback; starts at 0.
     */
    public int currentIndex;
    public TextView titleText;
    public PlayListFragment playListFragment;
    public static final String typeListKey = "type_list";
    public ImageView recyclerIcon;
    /**
     * Current mode label, a localized string compared with resource strings to choose the next
     * mode, the icon and the title text.
     */
    public String repeatLabel;
    public ViewGroup loadLayout;
    public ViewGroup loadingErrLayout;
    public ImageView loadingImg;
    /**
     * Milliseconds before a pending load falls back to the error view: 10 * 1000 is ten seconds.
     */
    public final int maxDelay = 10 * 1000;
    public ActivityHelper lifecycleHelper;
    /**
     * Audio key captured in initView, the baseline that finishIfUserChanged compares the live key
     * against.
     */
    public String currentUserId;
    /**
     * Last count passed to updateModeIcon, reused when only the mode changes so the title keeps
     * its number.
     */
    public int itemCount = 0;


    /**
     * Observer for the view model's started flag. When it is true and a key was captured at start,
     * a different current key closes the dialog; an empty captured key, a false flag or an
     * unchanged key leave it open.
     */
    private void finishIfUserChanged(Boolean b) {
        if(b){
            if(!TextUtils.isEmpty(currentUserId) && !TextUtils.equals(currentUserId,
                    AudioManager2.getInstance().getCurrentAudioKey())){
                finish();
            }
        }
    }

    // status: 0 = loading, 1 = loaded, 2 = error
    private void showLoadingState(int status) {
        if(status == 0) {
            if (loadLayout.getVisibility() != View.VISIBLE) {
                loadLayout.setVisibility(View.VISIBLE);
            }
            loadingImg.setVisibility(View.VISIBLE);
            loadingErrLayout.setVisibility(View.GONE);
            // A fresh APNG drawable is built from the raw resource on every call, so each loading
            // state restarts the animation.
            ResourceStreamLoader streamLoader = new ResourceStreamLoader(getApplicationContext(), R.raw.common_loading);
            APNGDrawable apngDrawable = new APNGDrawable(streamLoader);
            loadingImg.setImageDrawable(apngDrawable);
        } else if(status == 1) {
            // Clearing every pending callback on mHandler also drops the ten-second fallback
            // queued by setLoadingStatus(0), so a finished load is not later replaced by the error
            // view.
            mHandler.removeCallbacksAndMessages(null);
            loadLayout.setVisibility(View.GONE);
        } else if(status == 2) {
            mHandler.removeCallbacksAndMessages(null);
            // Unlike the loaded case, loadLayout stays visible so the error panel with its retry
            // button shows inside it.
            loadingImg.setVisibility(View.GONE);
            loadingErrLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Delayed fallback for a load that never reports back; it only swaps the spinner for the error
     * panel and leaves other pending callbacks in place.
     */
    private void showErrorLayout(){
        loadingImg.setVisibility(View.GONE);
        loadingErrLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Cycles the mode on a title tap and sends the matching numeric mode to AudioManager2. Nothing
     * happens without current audio or with an empty token.
     */
    public final void switchPlayMode() {
        AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        if(audioInfo == null || TextUtils.isEmpty(audioInfo.token)){
            return;
        }
        String currentType = getAudioType();
        // Music cycles one, shuffle, list and back: from one it sends 1 and becomes shuffle, from
        // shuffle it sends 2 and becomes list, and from list or any other label it sends 0 and
        // becomes one.
        if(TextUtils.equals(currentType, AudioTypeEnum.MUSIC.name())){
            if(TextUtils.equals(repeatLabel, getString(com.baidu.duer.superapp.audio.R.string.audio_repeat_one))){
                repeatLabel = getString(com.baidu.duer.superapp.audio.R.string.audio_repeat_shuffle);
                AudioManager2.getInstance().setPlayMode(audioInfo, 1);
            }else if(TextUtils.equals(repeatLabel, getString(com.baidu.duer.superapp.audio.R.string.audio_repeat_shuffle))){
                repeatLabel = getString(com.baidu.duer.superapp.audio.R.string.audio_repeat_list);
                AudioManager2.getInstance().setPlayMode(audioInfo, 2);
            }else{
                AudioManager2.getInstance().setPlayMode(audioInfo, 0);
                repeatLabel = getString(com.baidu.duer.superapp.audio.R.string.audio_repeat_one);
            }
        }else if(TextUtils.equals(currentType, AudioTypeEnum.UNICAST.name())){
            // Unicast reloads the list on each toggle, so offline it shows the error state and
            // returns with the label unchanged.
            if(!NetWorkUtil.isNetworkConnected(getApplicationContext())){
                setLoadingStatus(2);
                return;
            }
            // Unicast toggles order: positive sends 4 and becomes reverse, reverse sends 5 and
            // becomes positive, and each resets the fragment and shows loading; any other label is
            // left as it is.
            if(TextUtils.equals(repeatLabel, getString(com.baidu.duer.superapp.audio.R.string.audio_playlist_positive))){
                repeatLabel = getString(com.baidu.duer.superapp.audio.R.string.audio_playlist_reverse);
                AudioManager2.getInstance().setPlayMode(audioInfo, 4);
               if(playListFragment != null) {
                   playListFragment.resetLoadState();
                   setLoadingStatus(0);
               }
            } else if(TextUtils.equals(repeatLabel, getString(com.baidu.duer.superapp.audio.R.string.audio_playlist_reverse))){
                repeatLabel = getString(com.baidu.duer.superapp.audio.R.string.audio_playlist_positive);
                AudioManager2.getInstance().setPlayMode(audioInfo, 5);
                if(playListFragment != null) {
                    playListFragment.resetLoadState();
                    setLoadingStatus(0);
                }
            }
        }else{
            // Other types have no mode to cycle; the play_all label makes updateModeIcon hide the
            // icon.
            repeatLabel = getString(com.baidu.duer.superapp.audio.R.string.audio_play_all);
        }
        updateModeIcon(repeatLabel, currentType, itemCount);

    }

    /**
     * Falls back to the NEWS name when the current audio, its payload or its content is missing,
     * so callers then take the non-music, non-unicast branches.
     */
    public final String getAudioType() {
        AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        if (null != audioInfo && null != audioInfo.payload && null != audioInfo.payload.getContent()) {
            return audioInfo.payload.getContent().getAudioItemType();
        }
        return AudioTypeEnum.NEWS.name();
    }

    /**
     * A null intent skips both steps; labels are derived before the refresh requests the playlist.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        updateControlLabels();
        refreshPlayerInfo();
    }

    public final void initLoadingViews(){
        loadLayout = findViewById(com.baidu.duer.superapp.audio.R.id.load_layout);
        loadingErrLayout = findViewById(R.id.loading_err_layout);
        loadingImg = findViewById(com.baidu.duer.superapp.audio.R.id.loading_img);
        loadingErrLayout.findViewById(R.id.try_text_2).setOnClickListener(this);

    }

    /**
     * Removes the decor padding and stretches the dialog window to match the screen in both
     * directions.
     */
    public final void setFullScreenWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    /**
     * Sets a type-specific title, shows loading and asks AudioManager2 for the playlist. With no
     * network the error state is posted first, yet the title and request still run when content
     * exists; without content only that offline error can appear.
     */
    public final void refreshPlayerInfo(){
        if(!NetWorkUtil.isNetworkConnected(getApplicationContext())){
            setLoadingStatus(2);
        }
        AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        if (null != audioInfo && null != audioInfo.payload && null != audioInfo.payload.getContent()) {
            if(TextUtils.equals(AudioTypeEnum.MUSIC.name(),audioInfo.payload.getContent().getAudioItemType())){
                titleText.setText(com.baidu.duer.superapp.audio.R.string.audio_play_list);
            }else if(TextUtils.equals(AudioTypeEnum.UNICAST.name(),audioInfo.payload.getContent().getAudioItemType())){
                titleText.setText(com.baidu.duer.superapp.audio.R.string.audio_playlist_positive);
            }else{
                titleText.setText(com.baidu.duer.superapp.audio.R.string.audio_play_all);
            }
            setLoadingStatus(0);
            AudioManager2.getInstance().requestPlayList(audioInfo);
        }
    }

    /**
     * All view changes go through mHandler. For loading, a ten-second fallback is queued too, and
     * a later loaded or error state removes it when it runs.
     */
    public void setLoadingStatus(int status){
        com.baidu.duer.superapp.core.log.AudioLog.d("PlayerListActivity", "loadingRecommendData status=" + status);
        mHandler.post(() -> showLoadingState(status));
        if(status == 0 ) {
            // fall back to the error layout if loading does not finish in time
            mHandler.postDelayed(this::showErrorLayout, maxDelay);
        }
    }

    /**
     * Derives repeatLabel from the current audio. Music reads the REPEAT control, where REPEAT_ONE
     * and SHUFFLE map to their labels and any other value to list; unicast starts at positive
     * order; other types, and music without a REPEAT control, keep play_all. The icon is updated
     * only when a payload exists.
     */
    public void updateControlLabels() {

        repeatLabel = getString(com.baidu.duer.superapp.audio.R.string.audio_play_all);
        AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        if (null != audioInfo && audioInfo.payload != null) {
            String currentAudioType = getAudioType();
            if(TextUtils.equals(AudioTypeEnum.MUSIC.name(), currentAudioType)){
                List<RenderPlayerInfoPayload.ControlsBean> list = audioInfo.payload.getControls();
                if (null != list) {
                    // If several REPEAT controls appear, the last one wins.
                    for (RenderPlayerInfoPayload.ControlsBean controlsBean : list) {
                        if (TextUtils.equals("REPEAT", controlsBean.getName())) {
                            if (controlsBean.getSelectedValue().equals("REPEAT_ONE")) {
                                repeatLabel = getString(com.baidu.duer.superapp.audio.R.string.audio_repeat_one);
                            }else if(controlsBean.getSelectedValue().equals("SHUFFLE")){
                                repeatLabel = getString(com.baidu.duer.superapp.audio.R.string.audio_repeat_shuffle);
                            } else {
                                repeatLabel = getString(com.baidu.duer.superapp.audio.R.string.audio_repeat_list);
                            }
                        }
                    }
                }
            }else if(TextUtils.equals(AudioTypeEnum.UNICAST.name(), currentAudioType)){
                repeatLabel = getString(com.baidu.duer.superapp.audio.R.string.audio_playlist_positive);
            }else{
                repeatLabel = getString(com.baidu.duer.superapp.audio.R.string.audio_play_all);
            }
            updateModeIcon(repeatLabel, currentAudioType, itemCount);
        }
    }

    /**
     * Stores the count, adopts a non-empty label and picks the icon by type and label. An empty
     * label leaves label and icon untouched but still refreshes the title.
     */
    public void updateModeIcon(String text, String currentAudioType, int itemCount){
        this.itemCount = itemCount;
        if(!TextUtils.isEmpty(text)){
            repeatLabel = text;
            if(TextUtils.equals(AudioTypeEnum.MUSIC.name(), currentAudioType)){
                recyclerIcon.setVisibility(View.VISIBLE);
                if(TextUtils.equals(text, getString(com.baidu.duer.superapp.audio.R.string.audio_repeat_one))){
                    recyclerIcon.setImageResource(com.baidu.duer.superapp.audio.R.drawable.play_recycler_one);
                } else if(TextUtils.equals(text, getString(com.baidu.duer.superapp.audio.R.string.audio_repeat_shuffle))){
                    recyclerIcon.setImageResource(com.baidu.duer.superapp.audio.R.drawable.play_recycler_shuffle);
                }else{
                    recyclerIcon.setImageResource(com.baidu.duer.superapp.audio.R.drawable.play_recycler_list);
                }
            } else if(TextUtils.equals(AudioTypeEnum.UNICAST.name(), currentAudioType)){
                recyclerIcon.setVisibility(View.VISIBLE);
                if(TextUtils.equals(text, getString(com.baidu.duer.superapp.audio.R.string.audio_playlist_reverse))){
                    recyclerIcon.setImageResource(com.baidu.duer.superapp.audio.R.drawable.audio_playlist_reverse_order);
                } else if(TextUtils.equals(text, getString(com.baidu.duer.superapp.audio.R.string.audio_playlist_positive))){
                    recyclerIcon.setImageResource(com.baidu.duer.superapp.audio.R.drawable.audio_playlist_positive_order);
                }
            }
            // play_all hides the icon whatever the type, overriding the visibility set above.
            if(TextUtils.equals(text,getString(com.baidu.duer.superapp.audio.R.string.audio_play_all))){
                recyclerIcon.setVisibility(View.GONE);
            }
        }
        // Posted, so the title is written later using the passed count and whatever repeatLabel
        // holds when it runs.
        titleText.post(() -> updateTitleCount(itemCount));
    }

    /**
     * Looks up views, so it must run after setContentView, and before handleIntent, which uses
     * titleText and recyclerIcon.
     */
    public final void initView() {
        PlayerViewModel playerViewModel = new ViewModelProvider(this,
                AudioManager2.getInstance().createPlayerViewModelFactory(getApplication())).
                get(PlayerViewModel.class);
        playerViewModel.getStartedLiveData().observe(this, this::finishIfUserChanged);
        // LiveData delivers only once the activity is started, so this snapshot is in place before
        // finishIfUserChanged first runs.
        currentUserId = AudioManager2.getInstance().getCurrentAudioKey();
        ViewGroup rootLayout = findViewById(com.baidu.duer.superapp.audio.R.id.root);

        FragmentManager fragmentManager = getSupportFragmentManager();
        final String fragmentTag =  PlayListFragment.class.getName();
        // After recreation the FragmentManager restores the fragment under this tag, so a new one,
        // with empty arguments, is made only when none exists or it is being removed.
        playListFragment = (PlayListFragment) fragmentManager.findFragmentByTag(fragmentTag);
        Bundle args = new Bundle();
        if(playListFragment == null || playListFragment.isRemoving()){
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            playListFragment = (PlayListFragment) Fragment.instantiate(getApplicationContext(),
                    fragmentTag, args);
            transaction.replace(com.baidu.duer.superapp.audio.R.id.content_frame, playListFragment, fragmentTag);
            // commitAllowingStateLoss lets the commit go through even after state was saved, at
            // the cost of that change being lost on restore.
            transaction.commitAllowingStateLoss();
        }
        ViewGroup titleLayout = findViewById(com.baidu.duer.superapp.audio.R.id.title_layout);
        recyclerIcon = findViewById(com.baidu.duer.superapp.audio.R.id.recycler_icon);
        titleText = findViewById(com.baidu.duer.superapp.audio.R.id.title);
        TextView cancel = findViewById(com.baidu.duer.superapp.audio.R.id.cancel);
        cancel.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        // A tap on the root layout finishes the dialog in onClick, just like cancel.
        rootLayout.setOnClickListener(this);
        initLoadingViews();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(com.baidu.duer.superapp.audio.R.id.cancel == viewId || com.baidu.duer.superapp.audio.R.id.root == viewId){
            finish();
        }else if(com.baidu.duer.superapp.audio.R.id.title_layout == viewId){
            switchPlayMode();
        }else if(R.id.try_text_2 == viewId){
            // Retry: offline still shows the error, but the fragment is reset and the playlist
            // re-requested whenever content exists.
            if(!NetWorkUtil.isNetworkConnected(getApplicationContext())){
                setLoadingStatus(2);
            }
            if(playListFragment != null){
                playListFragment.resetLoadState();
            }
            AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
            if(audioInfo != null && audioInfo.payload != null
                    && null != audioInfo.payload.getContent()){
                setLoadingStatus(0);
                AudioManager2.getInstance().requestPlayList(audioInfo);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so content lays out as if the navigation bar were hidden.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        super.onCreate(savedInstanceState);
        setFullScreenWindow();
        setContentView(com.baidu.duer.superapp.audio.R.layout.audio_player_list_activity);
        initView();
        handleIntent(getIntent());
        // Created here so onPause and onResume, which follow onCreate, can forward to it.
        lifecycleHelper = new ActivityHelper(this);
        AudioManager2.getInstance().onPlayListOpened();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleHelper.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleHelper.resume();
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onPlayListUpdated(int currentIndex, int itemCount) {
    }

    @Override
    public List<String> getSupportedTypes() {
        return null;
    }

    /**
     * Formats the title template with repeatLabel and the count as text, reading the label at run
     * time rather than when posted.
     */
    private void updateTitleCount(int itemCount){
        titleText.setText(getString(com.baidu.duer.superapp.audio.R.string.audio_play_list_text, repeatLabel,
                String.valueOf(itemCount)));
    }
    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void onIndexChanged(int index) {

    }


    @Override
    public boolean whetherShownWithDevice(BaseDevice baseDevice) {
        return false;
    }

    @Override
    public void onTypeChanged(String type) {

    }


    @Override
    public boolean isBlocking() {
        return false;
    }
}
