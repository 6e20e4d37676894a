/*
 * Hosts the call's conferee cells: one cell fills the whole view while the others, including the
 * local preview cell, sit in a row of small thumbnails that can be dragged, tapped to swap into
 * full screen, or hidden. updateConfereeLayouts is the main entry point: it caches the incoming
 * layout list, drops cells no longer listed, creates or updates the rest and picks a full-screen
 * cell, after which onMeasure and onLayout size and place everything. A whiteboard cell can be
 * added and take over the full-screen slot, driven by onWhiteBoardInfo and a manager callback.
 * Swaps run as rect animations counted in pendingCount, and onLayout does nothing while that count
 * is non-zero. Caller names and avatars are fetched asynchronously and applied to whichever cell
 * matches when each reply arrives.
 */
package com.baidu.duer.superapp.rtc.view.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.rtc.CallUtils;
import com.baidu.duer.superapp.rtc.bean.payload.CallerInfoPayload;
import com.baidu.duer.superapp.rtc.core.DeviceType;
import com.baidu.duer.superapp.rtc.whiteboard.WhiteBoardCellView;
import com.baidu.duer.superapp.rtc.whiteboard.WhiteBoardType;
import com.obvovik.call.R;
import com.obvovik.open.RtcGlobalConfig;
import com.obvovik.open.RtcUri;
import com.obvovik.open.call.RtcCallMode;
import com.obvovik.open.call.RtcConfereeState;
import com.obvovik.open.video.RtcConfereeLayout;
import com.obvovik.open.video.RtcConfereeLayout.LayoutState;
import com.obvovik.open.video.RtcConfereeLayout.VideoMuteReason;
import com.obvovik.open.whiteboard.RtcWhiteBoardInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import app.animation.RectTransitionAnimation;
import app.call2.CallerInfoLoader;
import display.DensityUtil;
import http.HttpCallback2;
import log.Logger2;
import app.util5.DensityUtils2;
import app.crypto2.WhiteBoardManager;
import app.crypto2.WhiteBoardStatistics;

public class ConfereeViewGroup extends ViewGroup {

    public static final Logger LOG = Logger.getLogger("ConfereeGroupView");
    /**
     * Divisor in onSizeChanged: five cells with padding span the longer side of the view, which
     * fixes the base thumbnail width.
     */
    public static final int           MAX_CELLS          = 5;
    /**
     * Passed as the duration of every RectTransitionAnimation used when swapping cells.
     */
    public static final  int           ANIMATION_DURATION = 400;
    /**
     * Start index used when an observer's cached layout list is cut down to its first entry.
     */
    public static final int           DEFAULT_INDEX      =0;
    /**
     * Returned by the index lookups when no thumbnail cell matches.
     */
    public static final int           INVALID_INDEX      = -1;
    /**
     * Created in initLocalCell with layout id -1 and added as the first entry of thumbCells.
     */
    public ConfereeView localCell; // local cell view
    /**
     * Cell drawn over the whole view; either a thumbnail ConfereeView or the whiteboard cell, and
     * null for a moment while cells are rebuilt.
     */
    public CellView      fullScreenCell;
    /**
     * Shared layout object for the local cell; setters change it in place and push it back with
     * setConfereeLayout.
     */
    public RtcConfereeLayout localLayout;

    /**
     * Set once any thumbnail is dragged; release reports a statistics event when it is true.
     */
    public boolean dragging;
    /**
     * Base thumbnail size computed from the view size in onSizeChanged; the height is five eighths
     * of the width.
     */
    public int     baseCellHeight;
    public int     baseCellWidth;
    public int     cellHeight;
    public int     cellPadding;
    /**
     * Whiteboard thumbnail size, larger than a normal cell by 11.5dp on each axis.
     */
    public int     whiteBoardHeight;
    public int     whiteBoardWidth;
    public int    cellWidth;
    /**
     * Top edge of the thumbnail row, recomputed on every onLayout.
     */
    public int          thumbRowTop;

    public Context                         context;
    public CellClickListener               frameCellClickListener;
    public VolumeListener                  volumeListener;
    public boolean                         mirrorEnabled;
    public CellListener                    cellListener;
    /**
     * Counts onMeasure calls; its parity shifts the full-screen whiteboard's measured size by one
     * pixel.
     */
    public int     measureCount;
    /**
     * Whole measured area with left and top at 0; onMeasure sets right and bottom, and the
     * animations use it as the full-screen rectangle.
     */
    public Rect            containerRect;
    /**
     * Number of running swap animations; while it is non-zero, taps do not switch cells and
     * onLayout returns early.
     */
    public volatile int      pendingCount;
    /**
     * When true, updateConfereeLayouts stops after caching and loading caller info; onResume
     * replays the cache.
     */
    public volatile boolean  paused;
    public          boolean  multipleVideoInput;
    public long requestRenderFramerate = 15L;
    public UserActionListener userActionListener;
    public boolean                           toolbarShow;
    public boolean                           mirrorVideoMode;
    public WhiteBoardCellView                whiteBoardCell;
    public LayoutStatus                      layoutStatus;
    /**
     * Ordered thumbnail cells, local cell included; the order decides each undragged cell's slot
     * in the row.
     */
    public volatile List<ConfereeView>       thumbCells;
    /**
     * Last layout list passed to updateConfereeLayouts; replayed on resume and compared against to
     * skip repeated lists.
     */
    public volatile List<RtcConfereeLayout>
            cachedLayoutInfos;
    /**
     * Uids of peers whose invitation is still pending; an entry leaves on its add result or when
     * its cell finishes the exit animation.
     */
    public List<String>                     addConfereeList;
    public CellConfig                        cellConfig;
    /**
     * Posted by adjustPendingCount two seconds after its last call, so the count returns to zero
     * even if an animation end never arrives.
     */
    public Runnable hideToolbarRunnable = this::resetPending;
    public          int     hiddenCount    = 0;
    public          boolean hidden         = false;
    public          boolean selfAudioOnlyClick = false;
    /**
     * Starts as audio-video, so the local cell built during construction begins in the requesting
     * state.
     */
    public RtcCallMode callMode=RtcCallMode.CallMode_AudioVideo;
    /**
     * Last camera state given to setLocalVideoEnabled, reapplied when setCallMode switches back
     * away from audio-only.
     */
    public boolean videoEnabled = true;
    /**
     * Re-reads the whiteboard info on each type change so the creator's cell tip follows the new
     * type; editability changes are ignored.
     */
    public WhiteBoardManager.WhiteBoardCallback whiteBoardCallback=new WhiteBoardManager.WhiteBoardCallback() {
        @Override public void onTypeChanged(WhiteBoardType type) {
            RtcWhiteBoardInfo rtcWhiteBoardInfo=WhiteBoardManager.getInstance().getInfo();
            if (rtcWhiteBoardInfo!=null){
                setWhiteBoardType(rtcWhiteBoardInfo);
            }
        }

        @Override public void onEditableChanged(boolean editable) {

        }
    };

    /**
     * cellConfig must be set before init, because init builds the local cell through
     * createConfereeView, which may pass it on.
     */
    public ConfereeViewGroup(Context context, RtcUri localUri, CellConfig cellConfig) {
        super(context);
        this.cellConfig=cellConfig;
        init(localUri);
    }

    /**
     * Shows a sharing tip on the whiteboard creator's cell: a thumbnail whose peer URI equals
     * info.creator, or the local cell when the creator is the local URI. An unknown type or a null
     * creator does nothing, and types other than draw and photo leave tips unchanged.
     */
    private void setWhiteBoardType(RtcWhiteBoardInfo info){
        WhiteBoardType type=           WhiteBoardManager.getInstance().getType();
        if (WhiteBoardManager.getInstance().getType() !=WhiteBoardType.TYPE_UNKOWN){

            String creator=info.creator;
            if (creator!=null) {

                ConfereeView cellView=null;
                // There is no break, so when several cells share the URI the last one in list
                // order wins.
                for (ConfereeView cell : thumbCells) {
                    String uri=(cell != null && cell.layoutInfo != null && cell.layoutInfo.peerUri != null) ? cell.layoutInfo.peerUri.getUri() : null;

                    if (creator.equals(uri)){
                       cellView=cell;
                    }
                }
                // The local URI is checked only when no thumbnail matched.
                if ( cellView==null){
                    if (creator.equals(RtcGlobalConfig.getLocalUri().getUri())){
                        cellView=localCell;
                    }
                }

                if(cellView!=null){
                    switch (type) {

                        case TYPE_DRAW:
                            cellView.setTip(VISIBLE, getContext().getString(R.string.rtc_wb_sharing_draw));

                            break;

                        case TYPE_PHOTO:
                            cellView.setTip(VISIBLE, getContext().getString(R.string.rtc_wb_sharing_photo));

                            break;

                        default:
                            break;
                    }
                }


            }



        }

    }

    /**
     * Returns at once if a whiteboard cell exists, so a repeated create message keeps the current
     * cell and its connection.
     */
    public void createWhiteBoardCell(RtcWhiteBoardInfo wbInfo) {
        if (whiteBoardCell != null) {
            return;
        }
        whiteBoardCell = new WhiteBoardCellView(getContext(), null);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        whiteBoardCell.setLayoutParams(layoutParams);

        int screenWidth = DensityUtils2.getScreenWidth(getContext());
        int screenHeight = DensityUtils2.getScreenHeight(getContext());
        Logger2.tag("ConfereeGroupView").e("createWhiteBoardCell:"+screenWidth  + " screenHeight:"  + screenHeight);
        // The resolution is always landscape: a 1080x2340 screen gives 2340x1080.
        int width =  Math.max(screenWidth,screenHeight);
        int height = Math.min(screenWidth,screenHeight);
        whiteBoardCell.setResolution(width,height);
        whiteBoardCell.setLocalCallMode(callMode);
        whiteBoardCell.setOnClickListener((v)->onCellClick(v));
        whiteBoardCell.setWhiteBoardCellViewListener(new WhiteBoardCellView.WhiteBoardCellViewListener(){

            @Override
            public void onCellTap(@Nullable WhiteBoardCellView v) {
                // A tap runs the normal switch logic; thumbnails are shown again only when the
                // whiteboard is in operable mode.
                onCellTapped(v);
                if(whiteBoardCell.isOperable()){
                    setThumbVisibility(true);
                }

            }

            @Override public void onOperateStateChanged(boolean isOperable) {
                // Acts only while the cell reports itself operable; the toolbar and thumbnail
                // visibility then both follow the inverse of isOperable.
                if(whiteBoardCell.isOperable()){
                    whiteBoardCell.updateToolBar(!isOperable);

                    setThumbVisibility(!isOperable);

                }
            }
        });
        whiteBoardCell.connect(wbInfo);
        addView(whiteBoardCell);

        // The whiteboard takes over full screen at once, without animation, and is reported as
        // active cell 0.
        fullScreenCell = whiteBoardCell;
        UserActionListener l = userActionListener;
        if (l != null) {
            l.onActiveCell(0);
        }
        setWhiteBoardType(wbInfo);
        // Registered after the first tip is set so later type changes refresh it.
        WhiteBoardManager.getInstance().addCallback(whiteBoardCallback);
    }

    /**
     * Position of the first thumbnail whose matches accepts the layout, or INVALID_INDEX for a
     * null layout or no match.
     */
    public final int indexOfLayout(RtcConfereeLayout layoutInfo) {
        if (layoutInfo == null) {
            return INVALID_INDEX;
        }

        for (int i = 0; i < thumbCells.size(); i++) {
            if (thumbCells.get(i).matches(layoutInfo)) {
                return i;
            }
        }

        return INVALID_INDEX;
    }

    /**
     * Invite-pending layouts are found with matches, all others by layout id; a miss is logged and
     * returns INVALID_INDEX.
     */
    public final int indexOf(RtcConfereeLayout rtcConfereeLayout) {
        int index = INVALID_INDEX;
        if (rtcConfereeLayout.layoutState == RtcConfereeLayout.LayoutState.kLayoutStateAddConferee) {
            for (int j = 0; j < thumbCells.size(); j++) {
                if (thumbCells.get(j).matches(rtcConfereeLayout)) {
                    index = j;
                    break;
                }
            }
        } else {
            for (int j = 0; j < thumbCells.size(); j++) {
                if (thumbCells.get(j).getLayoutInfo().id == rtcConfereeLayout.id) {
                    index = j;
                    break;
                }
            }
        }
        if (index == INVALID_INDEX) {
            LOG.info("layoutinfo" + rtcConfereeLayout + "--getCellIndex index is -1!!");
        }

        return index;
    }

    /**
     * 获取mainCell的rect
     */
    public final Rect getCellRect(ViewGroup view) {
        // Bounds come from the last layout pass in this group's coordinates, so they show where
        // the view sits now, drags included.
        Rect rect = new Rect(view.getLeft(), view.getTop(), view.getRight(),
                view.getBottom());
        Logger2.tag("ConfereeViewGroup").d("getCellRect::::--------" + view.getLeft());

        return rect;
    }

    /**
     * Bottom-row slot for index: left = index*(cellWidth+cellPadding)+cellPadding and top =
     * container height - cellHeight - cellPadding. With cellWidth 364, cellHeight 227, cellPadding
     * 16, index 2 and height 1080, left is 776 and top is 837.
     */
    public final Rect getThumbRect(int index, ConfereeView thumbCell) {

        if (thumbCell.getLayoutInfo().layoutState == LayoutState.kLayoutStateAddConferee || thumbCell.getLayoutInfo().layoutState==LayoutState.kLayoutStateObserving) {
            int left = 0;
            for (int i = 0; i < index; i++) {
                //计算正在邀请人所占宽度
                if (thumbCells.get(i).getLayoutInfo().layoutState == LayoutState.kLayoutStateAddConferee
                        || thumbCells.get(i).getLayoutInfo().layoutState==LayoutState.kLayoutStateObserving) {
                  left+=cellWidth + cellPadding;
                } else {
                    left += cellWidth + cellPadding;
                }
            }
            left += cellPadding;
            int top = containerRect.height() - cellHeight - cellPadding;
            return new Rect(left, top, left + cellWidth, top + cellHeight);
        } else {
            int left = index * (cellWidth + cellPadding) + cellPadding;
            int top = containerRect.height() - cellHeight - cellPadding;

            return new Rect(left, top, left + cellWidth, top + cellHeight);
        }


    }

    /**
     * Builds a cell wired to the shared cellListener and the current mirror setting. Only with
     * canvasAsTexture true, as for the local cell, does multipleVideoInput choose the constructor
     * taking cellConfig; thumbnails from createThumbCell always pass false.
     */
    public ConfereeView createConfereeView(String viewId, boolean canvasAsTexture,
            RtcConfereeLayout rtcConfereeLayout) {
        ConfereeView view = null;

        if (canvasAsTexture) {
            if (multipleVideoInput) {
                view = new ConfereeView(getContext(), viewId,
                        cellListener, false, cellConfig);

            } else {
                view = new ConfereeView(getContext(), viewId,
                        cellListener, false, true);

            }
        } else {
            view = new ConfereeView(getContext(), viewId,
                    cellListener, false, false);
        }
        view.setConfereeLayout(rtcConfereeLayout);
        view.setMirror(mirrorEnabled);

        return view;
    }

    /**
     * Leaves operable mode only when the cell is currently operable, so the toolbar is not updated
     * twice.
     */
    public void hideWhiteBoardToolbar(){
        WhiteBoardCellView cellView=whiteBoardCell;
        if(null!=cellView && cellView.isOperable()){
            cellView.updateToolBar(false);
            cellView.setOperable(false);
        }
    }

    /**
     * Enters operable mode only when the cell is not already operable.
     */
    public void showWhiteBoardToolbar(){
        WhiteBoardCellView cellView=whiteBoardCell;
        if(null!=cellView && !cellView.isOperable()){
            cellView.updateToolBar(true);
            cellView.setOperable(true);
        }
    }

    /**
     * Order matters: the collections and cellPadding must exist before initLocalCell adds the
     * local cell to thumbCells. Cell sizes stay zero here, the whiteboard having just its 11.5dp
     * margin, until onSizeChanged sets the base sizes.
     */
    public final void init(RtcUri rtcUri) {
        thumbCells = new ArrayList<>();
        cachedLayoutInfos = new CopyOnWriteArrayList<>();
        addConfereeList = new CopyOnWriteArrayList<>();
        cellListener = new CellListener();
        measureCount = 0;
        containerRect = new Rect();

        pendingCount = 0;
        paused = false;
        multipleVideoInput = RtcGlobalConfig.supportMultipleVideoInput();
        toolbarShow = true;
        mirrorVideoMode = false;
        layoutStatus = LayoutStatus.LOCAL;
        setBackgroundColor(getResources().getColor(R.color.no_video_bg));
        cellPadding = (int) getResources().getDimension(R.dimen.local_cell_pandding);
        setClipChildren(false);
        updateCellSizes();
        initLocalCell(rtcUri);


    }

    /**
     * Order-sensitive comparison of each layout's toString, so the same layouts in another order
     * count as changed; the same reference, or two nulls, counts as equal.
     */
    public final boolean isSameLayoutList(List<RtcConfereeLayout> list1,
            List<RtcConfereeLayout> list2) {
        if (list1 == list2) {
            return true;
        }
        if (list1 == null) {
            return false;
        }
        if (list2 == null) {
            return false;
        }
        if (list1.size() != list2.size()) {
            return false;
        }

        for (int i = 0; i < list1.size(); i++) {
            if (!list1.get(i).toString().equals(list2.get(i).toString())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks the cell against each entry of the current cachedLayoutInfos field; a null cell or an
     * empty list gives false.
     */
    public final boolean isCachedCell(ConfereeView cv, List<RtcConfereeLayout> cachedLayoutInfos) {
        if (cv == null || cachedLayoutInfos.isEmpty()) {
            return false;
        }

        for (RtcConfereeLayout layoutInfo : this.cachedLayoutInfos) {
            if (cv.matches(layoutInfo)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Places the cell, then lets the click listener react to its new bounds.
     */
    public final void layoutCell(CellView cell, int l, int t, int r, int b) {
        View view = cell.getView();
        view.layout(l, t, r, b);

        CellClickListener frameCellClickListener = this.frameCellClickListener;
        if (frameCellClickListener != null) {
            frameCellClickListener.onCellLayout(cell);
        }
    }

    /**
     * Raises the cell above its siblings first; in mirror video mode width and height swap, so a
     * 364x227 cell is laid out as 227x364.
     */
    public final void layoutThumbCell(ViewGroup cell, int l, int t) {
        cell.bringToFront();
        LOG.info("layoutThumbVideoCell: ::left:::" + l + "-------top-----" + t);
        LOG.info("layoutThumbVideoCell: ::visiable:" + cell.getVisibility());
        if (mirrorVideoMode) {
            cell.layout(l, t, l + cellHeight, t + cellWidth);
        } else {
            cell.layout(l, t, l + cellWidth, t + cellHeight);
        }
    }

    /**
     * Starts one request per layout that has a peer URI; replies arrive later and go to whichever
     * cells match at that moment, so a cell removed meanwhile is skipped.
     */
    public final void loadCallerInfos(RtcConfereeLayout... layoutInfos) {
        if (layoutInfos == null || layoutInfos.length == 0) {
            return;
        }

        for (RtcConfereeLayout layout : layoutInfos) {
            RtcUri peerUri = layout.peerUri;
            if (peerUri != null) {
                CallerInfoLoader.loadCallerInfo(peerUri.getUid(), new HttpCallback2<CallerInfoPayload>() {
                    @Override
                    public void onSuccess(CallerInfoPayload callerInfoPayload) {
                        // Id -1 marks the local layout, as set in initLocalCell.
                        if (layout.id == -1) {
                            localCell.setProfileName(callerInfoPayload.getName());
                            //获取callertype
                            DeviceType deviceType = CallUtils.deviceTypeFromUri(layout.peerUri);
                            localCell.setAvatar(callerInfoPayload.getAvatar(), deviceType);

                        } else {
                            // Every matching thumbnail is updated, and the name is also stored in
                            // the whiteboard manager keyed by peer URI.
                            for (ConfereeView rtcConfereeView : thumbCells) {

                                if (rtcConfereeView.matches(layout)) {
                                    rtcConfereeView.setProfileName(callerInfoPayload.getName());
                                    DeviceType deviceType = CallUtils.deviceTypeFromUri(layout.peerUri);
                                    rtcConfereeView.setAvatar(callerInfoPayload.getAvatar(), deviceType);
                                    WhiteBoardManager.getInstance()
                                            .putPeerName(layout.peerUri.getUri(), callerInfoPayload.getName());
                                }
                            }

                        }
                    }

                    @Override
                    public void onFail(int errNo, String errMsg) {
                        LOG.info("loadCallerInfo: uid:" + layout.peerUri.getUid() + ", errorMsg ::" + errMsg);
                    }
                });
            }
        }
    }

    /**
     * 主会场全屏状态下，点击其它小会场，主会场和小会场的切换
     */
    public void moveMainToThumbCell(ViewGroup mainRect, ViewGroup cellView) {
        // Animates cellView, the outgoing full-screen view, from the full container to where
        // mainRect sits now. The whiteboard is 11.5dp larger and placed 11.5dp higher than a
        // normal cell, so the target moves up or down by that amount when either side is the
        // whiteboard.
        Rect rect = null;
        if (cellView instanceof WhiteBoardCellView) {
            int top = mainRect.getTop() - DensityUtil.dp2px(getContext(), 11.5f);
            int left = mainRect.getLeft();
            rect = new Rect(left, top, left + whiteBoardWidth, top + whiteBoardHeight);
        } else if (mainRect instanceof WhiteBoardCellView) {
            int top = mainRect.getTop() + DensityUtil.dp2px(getContext(), 11.5f);
            int left = mainRect.getLeft();
            rect = new Rect(left, top, left + cellWidth, top + cellHeight);
        } else {
            rect = getCellRect(mainRect);
        }
        LOG.info("moveMainToThumbCell::rect:: " + rect);
        Animation animation = new RectTransitionAnimation(cellView, containerRect, rect, ANIMATION_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Layout runs again when the move ends; onLayout still waits if pendingCount is
                // above zero.
                requestLayout();
                LOG.info("moveMainToThumbCell::requestLayout:: ");
            }
        });
        cellView.startAnimation(animation);
    }

    /**
     * Clears the dragged flag on every thumbnail so the next layout puts them back into row slots.
     */
    public void moveThumbCellsToOriginal() {
        LOG.info("moveThumbCellsToOriginal");
        if (thumbCells.size() > 0) {
            for (int i = 0; i < thumbCells.size(); i++) {
                thumbCells.get(i).setDragged(false);
            }
        }
    }

    /**
     * Grows mainViewGroup from its current bounds to the full container. The animation holds
     * pendingCount for its run, which freezes onLayout; at the end the two cells, if both are
     * thumbnails, trade places in thumbCells so the outgoing cell gets the incoming one's row
     * slot.
     */
    public final void swapCellsWithAnimation(final ViewGroup mainViewGroup,
            final ViewGroup thumbViewGroup, final boolean animation) {

        Rect startRect = getCellRect(mainViewGroup);
        Rect endRect = containerRect;

        Animation mainSmallAnimation = new RectTransitionAnimation(mainViewGroup, startRect, endRect,
                ANIMATION_DURATION);
        mainSmallAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                adjustPendingCount(true);
                for (final ConfereeView cellView : thumbCells) {
                    if (cellView != thumbViewGroup) {
                        // 所有小会场置前,防止 animation view被 其余cell view覆盖在上面
                        cellView.bringToFront();
                    }

                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                adjustPendingCount(false);
                if (mainViewGroup instanceof ConfereeView && thumbViewGroup instanceof ConfereeView) {
                    int index1 = indexOfThumbCell((ConfereeView) mainViewGroup);
                    int index2 = indexOfThumbCell((ConfereeView) thumbViewGroup);
                    if (index1 > -1 && index2 > -1) {
                        Collections.swap(thumbCells, index2, index1);
                    }
                }
                thumbViewGroup.bringToFront();
                requestLayout();
            }
        });
        mainViewGroup.startAnimation(mainSmallAnimation);
    }

    public void onAddConfereeResult(RtcConfereeState rtcConfereeState) {
        LOG.info("onAddConfereeResult::" + rtcConfereeState);
        // Clears the pending invitation by uid, then refreshes each thumbnail for that peer when
        // the add failed; cells without a layout are skipped.
        addConfereeList.remove(rtcConfereeState.peerUri.getUid());
        for (ConfereeView c : thumbCells) {
            RtcConfereeLayout lay = c.layoutInfo;
            if (lay == null) {
                continue;
            }
            RtcUri uri = lay.peerUri;
            if (uri.equals(rtcConfereeState.peerUri)) {
                if (!rtcConfereeState.success) {
                    c.refresh();
                }
            }
        }
    }

    /**
     * Pauses and then releases every thumbnail, reports a drag statistic if any drag happened,
     * drops the cached layouts, disconnects the whiteboard and flushes whiteboard statistics.
     */
    public void release() {
        if (thumbCells != null) {
            for (ConfereeView c : thumbCells) {
                c.pause();
                c.release();
            }
            thumbCells.clear();
        }
        if (dragging) {
            StatisticsUtil.onCodeEvent("5391", null, null, true);
        }
        if (cachedLayoutInfos != null) {
            LOG.info("clear mCachedLayoutInfos");
            cachedLayoutInfos = null;
        }
        if (whiteBoardCell != null) {
            whiteBoardCell.disconnect();
        }
        WhiteBoardStatistics.INSTANCE.reportItems();

    }

    /**
     * Cells are paused first, then paused is set so later layout updates are only cached.
     */
    public void onPause() {
        for (ConfereeView c : thumbCells) {
            c.pause();
        }
        paused = true;
    }

    public void onResume() {
        // paused is cleared before the replay because updateConfereeLayouts would otherwise stop
        // early.
        paused = false;
        if (!cachedLayoutInfos.isEmpty()) {
            LOG.info("onResume layoutInfos:" + cachedLayoutInfos);

            resumeLayouts(cachedLayoutInfos);
        }
        for (ConfereeView c : thumbCells) {
            c.resume();
        }

    }

    /**
     * Tapping the full-screen cell goes to the listener; tapping any other cell swaps it into full
     * screen unless an animation is running, and the switch counter is bumped either way.
     */
    public final void onCellTapped(@Nullable WhiteBoardCellView cell) {
        if (fullScreenCell == cell) {
            CellClickListener listener = frameCellClickListener;
            if (listener != null) {
                listener.onFullScreenTap(cell);
            }
        } else {
            if (!isAnimating()) {
                CellClickListener listener = frameCellClickListener;
                if (listener != null) {
                    listener.onThumbSwitch(cell);
                }
                changeFullScreen(cell, fullScreenCell, true);
            }
            WhiteBoardStatistics.INSTANCE.getOrCreateCurrentData().addMiniCellSwitchCount();

        }
    }

    /**
     * Registered only on the whiteboard cell, so the cast holds.
     */
    private void onCellClick(View cell) {
        onCellTapped((WhiteBoardCellView) cell);
    }

    /**
     * Copies the given cell's layout into every thumbnail that matches it and refreshes each.
     */
    public final void updateCellLayout(ConfereeView cellView) {
        for (ConfereeView thumbCellView : thumbCells) {
            if (thumbCellView.matches(cellView.layoutInfo)) {
                thumbCellView.setConfereeLayout(cellView.getLayoutInfo());
                thumbCellView.refresh();
            }
        }
    }

    /**
     * If the whiteboard was full screen, the first thumbnail in list order replaces it and is
     * reported as active. Thumbnails become visible again because operable mode may have hidden
     * them. Tips are cleared in every case.
     */
    public void removeWhiteBoardCell() {
        if (whiteBoardCell != null) {
            if (whiteBoardCell == fullScreenCell) {
                fullScreenCell = null;
            }
            whiteBoardCell.disconnect();
            if(indexOfChild(whiteBoardCell)!=-1){
                removeView(whiteBoardCell);
                setThumbVisibility(true);

            }

            whiteBoardCell = null;
            if (fullScreenCell == null) {
                for (ConfereeView cell : thumbCells) {
                    fullScreenCell = cell;
                    UserActionListener l = userActionListener;
                    if (l != null) {
                        l.onActiveCell(cell.layoutInfo.id);
                    }
                    if (fullScreenCell != null) {
                        break;
                    }
                }
            }
        }
        hideCellTips();
    }

    public final void hideCellTips() {
        for (ConfereeView view : thumbCells) {
            view.setTip(GONE, "");
        }
    }

    /**
     * Runs only from hideToolbarRunnable.
     */
    private void resetPending() {
        pendingCount = 0;
    }

    /**
     * INVISIBLE hides each thumbnail but keeps its place in layout.
     */
    public final void setThumbVisibility(boolean visbility) {
        for (int i = 0; i < thumbCells.size(); i++) {
            View cell = thumbCells.get(i);
            cell.setVisibility(visbility?VISIBLE:INVISIBLE);
        }
    }

    /**
     * Does nothing when either cell is null; choosing the current full-screen cell again only
     * lowers pendingCount. Otherwise fullScreenCell changes at once, the listener gets the new
     * layout id or 0 for a cell without one, and two animations run: the old view shrinks to the
     * new one's spot while the new view grows to full screen.
     */
    public void changeFullScreen(CellView newFullScreenCell, CellView oldFullScreenCell, boolean animate) {
        if (newFullScreenCell == null || oldFullScreenCell == null) {
            return;
        }
        if (newFullScreenCell == oldFullScreenCell) {
            adjustPendingCount(false);
            return;
        }
        fullScreenCell = newFullScreenCell;
        if (userActionListener != null) {
            if (newFullScreenCell.getRtcConfereeLayout() != null) {
                userActionListener.onActiveCell(newFullScreenCell.getRtcConfereeLayout().id);
            } else {
                userActionListener.onActiveCell(0);
            }
        }
        // The toolbar shows only on the full-screen cell, and the old cell inherits the dragged
        // flag the new cell had, since it takes over that cell's position.
        newFullScreenCell.setToolbarShow(false);
        oldFullScreenCell.setToolbarShow(toolbarShow);
        oldFullScreenCell.setDragged(newFullScreenCell.isDragged());
        moveMainToThumbCell(newFullScreenCell.getView(), oldFullScreenCell.getView());
        swapCellsWithAnimation(newFullScreenCell.getView(), oldFullScreenCell.getView(), animate);
        newFullScreenCell.setFullScreen(true);
        oldFullScreenCell.setFullScreen(false);
    }

    // 动画计数，2 秒后自动清零
    public final synchronized void adjustPendingCount(boolean increase) {
        pendingCount += increase ? 1 : -1;
        if (pendingCount < 0) {
            pendingCount = 0;
        }
        removeCallbacks(hideToolbarRunnable);
        postDelayed(hideToolbarRunnable, 2000L);
    }

    public final int indexOfThumbCell(ConfereeView cell) {
        if (cell == null) {
            return INVALID_INDEX;
        }

        return indexOfLayout(cell.layoutInfo);
    }

    public final synchronized boolean isAnimating() {
        return pendingCount != 0;
    }

    public void setLocalVideoMute(boolean localVideoMute, VideoMuteReason reason) {
        localCell.setVideoMute(localVideoMute, reason);
    }

    public List<String> getAddConfereeList() {
        return addConfereeList;
    }

    public void resumeLayouts(List<RtcConfereeLayout> layoutInfos) {
        // Forced because the cache is passed as its own comparison list, which isSameLayoutList
        // would always report as unchanged.
        updateConfereeLayouts(layoutInfos, true);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setFrameCellClickListener(CellClickListener frameCellClickListener) {
        this.frameCellClickListener = frameCellClickListener;
    }

    /**
     * 小会场模式下，是否镜像的处理
     *
     * @param mirrorVideoMode
     */
    public void setMirrorVideoMode(boolean mirrorVideoMode) {
        this.mirrorVideoMode = mirrorVideoMode;
    }

    public void setOutgoingModule(boolean isOutgoing) {

        localCell.setOutgoingModule(isOutgoing);
    }

    public void setRequestRenderFramerate(long requestRenderFramerate) {
        // Non-positive values are ignored and the previous rate, 15 by default, stays.
        if (requestRenderFramerate > 0) {
            this.requestRenderFramerate = requestRenderFramerate;
        }
    }

    public void setUserActionListener(UserActionListener userActionListener) {
        this.userActionListener = userActionListener;
    }

    public void setVolumeListener(VolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    /**
     * Gesture and lifecycle callbacks shared by every ConfereeView built through
     * createConfereeView.
     */
    public class CellListener implements ConfereeView.Listener {
        @Override
        public void onExitAnimationEnd(ConfereeView cell) {
            Logger2.log("onExitAnimationEnd:::" + cell);
            // removeViewInLayout skips a layout request; the explicit requestLayout at the end
            // covers it once the lists are updated.
            removeViewInLayout(cell);
            int index = indexOfThumbCell(cell);
            if (index != INVALID_INDEX) {
                thumbCells.remove(index);
            }
            // The leaving cell is dropped from every structure that may still hold it: children,
            // thumbCells, the cache and the pending invitations.
            cachedLayoutInfos.remove(cell.getLayoutInfo());
            addConfereeList.remove(cell.layoutInfo.peerUri.getUid());
            requestLayout();
        }

        @Override
        public void onDragFinished(MotionEvent e, ConfereeView cell) {
            CellClickListener listener = frameCellClickListener;
            if (listener != null) {
                listener.onCellDragEnd(cell);
            }
        }

        @Override
        public boolean onDown(MotionEvent e, ConfereeView cell) {
            return false;
        }

        /**
         * Returns true when handled. Taps on invite-pending or observing thumbnails, or during an
         * animation, return false and change nothing.
         */
        @Override
        public boolean onTap(MotionEvent e, ConfereeView cell) {
            if (cell == fullScreenCell) {
                CellClickListener listener = frameCellClickListener;
                if (listener != null) {
                    listener.onFullScreenTap(cell);
                }
            } else {
                if (cell.getLayoutInfo().layoutState == LayoutState.kLayoutStateObserving
                        || cell.getLayoutInfo().layoutState == LayoutState.kLayoutStateAddConferee) {
                    return false;
                }
                if (isAnimating()) {
                    return false;
                }
                changeFullScreen(cell, fullScreenCell, true);

            }

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY, ConfereeView cell) {
            if (cell.getLayoutInfo() == null || cell.getLayoutInfo().layoutState == LayoutState.kLayoutStateAddConferee || cell.getLayoutInfo().layoutState == LayoutState.kLayoutStateObserving) {
                return true;
            }
            if (cell == fullScreenCell) {
                float startY = event.getRawY();
                int currentY = (int) event2.getRawY();
                // The rate is vertical travel over half the shorter side: on a 1920x1080 view
                // sumPx is 540, so moving up 270px from the start gives 0.5, and moving down gives
                // a negative rate.
                int sumPx = (int) (Math.min(ConfereeViewGroup.this.getWidth(), ConfereeViewGroup.this.getHeight()) * 0.5);
                float slideRate = (startY - currentY) / sumPx;

                if (volumeListener != null) {
                    volumeListener.onVolumeSlide(slideRate);
                    volumeListener.onVolumeSlideEnd();
                }

            } else {
                int targetLeft = cell.getLeft() + (int) distanceX;
                int targetTop = cell.getTop() + (int) distanceY;
                int targetRight = cell.getRight() + (int) distanceX;
                int targetBottom = cell.getBottom() + (int) distanceY;

                // region 控制 target view 在 imageView' 内部移动
                if (targetLeft < 0) {
                    targetLeft = 0;
                    targetRight = cell.getWidth() + targetLeft;
                }
                // Each clamp also moves the opposite edge so the size is kept: in a 1920-wide
                // group, a 364-wide cell whose right edge would be 1950 ends at 1556..1920.
                if (targetRight > ConfereeViewGroup.this.getWidth()) {
                    targetRight = ConfereeViewGroup.this.getWidth();
                    targetLeft = targetRight - cell.getWidth();
                }

                if (targetTop < 0) {
                    targetTop = 0;
                    targetBottom = cell.getHeight() + targetTop;
                }
                if (targetBottom > ConfereeViewGroup.this.getHeight()) {
                    targetBottom = ConfereeViewGroup.this.getHeight();
                    targetTop = targetBottom - cell.getHeight();
                }
                // Marks the cell so onLayout keeps it where the drag left it instead of in its row
                // slot.
                cell.setDragged(true);
                dragging = true;
                if (whiteBoardCell != null) {
                    WhiteBoardStatistics.INSTANCE.getOrCreateCurrentData().addMiniCellDragged();

                }

                // endregion
                if (cell.local) {
                    Logger2.tag("ConfereeViewGroup").d("onScroll::" + targetLeft);
                }
                cell.layout(targetLeft, targetTop, targetRight, targetBottom);

            }
            return true;
        }

        @Override
        public void onPeerClick(RtcUri uri) {
            UserActionListener l = userActionListener;
            if (l != null) {
                l.onPeerSelected(uri);
            }
        }
    }

    /**
     * Skipped while a swap animation is pending, so moving views are not snapped back. The
     * full-screen cell gets the whole area; other thumbnails go left to right along the top, each
     * taking cellWidth plus cellPadding, unless dragged. A thumbnail that is itself full screen
     * takes no row slot, but when a whiteboard exists the whiteboard fills that slot instead.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (isAnimating()) {
            return;
        }
        LOG.info("mFullScreenCell:" + fullScreenCell);
        LOG.info("onLayout:" + thumbCells.size());
        if (fullScreenCell != null) {
            layoutCell(fullScreenCell, l, t, r, b);
        }
        int leftCell = 0;
        thumbRowTop = t + cellPadding;
        leftCell += cellPadding;
        for (int i = 0; i < thumbCells.size(); i++) {
            ConfereeView cell = thumbCells.get(i);

            if (fullScreenCell == cell) {

                if (whiteBoardCell != null) {
                    whiteBoardCell.bringToFront();
                    if (whiteBoardCell.isDragged()) {
                        whiteBoardCell.layout(whiteBoardCell.getLeft(), whiteBoardCell.getTop(),
                                whiteBoardCell.getLeft() + whiteBoardWidth,
                                whiteBoardCell.getTop() + whiteBoardHeight);

                    } else {
                        // Shifted up by its extra 11.5dp, so its bottom edge lines up with the
                        // row's normal cells.
                        int leftCellBoardLeft = leftCell;
                        int leftCellBoardTop = thumbRowTop - DensityUtil.dp2px(getContext(), 11.5f);

                        whiteBoardCell.layout(leftCellBoardLeft, leftCellBoardTop,
                                leftCellBoardLeft + whiteBoardWidth, leftCellBoardTop + whiteBoardHeight);
                        // The whiteboard's slot advances leftCell by the wider whiteboard width.
                        leftCell += whiteBoardWidth;
                        leftCell += cellPadding;
                    }
                    LOG.info("mWhiteBoardCellView: isDragged:" + whiteBoardCell.isDragged());
                }
            } else {
                if (cell.isDragged()) {
                    // A dragged cell keeps its current left and top and is re-laid at thumbnail
                    // size.
                    layoutThumbCell(cell, cell.getLeft(), cell.getTop());
                } else {
                    layoutThumbCell(cell, leftCell, thumbRowTop);
                    leftCell += cellWidth;
                    leftCell += cellPadding;
                }
                LOG.info("ConfereeView: isDragged:" + cell.isDragged());

            }

        }
        // Reapplies the toolbar state because the full-screen cell may have changed.
        setToolbarShow(toolbarShow);
    }

    /**
     * Unbounded specs fall back to 1280x720. Every thumbnail, the full-screen ConfereeView
     * included, is measured at exactly cellWidth x cellHeight; the whiteboard is measured at its
     * larger size, or at the full view size when it is full screen. containerRect takes the
     * measured size for the animations.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        measureCount++;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode != MeasureSpec.AT_MOST && widthMode != MeasureSpec.EXACTLY) {
            mWidth = 1280;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int mHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.AT_MOST && heightMode != MeasureSpec.EXACTLY) {
            mHeight = 720;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);

        for (int i = 0; i < thumbCells.size(); i++) {
            ConfereeView cell = thumbCells.get(i);
            if (cell.getLayoutInfo().layoutState == LayoutState.kLayoutStateAddConferee || cell.getLayoutInfo().layoutState==LayoutState.kLayoutStateObserving) {
                widthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
            }
            cell.measure(widthSpec, heightSpec);
        }
        if(whiteBoardCell!=null){
            int boardwidthSpec = MeasureSpec.makeMeasureSpec(whiteBoardWidth, MeasureSpec.EXACTLY);
            int boardheightSpec = MeasureSpec.makeMeasureSpec(whiteBoardHeight, MeasureSpec.EXACTLY);
            if(fullScreenCell==whiteBoardCell){
                // measureCount%2 adds 0 or 1 pixel on alternate passes, so a 1920x1080 view gives
                // 1920x1080 on one pass and 1921x1081 on the next.
                boardwidthSpec = MeasureSpec.makeMeasureSpec(measureCount%2+mWidth, MeasureSpec.EXACTLY);
                boardheightSpec = MeasureSpec.makeMeasureSpec(measureCount%2+mHeight, MeasureSpec.EXACTLY);
            }
            whiteBoardCell.measure(boardwidthSpec, boardheightSpec);

        }
        containerRect.right = mWidth;
        containerRect.bottom = mHeight;
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Splits the longer side into five cells with padding between and around them: with w=1920,
     * h=1080 and cellPadding 16, (1920-16)/5-16 = 364 and the height is 364/8*5 = 227 after
     * truncation. Using the longer side gives the same sizes after rotation.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int maxWidth = Math.max(w, h);
        baseCellWidth = (maxWidth - cellPadding) / MAX_CELLS - cellPadding;
        baseCellHeight = (int) (baseCellWidth / 8f * 5f);
        updateCellSizes();
        requestLayout();
    }

    /**
     * Copies the base sizes; the whiteboard gets 11.5dp extra on each axis, matching the offsets
     * in onLayout and moveMainToThumbCell.
     */
    public final void updateCellSizes() {
        cellWidth = baseCellWidth;
        cellHeight = baseCellHeight;
        whiteBoardWidth = baseCellWidth + DensityUtil.dp2px(getContext(), 11.5f);
        whiteBoardHeight = baseCellHeight + DensityUtil.dp2px(getContext(), 11.5f);

    }

    /**
     * The list is copied into cachedLayoutInfos and caller info is requested even while paused;
     * only the cell changes wait for resume. Unless forced, a list equal by toString to the cache
     * is ignored.
     */
    public void updateConfereeLayouts(List<RtcConfereeLayout> rtcConfereeLayouts, boolean force) {
        if (rtcConfereeLayouts == null) {
            return;
        }

        if (!force && isSameLayoutList(rtcConfereeLayouts, cachedLayoutInfos)) {
            LOG.info("RtcConfereeLayouts not changed");
            return;
        }
        cachedLayoutInfos = new CopyOnWriteArrayList<>(rtcConfereeLayouts);
        loadCallerInfos(rtcConfereeLayouts.toArray(new RtcConfereeLayout[0]));

        if (paused)
            return;
        LOG.info("updateConfereeLayouts, mCachedLayoutInfos::" + cachedLayoutInfos);
        // With no remote layouts, the local cell becomes full screen.
        if (rtcConfereeLayouts.size() == 0) {
            fullScreenCell = localCell;
            LOG.info("updateConfereeLayouts, mLocalFullScreen =true");

        }
        LOG.info("updateConfereeLayouts, mLayoutStatus = " + layoutStatus);

        // An observer hides the local cell and keeps only the first cached layout, so at most one
        // listed cell is built.
        if (layoutStatus == LayoutStatus.OBSERVER) {
            localCell.setVisibility(View.GONE);
            if (!cachedLayoutInfos.isEmpty()) {
                cachedLayoutInfos = cachedLayoutInfos.subList(DEFAULT_INDEX, 1);
            }
        } else {
            localCell.setVisibility(View.VISIBLE);
        }
        List<ConfereeView> cells = new ArrayList<>();
        // Cells to remove are gathered first so thumbCells is not changed while being iterated.
        // Kept: cells still in the cache, the local preview and invite-pending cells.
        for (ConfereeView cell : thumbCells) {
            if (isCachedCell(cell, cachedLayoutInfos)) {
                continue;
            }
            if ("LocalPreviewID".equals(cell.getLayoutInfo().videoSourceId)) {
                continue;
            }
            if (cell.getLayoutInfo().layoutState == LayoutState.kLayoutStateAddConferee) {
                //正在邀请的成员保留
                continue;
            }

            cells.add(cell);
        }
        for (ConfereeView cell : cells) {
            removeView(cell);
            int index = indexOfThumbCell(cell);
            if (index != INVALID_INDEX) {
                thumbCells.remove(index);
            }
            // A removed full-screen cell clears the slot so a new one is chosen below.
            if (fullScreenCell == cell) {
                fullScreenCell = null;
            }
            LOG.info("updateConfereeLayouts,delcell:: mThumbCell = " + cell + "info:" + cell.layoutInfo.peerUri);
        }


        LOG.info("updateConfereeLayouts, after delcell:: mThumbCells = " + thumbCells.size());
        LOG.info("updateConfereeLayouts, after delcell:: mCachedLayoutInfos = " + cachedLayoutInfos.size());
        //添加cell，对指定位置进行初始化
        for (int i = 0; i < cachedLayoutInfos.size(); i++) {
            // An existing cell takes the new layout in place; an unseen layout gets a new cell
            // appended, so existing cells keep their row order.
            RtcConfereeLayout layoutInfo = cachedLayoutInfos.get(i);
            int currentIndex = indexOfLayout(layoutInfo);
            if (currentIndex != INVALID_INDEX) {
                ConfereeView thumbCellView = thumbCells.get(currentIndex);
                thumbCellView.setConfereeLayout(layoutInfo);
            } else {
                ConfereeView thumbCell = createThumbCell(layoutInfo);
                thumbCells.add(thumbCell);

            }
        }

        // With no full-screen cell left, the first non-local thumbnail takes it and is reported;
        // if only the local cell remains, none is chosen here.
        if (fullScreenCell == null && !thumbCells.isEmpty()) {
            for (ConfereeView cell : thumbCells) {
                if (!cell.local) {
                    fullScreenCell = cell;
                    UserActionListener l = userActionListener;
                    if (l != null) {
                        l.onActiveCell(cell.layoutInfo.id);
                    }
                    break;
                }
            }
        }
        requestLayout();
    }

    /**
     * Changes the shared local layout and reapplies it; does nothing before the local cell exists.
     */
    public void setLocalAudioMute(boolean mute) {
        ConfereeView localCell = this.localCell;
        if (localCell != null) {
            localLayout.isAudioMute = mute;
            localCell.setConfereeLayout(localLayout);
        }
    }

    /**
     * 设置镜像
     *
     * @param isMirror 镜像的值
     */
    public void setMirrorEnabled(boolean isMirror) {
        // Stored for cells created later and applied to all existing thumbnails, the local cell
        // included.
        mirrorEnabled = isMirror;
        for (ConfereeView c : thumbCells) {
            c.setMirror(isMirror);
        }
    }

    /**
     * Moves the local layout from requesting to received, or to audio-only in any other mode, tags
     * it as the local preview source that updateConfereeLayouts never removes, and loads the local
     * user's name and avatar.
     */
    public final void applyLocalLayout() {
        localLayout.layoutState = RtcCallMode.CallMode_AudioVideo.equals(callMode) ? LayoutState.kLayoutStateReceived : LayoutState.kLayoutStateAudioOnly;
        localLayout.videoSourceId = "LocalPreviewID";
        localCell.setConfereeLayout(localLayout);
        loadCallerInfos(localLayout);
    }

    /**
     * Layout id -1 is what loadCallerInfos uses to route replies to localCell. The local cell
     * becomes the first entry in thumbCells, and one second later applyLocalLayout runs once to
     * leave the requesting state.
     */
    public final void initLocalCell(RtcUri rtcUri) {
        localLayout = RtcConfereeLayout.getLocalLayout();
        localLayout.layoutState = RtcCallMode.CallMode_AudioVideo.equals(callMode) ? LayoutState.kLayoutStateRequesting :LayoutState.kLayoutStateAudioOnly;
        localLayout.id = -1;
        localLayout.peerUri = rtcUri;
        String viewId = "lcv_-32768";
        localCell = createConfereeView(viewId, true, localLayout);
        localCell.bringToFront();
        localCell.setId(-32768);
        addView(localCell);
        thumbCells.add(localCell);

        postDelayed(this::refreshLocalLayout, 1000);
    }

    private void refreshLocalLayout() {
        applyLocalLayout();
    }

    public final ConfereeView createThumbCell(RtcConfereeLayout layoutInfo) {
        // The view id comes from the layout id: layout 7 gives cv_7.
        String viewId = "cv_" + layoutInfo.id;
        ConfereeView cell = createConfereeView(viewId, false, layoutInfo);
        cell.bringToFront();
        addView(cell);
        return cell;
    }

    public void createPhotoCanvas(String remoteImagePath, Bitmap localImageBitmap) {
        Logger2.tag("ConfereeGroupView").e("getWhiteBoardCellView: ::mWhiteBoardCellView:::" + whiteBoardCell);

        // Ignored when no whiteboard cell exists.
        WhiteBoardCellView cell = whiteBoardCell;
        if(cell!=null){
            cell.createPhotoCanvas(remoteImagePath,
                    localImageBitmap);

        }

    }

    /**
     * Only replies with code 200 act: type 1 creates, type 2 reconnects with new info, type 0
     * removes; other types are ignored.
     */
    public void onWhiteBoardInfo(RtcWhiteBoardInfo whiteBoardInfo){
        if(null!=whiteBoardInfo&&whiteBoardInfo.code==200){
            if (whiteBoardInfo.type==1) {
                createWhiteBoardCell(whiteBoardInfo);
            }else if(whiteBoardInfo.type==2){
                updateWhiteBoardCell(whiteBoardInfo);
            }else if(whiteBoardInfo.type==0){
                removeWhiteBoardCell();
            }
        }

    }

    public void updateWhiteBoardCell(RtcWhiteBoardInfo whiteBoardInfo) {
        if(whiteBoardCell!=null){
            whiteBoardCell.connect(whiteBoardInfo);

        }
       // The creator tip is refreshed even when no whiteboard cell exists.
       setWhiteBoardType(whiteBoardInfo);
    }

    public void setAudioOnlyMode(boolean audioOnly) {
        LOG.info("setAudioOnlyMode: audioOnly=" + audioOnly);
        localCell.setAudioOnly(audioOnly);
    }

    public void setIsSelfAudioOnlyClick(boolean b) {
        selfAudioOnlyClick = b;
        if (thumbCells != null && thumbCells.size() > 0) {
            for (ConfereeView c : thumbCells) {
                c.setIsSelfAudioOnlyClick(b);
            }
        }
    }

    /**
     * Toggles local cell visibility by status and requests layout; trimming the layouts for an
     * observer happens in the next updateConfereeLayouts.
     */
    public void setLayoutStatus(LayoutStatus status) {
        LOG.info("setLayoutStatus: status=" + status);
        this.layoutStatus = status;

        if (LayoutStatus.OBSERVER.equals(status) && localCell != null) {
            localCell.setVisibility(GONE);
        } else if (!LayoutStatus.OBSERVER.equals(status) && localCell != null) {
            localCell.setVisibility(VISIBLE);
        }

        updateCellSizes();
        requestLayout();
    }

    public void setMuteLocalAudio(boolean mute) {
        localCell.setMuteAudio(mute);
        localCell.setToolbarShow(toolbarShow);
    }

    /**
     * The flag is always stored and reapplied by onLayout, but pushed to the full-screen cell only
     * when not observing, when there is more than one thumbnail and a full-screen cell exists.
     */
    public void setToolbarShow(boolean show) {
        toolbarShow = show;
        if (layoutStatus != LayoutStatus.OBSERVER && thumbCells.size() != 1 && fullScreenCell != null) {
            fullScreenCell.setToolbarShow(show);
        }
    }

    public void setVoiceAnswer(boolean voiceAnswer) {
        if (thumbCells != null && thumbCells.size() > 0) {
            for (ConfereeView c : thumbCells) {
                c.setVoiceAnswer(voiceAnswer);
            }
        }
    }

    /**
     * Records each invitee's uid as pending, appends the layouts to the cache and forces a
     * rebuild; cells in the invite state are kept by updateConfereeLayouts even when absent from a
     * later list.
     */
    public void addConferee(RtcConfereeLayout... newList) {
        LOG.info("addConferee::" + newList);
        if (newList == null || newList.length == 0) {
            return;
        }
        for (RtcConfereeLayout conferee : newList) {
            addConfereeList.add(conferee.peerUri.getUid());
        }
        cachedLayoutInfos.addAll(Arrays.asList(newList));
        updateConfereeLayouts(cachedLayoutInfos, true);
    }

    /**
     * Audio-only sets the local state to received-audio-only; any other mode reapplies the stored
     * camera state. The whiteboard gets the mode too.
     */
    public void setCallMode(RtcCallMode callMode) {
        this.callMode = callMode;
        if (localCell != null) {
            if (RtcCallMode.CallMode_AudioOnly.equals(callMode)){
                localLayout.layoutState = LayoutState.kLayoutStateReceivedAudioOnly;
                localCell.setConfereeLayout(localLayout);
            }else{
                setLocalVideoEnabled(videoEnabled);
            }
        }
        if (whiteBoardCell != null) {
            whiteBoardCell.setLocalCallMode(callMode);
        }
    }

    /**
     * True sets the local state to received and false to muted, both with the camera-disabled
     * reason. In audio-only mode the value is stored but the layout is left alone, and setCallMode
     * reapplies it later.
     */
    public void setLocalVideoEnabled(boolean cameraDisabled){
        videoEnabled=cameraDisabled;
        if(RtcCallMode.CallMode_AudioOnly.equals(callMode)){
            return;
        }
        if(localCell!=null){
            if(videoEnabled){
                localLayout.layoutState =RtcConfereeLayout.LayoutState.kLayoutStateReceived;
            }else{
                localLayout.layoutState =RtcConfereeLayout.LayoutState.kLayoutStateMute;
            }
            localLayout.videoMuteReason=RtcConfereeLayout.VideoMuteReason.MuteByCameraDisabled;
            localCell.setConfereeLayout(localLayout);
        }
    }

    /**
     * True unless some layout is outside the invite state, so a null or empty list gives true.
     */
    public final boolean isAllAdding(List<RtcConfereeLayout> mCachedLayoutInfos) {
        if (mCachedLayoutInfos != null) {
            for (RtcConfereeLayout rtcConfereeLayout : mCachedLayoutInfos) {
                if (rtcConfereeLayout.layoutState != LayoutState.kLayoutStateAddConferee) {
                    return false;
                }
            }
        }
        return true;
    }

}
