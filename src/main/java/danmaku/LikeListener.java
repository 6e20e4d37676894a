/*
 * Callback fired by DanmakuItemView after a tap toggles an item's like.
 */
package danmaku;

public interface LikeListener {
  void onLike(DanmakuItemView item);
}
