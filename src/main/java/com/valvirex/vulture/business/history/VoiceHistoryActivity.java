/*
 * Shows one device's voice history as a scrolling list of recorded clips, loading older pages on
 * demand, playing clips and collecting feedback on them. Pages are requested through the bound
 * AIDL service, using lastTime as the cursor. The replies come back later as EventBus events: the
 * adapter prepends the rows, and the cursor moves to the oldest loaded timestamp. A clip tap
 * either plays a cached file or asks the service to download it, and a later event passes the path
 * to the one shared MediaPlayer. The short-lived flags mClickedItem, mNetWorkException and
 * mIsLoadingMore stop the scroll listener from firing extra page loads.
 */
package com.valvirex.vulture.business.history;

import android.log.LoggerFactoryXY;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import api.IServiceAIDL;

import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.business.dialog.VoiceHistoryInputDialog;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.FeedbackEvent;
import com.valvirex.vulture.net.model.entity.VoiceHistoryEntity;
import com.valvirex.vulture.net.model.resp.VoiceHistoryModuleResp;
import com.valvirex.vulture.utils.FeedbackUtils;
import com.valvirex.vulture.view.SmallBallLoadingView;
import com.obvovik.call.R;

import java.io.File;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the adapter's callback and as the completion, error and prepared listener for the
 * single player created in onCreate.
 */
public class VoiceHistoryActivity extends BaseMobileActivity implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, VoiceHistoryAdapter.CallBack {

    private VoiceHistoryAdapter mAdapter;
    private ListView mListView;
    private TextView mEmptyTextView;
    private Logger mLogger = LoggerFactoryXY.getLogger("VoiceHistoryActivityLogger");
    private Logger mMediaLogger = LoggerFactoryXY.getLogger("VoiceHistoryMediaLogger");
    /**
     * Paging cursor passed to getVoiceHistory; 0 means no page has arrived yet, and
     * onRxVoiceHistory uses that to choose between scrolling to the bottom and keeping the user's
     * position.
     */
    private long lastTime = 0;
    private static final int PAGE_SIZE = 10;
    /**
     * True from the moment a page is requested until the list has been repositioned; it blocks
     * duplicate requests while onScroll keeps firing at the top.
     */
    private boolean mIsLoadingMore = false;
    /**
     * Turns false for good once a page returns fewer than PAGE_SIZE rows; it is reset to true only
     * after a load failure.
     */
    private boolean mCanLoadMore = true;
    private MediaPlayer mMediaPlayer;
    /**
     * Row whose clip is being fetched or played; stopPlayVoice and the download-failure handler
     * clear its isListening flag, which drives the animated icon.
     */
    private VoiceHistoryEntity mCurListeningVoiceMessage;
    private VoiceHistoryInputDialog mDialog;
    private View mLoadingView;
    /**
     * Path last handed to the player; rePlay reuses it when the current row is tapped again.
     */
    private String mPath;
    private Handler mHandler = new Handler();
    /**
     * Set for one second after a failed load so that onScroll, which repeats while the header is
     * visible, does not re-request at once.
     */
    private boolean mNetWorkException = false;
    /**
     * Set for 100 or 500 ms after a tap or dialog click, because the redraws a tap causes can
     * trigger onScroll while the list is at the top.
     */
    private boolean mClickedItem = false;
    /**
     * Intent extra key; if the extra is missing, the device id becomes 0.
     */
    public static final String DEVICE_ID = "voice_history_device_id";
    private long deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLogger.info("onCreate ");
        EventBus.getDefault().register(this);
        deviceId = getIntent().getLongExtra(DEVICE_ID, 0);
        setContentView(R.layout.activity_voice_history);
        mListView = (ListView) findViewById(R.id.voice_listview);
        mEmptyTextView = (TextView) findViewById(R.id.tv_voice_history_empty);

        // The spinner is wrapped in a header row, so reaching the top of the list (first visible
        // item 0) acts as the load-more trigger; the header takes ListView position 0, which
        // shifts data rows down by one.
        mLoadingView = LayoutInflater.from(this).inflate(R.layout.voice_history_loading_layout,
                null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
        LinearLayout headerLayout = new LinearLayout(this);
        headerLayout.setLayoutParams(params);
        headerLayout.setGravity(Gravity.CENTER);
        headerLayout.addView(mLoadingView);
        mListView.addHeaderView(headerLayout);
        mAdapter = new VoiceHistoryAdapter(this, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scroll callbacks repeat at the top, so loadData's own flags, together with
                // mClickedItem here, keep this to a single request per page.
                if (firstVisibleItem == 0 && mCanLoadMore && !mClickedItem) {
                    loadData();
                }
            }
        });
        setTitle(R.string.voice_history);
        // One player is reused for every clip; each caller resets it before setting a new data
        // source.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnPreparedListener(this);

    }

    private void loadData() {
        mLogger.info("loadData mCanLoadMore " + mCanLoadMore + " mIsLoadingMore " + mIsLoadingMore + " mNetWorkException " + mNetWorkException);
        // Before the service is bound this returns without a request; onViewAndServiceReady calls
        // it again once the service is ready.
        if (getAIDLService() == null || mAdapter == null) {
            return;
        }
        // All three guards must pass: no request already in flight, more pages still possible, and
        // no recent failure.
        if (!mIsLoadingMore && mCanLoadMore && !mNetWorkException) {
            mLoadingView.setVisibility(View.VISIBLE);
            ((SmallBallLoadingView)mLoadingView.findViewById(R.id.loading)).startLoading();
            mIsLoadingMore = true;
            try {
                // Rows do not come back from this call; they arrive as a BusinessEvent, or as a
                // FeedbackEvent with state 2 on failure.
                getAIDLService().getVoiceHistory(lastTime, PAGE_SIZE, deviceId);
            } catch (RemoteException e) {
                e.printStackTrace();
                ((SmallBallLoadingView)mLoadingView.findViewById(R.id.loading)).stopLoading();
                mLoadingView.setVisibility(View.GONE);
                mIsLoadingMore = false;
            }
        }
    }

    public void getAvatarView() {
        IServiceAIDL service = getAIDLService();
        if (service == null || mAdapter == null) {
            return;
        }
        mLogger.info("getAvatarView ");
        try {
            // Blocking remote lookup; a null device leaves the adapter as it is, and setHeadImg
            // also ignores an empty avatar.
            UserDevice userDevice = service.getDeviceById(deviceId);
            if (userDevice != null) {
                String mAvatar = userDevice.getAvatar();
                mLogger.info("getAvatarView mAvatar" + mAvatar);
                if (mAdapter != null) {
                    mAdapter.setHeadImg(mAvatar);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onViewAndServiceReady(IServiceAIDL service) {
        super.onViewAndServiceReady(service);
        // The first page and the avatar are requested only once the service is available.
        loadData();
        getAvatarView();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stopPlayVoice();
    }

    private void scrollToBottom() {
        // The count excludes the header, so with 10 rows the header sits at 0 and the rows at
        // 1–10; selecting position 10 shows the last, newest row.
        int index = mAdapter.getCount();
        if (index > 0) {
            // The delay gives the list time to lay out the new rows before jumping.
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(index);
                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared only after the jump has been applied, so the scroll events
                            // it causes do not start another load.
                            mIsLoadingMore = false;
                        }

                    });

                }
            }, 100);
        }
    }

    @Override
    public boolean onError(MediaPlayer mMediaPlayer, int i, int i1) {
        mMediaLogger.info("onError call");
        stopPlayVoice();
        // Returning false makes MediaPlayer also call onCompletion, so stopPlayVoice runs a second
        // time.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mMediaLogger.info("onPrepared call");
        if (mAdapter != null) {
            // Redraws the rows so the tapped row's listening animation shows as playback starts.
            mAdapter.notifyDataSetChanged();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void clickAudioMessage(VoiceHistoryEntity message, boolean isListening) {
        // The adapter has already set message.isListening to true; the isListening argument is its
        // earlier value.
        mClickedItem = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mClickedItem = false;
            }

        }, 100);
        if (isListening) {
            // A repeat tap on the row already listening plays the same file again from mPath.
            rePlay();
            return;
        } 
        stopPlayVoice();
        if (mMediaPlayer != null) {
            // Puts the player back into its idle state, which setDataSource requires.
            mMediaPlayer.reset();
        }
        try {
            File f = new File(FeedbackUtils.getVoiceFile(message.id, this));
            // A clip that is already cached plays straight away, with no download.
            if (f.exists()) {
                mLogger.info("file exists");
                onRxDownloadFileSucc(FeedbackUtils.getVoiceFile(message.id, this));
                mCurListeningVoiceMessage = message;
                return;
            }
            String s = message.getPath(message.id);
            mLogger.info("path " + s);
            // Download goes to a timestamped temporary name; the cached path is passed as the
            // final destination, and success comes back as FeedbackEvent state 1 carrying the
            // path.
            String fileName = FeedbackUtils.getVoiceDir(this) + "/" + System.currentTimeMillis() + "tmp.pcm";
            IServiceAIDL service = getAIDLService();
            if (service == null) {
                return;
            }
            service.downloadVoiceHistoryFile(message.id, fileName, FeedbackUtils.getVoiceFile(message.id, VoiceHistoryActivity.this));
            // Recorded only once the request is sent; if the service is null, the row stays marked
            // as listening.
            mCurListeningVoiceMessage = message;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void rePlay() {
        mLogger.info("rePlay " + mMediaPlayer);
        try {
            if (mMediaPlayer != null) {
                // Reset first, because the player may be started or completed, and setDataSource
                // is only allowed from idle; any exception is only printed.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(mPath);
                mMediaPlayer.prepareAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickFeedBack(final long id, int type, String understand) {
        mClickedItem = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mClickedItem = false;
            }

        }, 500);
        mLogger.info("clickFeedBack type " + type);
        String title = "";
        String deviceUnderstand = "";
        String userWant = "";
        // The type picks which set of dialog strings to use; any other type leaves all three
        // empty.
        if (type == VoiceHistoryAdapter.HEAR_ERROR) {
            title = getString(R.string.voice_history_hear_incorrect_hint);
            deviceUnderstand = getString(R.string.voice_history_jalvozo_hear);
            userWant = getString(R.string.voice_history_user_hear_want);
        } else if (type == VoiceHistoryAdapter.UNDERSTAND_ERROR) {
            title = getString(R.string.voice_history_incorrect_hint);
            deviceUnderstand = getString(R.string.voice_history_jalvozo_understand);
            userWant = getString(R.string.voice_history_user_understand_want);
        }
        // The adapter pushed this row's position before calling back, and the result event later
        // pops it.
        showVoiceHistoryDialog(id, type, title, deviceUnderstand, userWant, understand);
    }

    private void stopPlayVoice() {
        mMediaLogger.info("stopPlayVoice call " + mCurListeningVoiceMessage);
        // Clearing the row here is what stops its animation on the next redraw.
        if (mCurListeningVoiceMessage != null) {
            mCurListeningVoiceMessage.isListening = false;
            mCurListeningVoiceMessage = null;
            mAdapter.notifyDataSetChanged();
        } 
        // stop is called only while playing; a player that is only prepared or completed is left
        // for the next reset.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }
    
    private void showVoiceHistoryDialog(final long id, final int type, String title, String de, String want, String understand) {
        // A new dialog replaces the field each time; dispatchKeyEvent only checks the most recent
        // one.
        mDialog = new VoiceHistoryInputDialog(this);
        mDialog.setTitle(title)
            .setDeviceUnderstand(de)
            .setUserWant(want)
            .setUnderstand(understand)
            .setDelegate(new VoiceHistoryInputDialog.VoiceHistoryInputDialogDelegate() {
                @Override
                public void customAlertDialogOnClick(VoiceHistoryInputDialog dialog,
                        boolean buttonIndex, String content) {
                    mClickedItem = true;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mClickedItem = false;
                        }

                    }, 500);
                    // Only a false buttonIndex sends feedback; a true value does nothing beyond
                    // setting the tap guard.
                    if (!buttonIndex) {
                        if (getAIDLService() == null || mAdapter == null) {
                            return;
                        }
                        // Null or empty text is sent as an empty string.
                        if (TextUtils.isEmpty(content)) {
                            content = "";
                        }
                        try {
                            // The outcome arrives as FeedbackEvent state 4 or 5, which marks the
                            // row or discards its pending position.
                            getAIDLService().voiceFeedback(id, type, content, deviceId);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open dialog and consumes the key; the method then falls through
            // to return false.
            if (mDialog != null && mDialog.getDialogShow()) {
                mDialog.setDialogShow(false);
                mDialog.dismiss();
            } else {
                if (mMediaPlayer != null) {
                    // With no dialog open, the player is released before back is passed on, so
                    // onDestroy finds it already null.
                    mMediaPlayer.reset();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
        return false;
    }

    @Override
    protected void onClickBackButton() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onClickBackButton();
    }

    @Override
    protected void onStop() {
        // Leaving the foreground stops playback and clears the row's listening state.
        stopPlayVoice();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mLogger.info("onDestroy " + mMediaPlayer);
        // Paired with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // Already null if a back path has released it.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusinessEvent(BusinessEvent event) {
        if (event == null) {
            return;
        }
        // Only voice-history pages are handled here; other business events are ignored.
        if ("BS_VOICE_HISTORY".equals(event.getType())) {
            onRxVoiceHistory((VoiceHistoryModuleResp) event.getObject());
        }
    }

    public void onRxVoiceHistory(VoiceHistoryModuleResp voiceHistory) {
        mLogger.info("onRxVoiceHistory");
        ((SmallBallLoadingView)mLoadingView.findViewById(R.id.loading)).stopLoading();
        mLoadingView.setVisibility(View.GONE);
        // The size of this page, taken before it is merged, decides repositioning and whether
        // paging stops.
        int size = voiceHistory.voiceHistory.size();
        if (size > 0) {
            mAdapter.appendData(voiceHistory.voiceHistory);
        }
        if (mAdapter.isEmpty()) {
            mEmptyTextView.setVisibility(View.VISIBLE);
        } else {
            mEmptyTextView.setVisibility(View.GONE);
        }
        // The previous cursor being 0 identifies the first page.
        long currLastTime = lastTime;
        // Pages are prepended, so the adapter's first row is the oldest and becomes the next
        // cursor.
        lastTime = mAdapter.getLastTime();
        if (currLastTime == 0) {
            // The first page scrolls to the newest row; scrollToBottom clears mIsLoadingMore
            // later.
            scrollToBottom();
        } else {
            if (size > 0) {
                // After 10 older rows are prepended, the header is at 0 and the new rows at 1–10,
                // so position 11 is the row that was on top before, which keeps the user's place.
                mListView.setSelection(size + 1);
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mIsLoadingMore = false;
                    }
                });
            }
                
        }
        // A short page, for example 7 of 10, means there are no older rows left.
        if (size < PAGE_SIZE) {
            mLogger.info("onRxVoiceHistory mCanLoadMore false " + voiceHistory.voiceHistory.size());
            mCanLoadMore = false;
        }
    }

    public void onRxDownloadFileSucc(String path) {
        mLogger.info("onRxDownloadFileSucc " + path);
        mPath = path;
        try {
            // Only a non-empty path to an existing file is used; the caller has already reset the
            // player, and playback starts in onPrepared.
            if (mMediaPlayer != null && !TextUtils.isEmpty(mPath) && new File(mPath).exists()) {
                mMediaPlayer.setDataSource(mPath);
                mMediaPlayer.prepareAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRxLoadVoiceHistoryFailed(String msg) {
        mLogger.info("onRxLoadVoiceHistoryFailed");
        mIsLoadingMore = false;
        // Paging is re-enabled so that a retry can happen once the one-second lock lifts.
        mCanLoadMore = true;
        mLoadingView.setVisibility(View.GONE);
        mNetWorkException = true;
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mNetWorkException = false;
            }
            
        }, 1000);
        AlertUtil.toastText(R.string.network_exception);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedbackEvent(FeedbackEvent event) {
        // Dispatches on the numeric state; every branch casts the payload to String.
        if (3 == event.getState()) {
            onRxDownloadVoiceHistoryFailed((String) event.getObject());
        } else if (4 == event.getState()) {
            onRxVoiceHistoryFeedbackSucc((String) event.getObject());
        } else if (5 == event.getState()) {
            onRxVoiceHistoryFeedbackFailed((String) event.getObject());
        } else if (2 == event.getState()) {
            onRxLoadVoiceHistoryFailed((String) event.getObject());
        } else if (1 == event.getState()) {
            onRxDownloadFileSucc((String) event.getObject());
        }
    }

    public void onRxDownloadVoiceHistoryFailed(String msg) {
        // Clears the listening mark without touching the player, because nothing was prepared for
        // a clip that failed to download.
        if (mCurListeningVoiceMessage != null) {
            mCurListeningVoiceMessage.isListening = false;
            mCurListeningVoiceMessage = null;
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onRxVoiceHistoryFeedbackSucc(String msg) {
        if (mAdapter != null) {
            // The adapter pops the pending position and marks that row's feedback as sent.
            mAdapter.sendFeedBackSucc();
        }
    }

    public void onRxVoiceHistoryFeedbackFailed(String msg) {
        AlertUtil.toastText(R.string.submit_voice_history_feedback_failed);
        if (mAdapter != null) {
            // Discards the pending position so that the next result pops the correct row.
            mAdapter.sendFeedBackFailed();
        }
        
    }
}
