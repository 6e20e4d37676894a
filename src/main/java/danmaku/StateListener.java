/*
 * Callback receiving each new state an item enters through changeState.
 */
package danmaku;

public interface StateListener {
  void onStateChanged(DanmakuItemView item, int state);
}
