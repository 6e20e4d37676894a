package ad;

import android.view.ViewGroup;

import com.baidu.sdk.container.interfaces.LoadState;

import org.json.JSONObject;

/**
 * One splash ad as the ad facade sees it: its load state, its data (the facade sorts by "sort"), and the
 * creative it puts into a container once loaded.
 */
public interface AdItem {

    LoadState getState();

    JSONObject getData();

    void show(ViewGroup container);

    String describe();
}
