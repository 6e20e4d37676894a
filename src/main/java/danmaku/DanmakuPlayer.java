/*
 * Plays a list of DanmakuInfo entries one at a time in a container view, wrapping back to the
 * first entry after the last. Up to three DanmakuItemView objects are bound ahead in activeItems,
 * and showNext places the first one in the container and shows it. When that item reports finished
 * through innerStateListener, it is removed, reset, kept in recycledItems for reuse, and the next
 * item is shown. Builder supplies the context and container, start() begins playback, and
 * release() drops all lists, after which every guarded method returns early.
 */
package danmaku;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.superapp.service.danmaku.DanmakuInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import log.Logger;

/**
 * @desc 弹幕组件的播放器
 */
public class DanmakuPlayer {

  public static final String TAG = "DanmakuPlayer";

  /**
   * 保证播放器最多有三个弹幕{@link DanmakuItemView}的实例用来播放
   */
  public static final int MAX_ACTIVE_ITEMS = 3;

  public List<DanmakuInfo> danmakus = new ArrayList<>();
  /**
   * Reset views waiting to be rebound; fillActiveItems takes from the front of this list before
   * creating new ones.
   */
  public LinkedList<DanmakuItemView> recycledItems = new LinkedList<>();
  public LinkedList<DanmakuItemView> activeItems = new LinkedList<>();

  /**
   * 待播放的下一个弹幕在{@link DanmakuPlayer#danmakus}集合中的索引位置
   */
  public int nextIndex;
  public Context context;

  public OnItemShownListener showListener;
  public LikeListener likeListener;

  public boolean released;
  public boolean playing;

  public ViewGroup container;

  /**
   * Every item gets this fixed listener, which forwards to whatever likeListener holds at call
   * time, including null after release().
   */
  public LikeListener innerLikeListener = new LikeListener() {
    @Override
    public void onLike(DanmakuItemView item) {
      if (likeListener != null) {
        likeListener.onLike(item);
      }
    }
  };

  public StateListener innerStateListener = new StateListener() {

    @Override
    public void onStateChanged(DanmakuItemView item, int state) {
      // release() nulls activeItems, so a finished callback that arrives afterwards must stop
      // here.
      if (released) {
        return;
      }

      if (state == DanmakuItemView.STATE_FINISHED) {
        activeItems.remove(item);
        recycle(item);

        showNext();
      }
    }
  };

  public DanmakuPlayer() {
  }

  public void addDanmakus(List<DanmakuInfo> danmakuList) {
    if (released) {
      return;
    }

    danmakus.addAll(danmakuList);
    // Starts showing only when playing with nothing queued; otherwise later fills reach the new
    // entries as nextIndex advances.
    if (playing && activeItems.isEmpty()) {
      showNext();
    }
  }

  public void clear() {
    if (released) {
      return;
    }

    removeExpired();
    danmakus.clear();
    recycledItems.clear();
    activeItems.clear();
    nextIndex = 0;
  }

  /**
   * Binds entries from nextIndex until three items are queued or the list end is reached, where
   * nextIndex wraps to 0 and the loop stops. For example, with two entries and an empty queue it
   * queues 0 and 1 and resets nextIndex to 0. When 0 finishes, the next fill queues 0 and 1 again
   * behind 1, so one entry can be queued twice.
   */
  public final void fillActiveItems() {
    while (activeItems.size() < MAX_ACTIVE_ITEMS) {
      int size = danmakus.size();

      if (nextIndex >= size || nextIndex < 0) {
        nextIndex = 0;
        break;
      }

      DanmakuInfo danmakuInfo = danmakus.get(nextIndex);
      DanmakuItemView itemView = recycledItems.pollFirst();

      if (itemView == null) {
        itemView = new DanmakuItemView(context, danmakuInfo);
        itemView.setStateListener(innerStateListener);
        itemView.setLikeListener(innerLikeListener);

      }
      itemView.setDanmakuInfo(danmakuInfo);
      itemView.setPosition(nextIndex);

      Logger.tag(TAG).d("makeDanmaku:: " + itemView.toString());
      activeItems.addLast(itemView);
      nextIndex++;
      if (nextIndex > danmakus.size()) {
        nextIndex = 0;
      }
    }
  }

  public final void showNext() {
    if (released) {
      return;
    }

    fillActiveItems();
    DanmakuItemView firstAcItem = activeItems.peekFirst();
    // An empty queue after filling means there is nothing to play, so playback is marked stopped.
    if (firstAcItem == null) {
      playing = false;
      return;
    }

    if (showListener != null) {
      showListener.onItemShown(firstAcItem, firstAcItem.getPosition(),
          danmakus.size());
    }
    // The container holds only the current item. Its layout params are copied from those set in
    // DanmakuItemView.initViews.
    container.removeAllViews();
    container.addView(firstAcItem.getView(),
        new ViewGroup.LayoutParams(firstAcItem.getView().getLayoutParams()));
    firstAcItem.show();
  }

  public final void recycle(DanmakuItemView itemView) {
    itemView.reset();

    if (itemView.getView().getParent() != null) {
      ViewGroup viewParent = (ViewGroup) itemView.getView().getParent();
      viewParent.removeView(itemView.getView());
    }
    recycledItems.addLast(itemView);
  }

  public void release() {
    removeExpired();
    danmakus.clear();
    danmakus = null;
    recycledItems.clear();
    recycledItems = null;
    activeItems.clear();
    activeItems = null;

    container = null;
    context = null;
    likeListener = null;
    nextIndex = 0;
    released = true;
  }

  public void start() {
    if (released || playing) {
      return;
    }

    playing = true;
    showNext();
  }

  /**
   * Recycles the head item only when it is between idle and finished, and clears playing in either
   * case, so start() can run again.
   */
  public void removeExpired() {
    if (released) {
      return;
    }

    DanmakuItemView firstItem = activeItems.peekFirst();
    if (firstItem != null && firstItem.isShowing()) {
      activeItems.remove(firstItem);
      recycle(firstItem);
    }
    playing = false;
  }


  public interface OnItemShownListener {
    void onItemShown(DanmakuItemView itemView, int currentPosition, int totalCount);
  }

  public static class Builder {

    public Context context;
    public ViewGroup container;
    public LikeListener likeListener;
    public OnItemShownListener showListener;

    public DanmakuPlayer build() {
      // context and container are required, and a missing one throws NullPointerException with the
      // given message; both listeners may stay null.
      Objects.requireNonNull(context, "You must specify a context by call withContext()");
      Objects.requireNonNull(container,
          "You must specify a ViewGroup container by call withContainer()");

      DanmakuPlayer player = new DanmakuPlayer();
      player.context = context;
      player.container = container;
      player.likeListener = likeListener;
      player.showListener = showListener;

      return player;
    }

    public Builder setLikeListener(@Nullable LikeListener likeListener) {
      this.likeListener = likeListener;
      return this;
    }

    public Builder setShowListener(@Nullable OnItemShownListener showListener) {
      this.showListener = showListener;
      return this;
    }

    public Builder setContainer(@NonNull ViewGroup container) {
      this.container = container;
      return this;
    }

    public Builder setContext(@NonNull Context context) {
      this.context = context;
      return this;
    }
  }
}
