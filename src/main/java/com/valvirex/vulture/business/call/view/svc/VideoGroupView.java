package com.valvirex.vulture.business.call.view.svc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valvirex.shared.LayoutVideoState;
import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.vulture.business.call.view.UserActionListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The call screen's video area: a VideoCell for the local camera and one for each remote source of the layout the
 * call engine reports (setLayoutInfo). The first remote cell (the local one while there is none) fills the view;
 * the others stand as thumbnails down the right edge and can be dragged. Taps, long presses and double taps on a
 * cell go to the frame listeners, cancelling an invitation cell to the action listener; while running, every cell
 * is asked to render at the requested frame rate.
 */
public class VideoGroupView extends ViewGroup implements VideoCell.OnCellEventListener {

    /** A layout the user forced (a cell picked full screen). */
    public interface ForceLayoutListener {
        void setForceLayout(int layout);
    }

    /** Whether the content (shared screen) is shown focused. */
    public interface ContentModeListener {
        void setContentMode(boolean focused);
    }

    /** The layout of the cell that now fills the view. */
    public interface BGCellLayoutInfoListener {
        void onChanged(SDKLayoutInfo mainCellLayoutInfo);
    }

    private static final String KEY_CANCEL_ADDOTHER = "CALL_EVENT_CANCEL_ADDOTHER";
    private static final int THUMB_DIVISOR = 4;

    private static volatile boolean showWhiteBoard;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VideoCell> remoteCells = new ArrayList<>();
    private VideoCell localCell;
    private Context appContext;

    private ForceLayoutListener forceLayoutListener;
    private ContentModeListener contentModeListener;
    private BGCellLayoutInfoListener bgCellLayoutInfoListener;
    private UserActionListener actionListener;
    private View.OnClickListener frameCellClickListener;
    private View.OnLongClickListener frameCellLongClickListener;
    private GestureDetector.OnDoubleTapListener frameCellDoubleTapListener;

    private Object layoutStatus;
    private boolean audioOnly;
    private boolean voiceAnswer;
    private boolean outgoing;
    private boolean toolbarShow;
    private boolean showContent;
    private int maxLostFrame;
    private int renderFramerate = 15;
    private boolean running;
    private SDKLayoutInfo mainLayoutInfo;

    private final Runnable renderLoop = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (localCell != null) {
                localCell.requestRender();
            }
            for (VideoCell cell : remoteCells) {
                cell.requestRender();
            }
            handler.postDelayed(this, 1000L / Math.max(1, renderFramerate));
        }
    };

    public VideoGroupView(Context context) {
        super(context);
    }

    public VideoGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean isShowWhiteBoard() {
        return showWhiteBoard;
    }

    public void setContext(Context context) {
        this.appContext = context;
    }

    public void setForceLayoutListener(ForceLayoutListener listener) {
        this.forceLayoutListener = listener;
    }

    public void setContentModeListener(ContentModeListener listener) {
        this.contentModeListener = listener;
    }

    public void setBGCellLayoutInfoListener(BGCellLayoutInfoListener listener) {
        this.bgCellLayoutInfoListener = listener;
    }

    public void setActionListener(UserActionListener listener) {
        this.actionListener = listener;
    }

    public void setFrameCellClickListener(View.OnClickListener listener) {
        this.frameCellClickListener = listener;
    }

    public void setFrameCellLongClickListener(View.OnLongClickListener listener) {
        this.frameCellLongClickListener = listener;
    }

    public void setFrameCellDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        this.frameCellDoubleTapListener = listener;
    }

    /** Creates the local camera's cell. */
    public void init() {
        if (localCell == null) {
            localCell = newCell();
            addView(localCell);
        }
    }

    private VideoCell newCell() {
        VideoCell cell = new VideoCell(false, appContext != null ? appContext : getContext(), this);
        cell.setAudioOnly(audioOnly);
        cell.setVoiceAnswer(voiceAnswer);
        cell.setOutgoingModule(outgoing);
        cell.setToolbarShow(toolbarShow);
        return cell;
    }

    public void setLocalLayoutInfo(SDKLayoutInfo layoutInfo) {
        init();
        localCell.setLayoutInfo(layoutInfo);
    }

    /**
     * The remote sources to show, in the engine's order: cells are kept for sources still there (matched by data
     * source id), made for new ones and dropped for the rest. isShowContent tells whether content is shown.
     */
    public void setLayoutInfo(List<SDKLayoutInfo> layoutInfos, boolean isShowContent) {
        List<SDKLayoutInfo> infos = layoutInfos == null ? new ArrayList<>() : layoutInfos;
        List<VideoCell> next = new ArrayList<>();
        for (SDKLayoutInfo info : infos) {
            VideoCell cell = findCell(info);
            if (cell == null) {
                cell = newCell();
                addView(cell);
            }
            cell.setLayoutInfo(info);
            next.add(cell);
        }
        for (VideoCell cell : remoteCells) {
            if (!next.contains(cell)) {
                removeView(cell);
            }
        }
        remoteCells.clear();
        remoteCells.addAll(next);
        if (showContent != isShowContent) {
            showContent = isShowContent;
            if (contentModeListener != null) {
                contentModeListener.setContentMode(isShowContent);
            }
        }
        notifyMainCell();
        requestLayout();
    }

    private VideoCell findCell(SDKLayoutInfo info) {
        for (VideoCell cell : remoteCells) {
            SDKLayoutInfo old = cell.getLayoutInfo();
            if (old != null && old.getDataSourceID() != null && old.getDataSourceID().equals(info.getDataSourceID())) {
                return cell;
            }
        }
        return null;
    }

    private VideoCell mainCell() {
        return remoteCells.isEmpty() ? localCell : remoteCells.get(0);
    }

    private void notifyMainCell() {
        VideoCell main = mainCell();
        SDKLayoutInfo info = main == null ? null : main.getLayoutInfo();
        if (info != mainLayoutInfo) {
            mainLayoutInfo = info;
            if (bgCellLayoutInfoListener != null) {
                bgCellLayoutInfoListener.onChanged(info);
            }
        }
    }

    /** The screen's layout status and call mode (CallActivity's), and the action the call started with. */
    public void setLayoutStatus(Object layoutStatus, Object callMode, String action) {
        this.layoutStatus = layoutStatus;
        requestLayout();
    }

    /** Removes the invitation (add-other) cell of the participant the layout names. */
    public void removeAddotherCell(SDKLayoutInfo layoutInfo) {
        removeAddotherByLayoutInfo(layoutInfo);
    }

    public void removeAddotherByLayoutInfo(SDKLayoutInfo layoutInfo) {
        if (layoutInfo == null) {
            return;
        }
        Iterator<VideoCell> it = remoteCells.iterator();
        while (it.hasNext()) {
            VideoCell cell = it.next();
            SDKLayoutInfo info = cell.getLayoutInfo();
            if (info != null && info.getLayoutVideoState() == LayoutVideoState.kLayoutStateAddother
                    && info.getRemoteID() != null && info.getRemoteID().equals(layoutInfo.getRemoteID())) {
                removeView(cell);
                it.remove();
            }
        }
        notifyMainCell();
        requestLayout();
    }

    /** Puts dragged thumbnails back in their places. */
    public void moveThumbCellsToOriginal() {
        for (VideoCell cell : remoteCells) {
            cell.setTranslationX(0);
            cell.setTranslationY(0);
        }
        if (localCell != null) {
            localCell.setTranslationX(0);
            localCell.setTranslationY(0);
        }
    }

    public void setMuteLocalAudio(boolean mute) {
        if (localCell != null) {
            localCell.setMuteAudio(mute);
        }
    }

    public void setMuteLocalVideo(boolean mute, SDKLayoutInfo.MuteReason reason) {
        if (localCell != null) {
            localCell.setMuteVideo(mute, reason);
        }
    }

    public void setAudioOnlyMode(boolean audioOnly) {
        this.audioOnly = audioOnly;
        for (VideoCell cell : allCells()) {
            cell.setAudioOnly(audioOnly);
        }
    }

    public void setVoiceAnswer(boolean voiceAnswer) {
        this.voiceAnswer = voiceAnswer;
        for (VideoCell cell : allCells()) {
            cell.setVoiceAnswer(voiceAnswer);
        }
    }

    public boolean getVoiceAnswer() {
        return voiceAnswer;
    }

    public void setIsSelfAudioOnlyClick(boolean selfAudioOnlyClick) {
        for (VideoCell cell : allCells()) {
            cell.setIsSelfAudioOnlyClick(selfAudioOnlyClick);
        }
    }

    public void setOutgoingModule(boolean outgoing) {
        this.outgoing = outgoing;
        for (VideoCell cell : allCells()) {
            cell.setOutgoingModule(outgoing);
        }
    }

    public void setToolbarShow(boolean show) {
        this.toolbarShow = show;
        for (VideoCell cell : allCells()) {
            cell.setToolbarShow(show);
        }
    }

    /** How many frames a source may lose before its cell counts as stalled (0: never). */
    public void setMaxLostFrame(int maxLostFrame) {
        this.maxLostFrame = maxLostFrame;
    }

    public void setRequestRenderFramerate(int framerate) {
        if (framerate > 0) {
            renderFramerate = framerate;
        }
    }

    public void onResume() {
        for (VideoCell cell : allCells()) {
            cell.onResume();
        }
        if (!running) {
            running = true;
            handler.post(renderLoop);
        }
    }

    public void onPause() {
        running = false;
        handler.removeCallbacks(renderLoop);
        for (VideoCell cell : allCells()) {
            cell.onPause();
        }
    }

    public void destroy() {
        onPause();
        removeAllViews();
        remoteCells.clear();
        localCell = null;
        mainLayoutInfo = null;
    }

    private List<VideoCell> allCells() {
        List<VideoCell> cells = new ArrayList<>(remoteCells);
        if (localCell != null) {
            cells.add(localCell);
        }
        return cells;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        VideoCell main = mainCell();
        for (VideoCell cell : allCells()) {
            boolean full = cell == main;
            int w = full ? width : width / THUMB_DIVISOR;
            int h = full ? height : height / THUMB_DIVISOR;
            cell.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        VideoCell main = mainCell();
        int thumbWidth = width / THUMB_DIVISOR;
        int thumbHeight = height / THUMB_DIVISOR;
        int top = 0;
        for (VideoCell cell : allCells()) {
            if (cell == main) {
                cell.setFullScreen(true);
                cell.layout(0, 0, width, height);
            } else {
                cell.setFullScreen(false);
                cell.layout(width - thumbWidth, top, width, top + thumbHeight);
                top += thumbHeight;
            }
        }
        if (main != null) {
            main.bringToFront();
        }
        for (VideoCell cell : allCells()) {
            if (cell != main) {
                cell.bringToFront();
            }
        }
    }

    @Override
    public void onShakeDone(VideoCell cell) {
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (frameCellLongClickListener != null) {
            frameCellLongClickListener.onLongClick(this);
        }
    }

    /** A thumbnail follows the finger; the full-screen cell stays. */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, VideoCell cell) {
        if (cell == null || cell == mainCell()) {
            return false;
        }
        cell.setTranslationX(cell.getTranslationX() - distanceX);
        cell.setTranslationY(cell.getTranslationY() - distanceY);
        return true;
    }

    /** A double tap on a thumbnail brings it full screen (the forced layout is its place in the list). */
    @Override
    public boolean onDoubleTap(MotionEvent e, VideoCell cell) {
        int index = remoteCells.indexOf(cell);
        if (index > 0) {
            remoteCells.remove(index);
            remoteCells.add(0, cell);
            moveThumbCellsToOriginal();
            notifyMainCell();
            requestLayout();
            if (forceLayoutListener != null) {
                forceLayoutListener.setForceLayout(index);
            }
        }
        return frameCellDoubleTapListener != null && frameCellDoubleTapListener.onDoubleTap(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e, VideoCell cell) {
        if (frameCellClickListener != null) {
            frameCellClickListener.onClick(cell);
            return true;
        }
        return false;
    }

    @Override
    public void onCancelAddother(VideoCell videoCell) {
        SDKLayoutInfo info = videoCell.getLayoutInfo();
        if (actionListener == null || info == null) {
            return;
        }
        Bundle args = new Bundle();
        ArrayList<String> cancelled = new ArrayList<>();
        cancelled.add(info.getRemoteID());
        args.putStringArrayList(KEY_CANCEL_ADDOTHER, cancelled);
        actionListener.onUserAction(UserActionListener.USER_ACTION_CANCEL_ADDOTHER, args);
    }
}
