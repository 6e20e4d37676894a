/*
 * Callback that is handed one AdElementInfo through onAdElement.
 */
package ad.callback;

import com.baidu.swan.game.ad.entity.AdElementInfo;

/**
 * <p>
 * 百度广告广告元素回调
 */
public interface AdElementCallback {
    void onAdElement(AdElementInfo elementInfo);
}
